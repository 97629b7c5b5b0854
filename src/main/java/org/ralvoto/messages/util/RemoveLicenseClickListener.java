/*
 * Button of the validation-failed dialog; a click forwards the key given at construction, which is
 * the outcome's detail string, to LicenseChecker.checkLicense with the shared appContext.
 */
package org.ralvoto.messages.util;

import android.view.View;

final class RemoveLicenseClickListener implements View.OnClickListener
{

	RemoveLicenseClickListener(LicenseChecker checker, String key) {
		super();
		this.owner = checker;
		this.key = key;
	}

	@Override
	public final void onClick(View view) {
		LicenseChecker.checkLicense(LicenseChecker.appContext, this.key);
		return;
	}

	final String key;
	final LicenseChecker owner;
}
