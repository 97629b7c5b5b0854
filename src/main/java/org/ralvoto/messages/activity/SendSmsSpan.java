/*
 * Clickable span that sends one fixed text SMS when tapped and then shows itself as disabled. The
 * first click calls markDialogDismissed before sending; while dialogDismissed is true, later
 * clicks return early and updateDrawState switches from the title bar colour to the disabled
 * colour.
 */
package org.ralvoto.messages.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.ralvoto.messages7pro.R;

final class SendSmsSpan extends ClickableSpan {
    final GuideRalvotoIdActivity activity;

    public SendSmsSpan(GuideRalvotoIdActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        if (activity.dialogDismissed) {
            return;
        }
        GuideRalvotoIdActivity.markDialogDismissed(activity);
        String destinationAddress = "1069000000";
        String scAddress = null;
        String text = "zc";
        PendingIntent deliveryIntent = null;
        try {
            SmsManager sendMessage = SmsManager.getDefault();
            Intent i = new Intent();
            // The sent PendingIntent wraps an empty intent and no delivery intent is requested;
            // any failure, including a SecurityException from a missing SMS permission, is
            // silently swallowed.
            PendingIntent pi = PendingIntent.getBroadcast(activity,
                    0, i, PendingIntent.FLAG_IMMUTABLE);
            sendMessage.sendTextMessage(destinationAddress, scAddress, text, pi, deliveryIntent);
            TextView tv = (TextView) widget;
            // Sleeps one second on the calling thread before invalidating the view, so that it
            // redraws with the disabled colour.
            Thread.sleep(1000);
            tv.invalidate();
        } catch (Exception e) {
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        if (activity.dialogDismissed) {
            ds.setColor(activity.
                    getResources().
                    getColor(R.color.send_button_disable));
        } else {
            ds.setColor(activity.
                    getResources().
                    getColor(R.color.title_bar_text_color));
        }

        ds.setUnderlineText(false);
    }
}
