package cn.belrotor.ioslikeui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

/**
 * A settings screen: the title bar over a scrolling column of groups (addView), and a column
 * that lies under the title bar (addLinearView, whose callers leave room for the bar).
 */
public abstract class AbsSettingsActivity extends MultiLanguageBaseActivity implements
		View.OnClickListener {
	private LinearLayout mainContainer;
	private LinearLayout linearContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ioslikeui_settings_main);
		mainContainer = (LinearLayout) findViewById(R.id.mainContainer);
		linearContainer = (LinearLayout) findViewById(R.id.linearContainer);
		findViewById(R.id.space_view).getLayoutParams().height = IosLikeConstant.TITLE_BAR_HEIGHT;
		findViewById(R.id.buttonLeft).setOnClickListener(this);
		// Subclasses name their set-up hook in one of three ways; each of them runs here.
		initSettingsViews();
		initViews();
		onInitView();
	}

	protected void initSettingsViews() {
	}

	protected void initViews() {
	}

	protected void onInitView() {
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.titleAlpha)).setText(title);
	}

	public void enableReturnButton(boolean enable) {
		int visibility = enable ? View.VISIBLE : View.INVISIBLE;
		findViewById(R.id.arrowLeft).setVisibility(visibility);
		findViewById(R.id.buttonLeft).setVisibility(visibility);
	}

	public void addView(View view) {
		mainContainer.addView(view);
	}

	public void addLinearView(View view, LinearLayout.LayoutParams params) {
		linearContainer.addView(view, params);
	}

	/**
	 * The return button closes the screen.
	 */
	public void onClick(View view) {
		finish();
	}
}
