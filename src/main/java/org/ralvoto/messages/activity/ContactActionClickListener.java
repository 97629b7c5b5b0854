/*
 * Dispatches taps on the contact detail action rows by view id. It passes the activity's number to
 * the matching MessageUtils2 helper to call, send an SMS, create a contact or add to an existing
 * one. Share goes through the activity's static shareContact instead.
 */
package org.ralvoto.messages.activity;

import android.content.Context;
import android.view.View;

import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages7pro.R;

final class ContactActionClickListener implements View.OnClickListener {
	final SmsContactsDetailsActivity activity;

	ContactActionClickListener(SmsContactsDetailsActivity smscontactsdetailsactivity) {
		activity = smscontactsdetailsactivity;
	}

	@Override
	public final void onClick(View v) {
		// A tap on any view whose id is not listed reaches the default branch and does nothing.
		switch (v.getId()) {
		case R.id.call_text_view:
			MessageUtils2.callNumber((Context) activity, activity.number);
			break;
		case R.id.send_sms_text_view:
			MessageUtils2.sendSmsIntent(activity, activity.number);
			break;
		case R.id.new_contacts_text_view:
			MessageUtils2.createContact(activity, activity.number);
			break;
		case R.id.add_existing_text_view:
			MessageUtils2.addOrEditContact(activity, activity.number);
			break;
		case R.id.share_text_view:
			SmsContactsDetailsActivity.shareContact(activity);
			break;
		default:
			break;
		}
	}
}
