package cn.belrotor.ioslikeui;

import android.app.Activity;
import android.os.Bundle;

/**
 * An Activity whose status bar takes the iOS 7 bar colour.
 */
public class NewStatusBarActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IosLikeConstant.init(this);
		getWindow().setStatusBarColor(getResources().getColor(R.color.ui7_status_bar_bg_color));
	}
}
