package cn.belrotor.ioslikeui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * A loading box: a turning wheel over an optional message.
 */
public class RotationLoadDialog extends Dialog {

	public RotationLoadDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ios_load_progress);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	public static RotationLoadDialog createDialog(Context context) {
		return new RotationLoadDialog(context);
	}

	public void setBackground(int drawableRes) {
		findViewById(R.id.ios_load_progress_ll).setBackgroundResource(drawableRes);
	}

	public void setTextColor(int color) {
		((TextView) findViewById(R.id.ios_load_progress_textview)).setTextColor(color);
	}

	public void setMessage(String message) {
		TextView text = (TextView) findViewById(R.id.ios_load_progress_textview);
		text.setText(message);
		text.setVisibility(TextView.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		findViewById(R.id.ios_load_progress_imageview).startAnimation(
				AnimationUtils.loadAnimation(getContext(), R.anim.progress_round));
	}
}
