/*
 * Button of the notice dialog shown on stop and resume outcomes; a click runs the owning checker's
 * setupChecker again for a new verification.
 */
package org.ralvoto.messages.util;

import android.view.View;

final class RetryCheckClickListener implements View.OnClickListener
{

	RetryCheckClickListener(LicenseCallback callback) {
		super();
		this.owner = callback;
	}

	@Override
	public final void onClick(View view) {
		this.owner.owner.setupChecker();
		return;
	}

	final LicenseCallback owner;
}
