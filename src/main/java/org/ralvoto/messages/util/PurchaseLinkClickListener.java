/*
 * Button handler for the purchase dialog shown on an invalid outcome; a click passes the event's
 * detail string, captured when the dialog was built, to LicenseChecker.checkLicense with the
 * shared appContext.
 */
package org.ralvoto.messages.util;

import android.view.View;

import mobi.ralvoto.trial.Event;

final class PurchaseLinkClickListener implements View.OnClickListener
{

	PurchaseLinkClickListener(LicenseCallback callback, Event event) {
		super();
		this.owner = callback;
		this.licenseInfo = event;
	}

	@Override
	public final void onClick(View view) {
		String key = this.licenseInfo.detail;
		
		LicenseChecker.checkLicense(LicenseChecker.appContext, key);
		return;
	}

	final Event licenseInfo;
	final LicenseCallback owner;
}
