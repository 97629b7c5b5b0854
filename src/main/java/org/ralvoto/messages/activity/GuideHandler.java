/*
 * Main-thread handler that applies the guide screen's request results to its UI by message.what
 * code. Codes 1 to 8 and 13 report an outcome through a dialog or toast, then hide
 * MsgSendingProgress. Codes 9 to 11 re-enable the register-now layout and change its text or show
 * a network error dialog. Code 12 hides the progress view and opens the my-number screen, and
 * unknown codes are ignored.
 */
package org.ralvoto.messages.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages7pro.R;

final class GuideHandler extends Handler {
	final GuideRalvotoIdActivity activity;

	GuideHandler(GuideRalvotoIdActivity guideespieridactivity) {
		activity = guideespieridactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			return;

		case 1:
			activity.showInvalidDialog();
			activity.MsgSendingProgress.setVisibility(View.GONE);
			return;

		case 3:
			MessageUtils2.showNetworkError(activity);
			activity.MsgSendingProgress.setVisibility(View.GONE);
			return;

		case 2:
			// A duration of 0 is Toast.LENGTH_SHORT, the short display time used by every toast
			// here.
			Toast.makeText(activity, activity.getResources().getString(R.string.em_tip_passwd_inconsistencies), 0).show();
			activity.MsgSendingProgress.setVisibility(View.GONE);
			return;

		case 4:
			Toast.makeText(activity, activity.getResources().getString(R.string.em_tip_email_incorrect), 0).show();
			activity.MsgSendingProgress.setVisibility(View.GONE);
			return;

		case 5:
			Toast.makeText(activity, activity.getResources().getString(R.string.em_tip_register_success), 0).show();
			activity.MsgSendingProgress.setVisibility(View.GONE);
			return;

		case 6:
			// Code 6 carries its own message text in message.obj, which must be a String for this
			// cast to succeed.
			String toastString = (String)message.obj;
			Toast.makeText(activity, toastString, 0).show();
			activity.MsgSendingProgress.setVisibility(View.GONE);
			return;

		case 7:
			Toast.makeText(activity, activity.getResources().getString(R.string.em_tip_registered), 0).show();
			activity.MsgSendingProgress.setVisibility(View.GONE);
			return;

		case 8:
			Toast.makeText(activity, activity.getResources().getString(R.string.em_tip_notempty), 0).show();
			activity.MsgSendingProgress.setVisibility(View.GONE);
			return;

		case 9:
			// Codes 9, 10 and 11 leave the progress view's visibility unchanged.
			activity.registerNowLayout.setEnabled(true);
			activity.registerNowText.setText(activity.getResources().getString(R.string.em_forget_password));
			// Code 9 switches the layout into forget-password mode: registerMode becomes "Forget",
			// and both the button text and the description text change.
			activity.registerMode = "Forget";
			activity.registerDescription.setText(activity.getResources().getString(R.string.em_forget_password_dec));
			return;

		case 10:
			activity.registerNowLayout.setEnabled(true);
			activity.registerDescription.setVisibility(View.VISIBLE);
			return;

		case 11:
			activity.registerNowLayout.setEnabled(true);
			activity.showNetworkErrorDialog(activity);
			return;

		case 12:
			activity.MsgSendingProgress.setVisibility(View.GONE);
			GuideRalvotoIdActivity.startMyNumberActivity(activity);
			return;

		case 13:
			activity.MsgSendingProgress.setVisibility(View.GONE);
			activity.showPassInvalidDialog();
			// The break ends the switch just as the returns in the other cases do.
			break;
		}
	}
}
