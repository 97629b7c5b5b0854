/*
 * Builds the about screen as a settings list read from resource arrays, plus a clickable bottom
 * bar pinned to the base of the settings root layout. It also offers actions for sharing the app,
 * opening the feedback page, showing toasts and showing build details. Item clicks go to an
 * AboutItemClickListener, bottom bar clicks go to an AboutEulaClickListener, and a Handler is
 * wired to an AboutHandlerCallback. Each of these three is constructed with this activity. All
 * wiring happens in initViews.
 */
package org.ralvoto.messages.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeConstant;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.SettingsController;

import org.ralvoto.messages7pro.R;

/**
 * @description: shows the about settings list of the Messages app
 *               together with a bottom bar.
 */


public class AboutActivity extends AbsSettingsActivity {

	/**
	 * Created at the end of initViews with an AboutHandlerCallback, so it stays null until the
	 * views have been built.
	 */
	private Handler aboutHandler;
	
	//the toast currently shown, cancelled before a new one is shown
	Toast toast = null;
	
	private Handler handler = null;
	
	long[] versionCode = new long[3];

	/**
	 * shares a randomly chosen text about the app through a chooser
	 */
	void shareApp() {
		try {
			Intent intent = new Intent("android.intent.action.SEND");
			intent.setType("text/plain");
			intent.putExtra("android.intent.extra.SUBJECT",
					getString(R.string.em_menu_about) + getString(R.string.em_app_name));
			String[] contents = getResources().getStringArray(R.array.share_contents);
			// Math.random() returns a value in [0,1), so the index always falls in 0..length-1;
			// with three entries, 0.7 gives index 2. An empty array makes contents[index] throw,
			// and the catch below only prints that.
			int index = (int) (Math.random() * contents.length);
			String appName = getString(R.string.em_app_name);
			// The app name fills both %s slots of the chosen template.
			intent.putExtra("android.intent.extra.TEXT", String.format(contents[index], appName, appName));
			// The chooser lets the user pick the target app; any failure to start it is caught and
			// printed rather than crashing the screen.
			startActivity(Intent.createChooser(intent, getString(R.string.share_name)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void showToast(int resId) {
		// Cancelling the previous toast first keeps rapid calls from stacking toasts one after
		// another.
		if (toast != null) {
			toast.cancel();
		}
		try {
			// The toast is kept in the field so the next call can cancel it; creation or display
			// errors are swallowed silently.
			toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception e) {
		}
	}

	/**
	 * opens the feedback page for this package
	 */
	void openFeedback() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The feedback URI is formed by appending this package's name directly to the resource
		// string.
		intent.setData(Uri.parse(getResources().getString(R.string.ed_user_feedback_url)
				+ getPackageName()));
		try {
			// A missing handler for the URI is caught and printed.
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void showBuildInfo() {
		// Both values come from string resources and are shown in one short toast on the
		// application context, on two lines.
		String info = String.format("Builder: %s\nTime:%s", getString(R.string.build_log_bulder),
				getString(R.string.build_log_time));
		Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * builds the settings list and the bottom bar
	 */
	@Override
	protected final void initViews() {
		
		int resId = R.string.em_menu_about;
		
		setTitle(resId);
		// The controller is built from the main-top and end arrays; the about items themselves
		// come from settings_about below.
		SettingsController controller = SettingsController.getInstance(this,
				R.array.settings_main_top, R.array.settings_end);

		IosLikeListContainer container = new IosLikeListContainer(this);
		
		container.genListView(controller
				.getSettingInfoList(R.array.settings_about));
		
		container.getListView().setOnItemClickListener(
				new AboutItemClickListener(this));
		
		addView(container);
		
		View bottom = LayoutInflater.from(this).inflate(
				R.layout.about_bottom_layout, null);
		
		TextView bottomText = (TextView) bottom.findViewById(R.id.about_bottom_title);
		
		// The size is in raw pixels, taken from the library's item text size constant.
		bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				IosLikeConstant.ITEM_TEXT_SIZE);

		//set the on click listener
		bottom.setOnClickListener(new AboutEulaClickListener(this));

		// The bar is added to the settings root, which must be a RelativeLayout for this cast and
		// for the bottom-alignment rule to work.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.ioslikeui_settings_main);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Width fills the parent while the height is forced to the title bar height, replacing
		// WRAP_CONTENT.
		params.height = IosLikeConstant.TITLE_BAR_HEIGHT;
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.addView(bottom, params);
		
		aboutHandler = new Handler(new AboutHandlerCallback(this));

	}

	
}
