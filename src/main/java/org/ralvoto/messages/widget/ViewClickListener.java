/*
 * Hides the after-edit view when the after-show text, the to-title or the details view is clicked;
 * clicks on any other id do nothing.
 */
package org.ralvoto.messages.widget;

import android.view.View;

import org.ralvoto.messages7pro.R;

final class ViewClickListener
implements View.OnClickListener {
    final RecipientsLayout layout;

    ViewClickListener(RecipientsLayout recipientsLayout) {
        this.layout = recipientsLayout;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.after_show_text: 
            case R.id.after_sms_to_title: {
                this.layout.setAfterEditViewVisibility(false);
                break;
            }
            case R.id.after_sms_detals: {
                this.layout.setAfterEditViewVisibility(false);
                break;
            }
        }
    }
}
