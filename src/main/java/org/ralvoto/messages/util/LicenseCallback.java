/*
 * Turns the verifier's Observer outcomes into dialogs, stored state and listener calls for one
 * LicenseChecker. A confirmed license (onDestroy) shows a confirmation dialog, stores the
 * full-version flag, notifies listeners and broadcasts true; onInvalid shows a purchase dialog and
 * does the reverse. Unknown, broken and error outcomes report licensed only when the full-version
 * flag is already stored. Broken and error always show the validation-failed dialog, while unknown
 * shows it only when that flag is set. Start, stop and resume offer a dialog whose button runs
 * setupChecker again. validationDisabled hides dialogs only; the state changes still run.
 */
package org.ralvoto.messages.util;

import android.content.Context;
import android.content.res.Resources;

import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.billing.Observer;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.dialog.trial.TrialHelper;

import org.ralvoto.messages7pro.R;

final class LicenseCallback implements Observer
{

	LicenseCallback(LicenseChecker checker) {
		this.owner = checker;
	}

	/**
	 * Shared by onStop and onResume; the notice dialog's button goes through
	 * RetryCheckClickListener to start a fresh verification.
	 */
	private void recheckLicense() {
		if (!this.owner.validationDisabled) {
			Dialogs.showNoticeDialog(LicenseChecker.appContext,null, new RetryCheckClickListener(this));
		}
		return;
	}


	@Override
	public final void onDestroy() {
		if(!this.owner.validationDisabled){
			Context context = null;
			context = LicenseChecker.appContext;

			Resources res = null;
			res = TrialHelper.resources(context);
			int resId = 0;
			resId = R.string.remove_app_license_valid_extra_title;

			String title = null;
			title = res.getString(resId);
			res = TrialHelper.resources(context);
			resId = R.string.remove_app_license_valid_extra_des;
			String message = null;
			message = res.getString(resId);

			Dialogs.showSimpleDialog(context, title, message);

		}
    	
		// This runs outside the validationDisabled check, so the stored flag, the LicenseApi
		// result and the broadcast follow the verdict even when no dialog is shown.
		MessageUtils3.setFullVersion(LicenseChecker.appContext, true);
    	this.owner.notifyLicensed();
		//发一个标注已购买的广播
		this.owner.sendRemoveAdmodBroadcast(true);
    	
		return;
	}

	@Override
	public final void onUnknown(Event event) {
		// With no stored full-version flag, an unknown outcome changes nothing and shows nothing.
		if (MessageUtils3.isFullVersion(LicenseChecker.appContext)) {
			this.owner.notifyLicensed();
			//检查正版失败的对话框
			LicenseChecker.showValidationFailedDialog(this.owner, event.detail);
		}
		return;
	}

	@Override
	public final void onPause() {
		return;
	}

	@Override
	public final void onBroken(Event event) {
		if (MessageUtils3.isFullVersion(LicenseChecker.appContext)) {
			this.owner.notifyLicensed();
		}

		// Shown whether or not the flag is set. Broken and error events only notify listeners
		// when it is set.
		LicenseChecker.showValidationFailedDialog(this.owner, event.detail);
		return;
	}

	@Override
	public final void onError(Event event) {
		if (MessageUtils3.isFullVersion(LicenseChecker.appContext)) {
			this.owner.notifyLicensed();
		}

		LicenseChecker.showValidationFailedDialog(this.owner, event.detail);
		return;
	}

	@Override
	public final void onStart() {
		
		if (!this.owner.validationDisabled) {
			Dialogs.showPromptDialog(LicenseChecker.appContext,null, new RecheckOnClickListener(this));
		}
		return;
	}

	@Override
	public final void onStop() {
		this.recheckLicense();
		return;
	}

	@Override
	public final void onResume() {
		this.recheckLicense();
		return;
	}

	@Override
	public final void onInvalid(Event event) {
		if (!this.owner.validationDisabled) {
			Context context = LicenseChecker.appContext;
			String title = LicenseChecker.appContext.getResources().getString(
					R.string.license_title_invalid);
			String message = LicenseChecker.appContext.getResources().getString(
					R.string.remove_app_license_extra_dec);

			 // The get button passes the event detail to LicenseChecker.checkLicense through
			 // PurchaseLinkClickListener; cancel has no handler.
			 Dialogs.showCustomDialog(context,
				 title,
				 message,
				 R.string.em_cancel,
				 null,
				 R.string.remove_app_license_get_button, 
				 new PurchaseLinkClickListener(this, event));
		}
		MessageUtils3.setFullVersion(LicenseChecker.appContext, false);
		this.owner.notifyUnlicensed();
		this.owner.sendRemoveAdmodBroadcast(false);
	}

	/**
	 * The checker whose listeners, flag and broadcast every outcome updates.
	 */
	final LicenseChecker owner;
}
