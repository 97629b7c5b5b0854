package cn.belrotor.ioslikeui;

import android.content.Context;

/**
 * The loading box as the lists and the compose screen show it: the wheel without a message.
 */
public class NewRotationLoadDialog extends RotationLoadDialog {

	public NewRotationLoadDialog(Context context) {
		super(context);
	}
}
