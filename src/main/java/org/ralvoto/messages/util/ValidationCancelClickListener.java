package org.ralvoto.messages.util;

import android.view.View;

final class ValidationCancelClickListener implements View.OnClickListener
{

	/**
	 * Cancel on the failed-validation dialog: no more result dialogs until reinitialize().
	 */
	ValidationCancelClickListener(LicenseChecker checker) {
		super();
		this.owner = checker;
	}

	@Override
	public final void onClick(View view) {
		this.owner.validationDisabled = true;
		return;
	}

	final LicenseChecker owner;
}
