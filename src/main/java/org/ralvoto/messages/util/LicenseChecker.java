/*
 * Singleton that drives license verification for the app. getInstance stores the caller's context
 * in the static appContext, which the callback and the dialog-button classes all use. setupChecker
 * builds a LicenseVerifier for this package and product, with LicenseCallback as its observer.
 * That callback reports back through notifyLicensed or notifyUnlicensed,
 * showValidationFailedDialog and sendRemoveAdmodBroadcast. getInstance has to run before the
 * static-context methods, because appContext starts out null.
 */
package org.ralvoto.messages.util;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.license.LicenseVerifier;
import mobi.ralvoto.billing.Observer;
import mobi.ralvoto.dialog.trial.TrialHelper;
import mobi.ralvoto.trial.LicenseApi;

import org.ralvoto.messages7pro.R;

public final class LicenseChecker
{

    /**
     * The context is replaced on every call, even when the instance already exists, so dialogs and
     * broadcasts use the context of the most recent caller.
     */
    public static LicenseChecker getInstance(Context paramContext) {
        if (instance == null)
            instance = new LicenseChecker();
        
        appContext = paramContext;
        return instance;
    }
	
    private static LicenseChecker instance = null;
    private final String logTag = "AppHubVerifyUtil";
    private final boolean debugEnabled = false;
    private LicenseVerifier checker = null;
    static Context appContext = null;
    private final Observer callback = new LicenseCallback(this);
    /**
     * Holds LicenseListener objects and is locked on itself for every add, remove and snapshot.
     */
    private final ArrayList listeners = new ArrayList();
    /**
     * When true, the dialogs are suppressed but state updates still happen; reinitialize sets it
     * back to false.
     */
    boolean validationDisabled = false;
    
    
    public LicenseChecker(){
    	
    }

    /**
     * Forwards the name to TrialHelper.reportName; the dialog buttons call this with the outcome's
     * detail string.
     */
    public static void checkLicense(Context paramContext, String paramString) {
    	TrialHelper.reportName(paramContext, paramString);
    }

    // 显示正版验证失败的对话框
    static void showValidationFailedDialog(LicenseChecker owner, String key) {
        // The app name is substituted into the resource message, and the key is carried into the
        // get button's listener.
        if (!owner.validationDisabled) {
            String message = String.format(TrialHelper.resources(appContext)
                    .getString(R.string.license_desc_genuine_validation_failed),
                    TrialHelper.appName(appContext));
            Dialogs.showCustomDialog(appContext,
                    TrialHelper.resources(appContext)
                    .getString(R.string.license_title_genuine_validation_failed), message, R.string.em_cancel,
                    new ValidationCancelClickListener(owner),
                    R.string.remove_app_license_get_button, new RemoveLicenseClickListener(owner, key));
        }
    }
    
  //发送一个删除广告的广播
    public static void sendRemoveAdmodBroadcast(boolean flag){

		Intent intent = new Intent();
		intent.setAction("org.ralvoto.messages.REMOVE_ADMOD_ACTION");
		intent.putExtra("rmflag", flag);
		appContext.sendBroadcast(intent);
		
    }

    /**
     * Each call builds a new verifier. The package name and product id are set before init, and
     * the observer is attached before verify so the result reaches LicenseCallback.
     */
    final void setupChecker() {
		checker = new LicenseVerifier(this.appContext);

		
    	this.checker.setPackageName(this.appContext.getPackageName());
        this.checker.setProductId("V1FullVersion");
        this.checker.init();
		
        this.checker.setObserver(this.callback);
        this.checker.verify();
    }
    
    /**
     * Returns a copy so listeners are called outside the lock, which lets a listener add or remove
     * itself during notification; returns null when the list is empty, and both notify methods
     * check for that.
     */
    private Object[] snapshotListeners() {
        synchronized (listeners) {
        	if (listeners.size() > 0)
        		return listeners.toArray();
        	
        	return null;
        }
    }// snapshotListeners()
    
    public final void reinitialize()
    {
        validationDisabled = false;
        setupChecker();
    }// reinitialize()

    /**
     * Duplicates are allowed, so a listener added twice is notified twice; removeListener drops
     * only the first matching entry.
     */
    public final void addListener(LicenseListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final void removeListener(LicenseListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    final void notifyUnlicensed() {
    	// The result is saved through LicenseApi before any listener is called.
    	LicenseApi.saveResult(this.appContext, false);
    	Object[] listeners = snapshotListeners();
    	if (listeners != null) {
    		for (int i = 0; i < listeners.length; i++) {
    			LicenseListener la = (LicenseListener)listeners[i];
    			la.onUnlicensed();
    		}
    	}
    }

    final void notifyLicensed() {
    	LicenseApi.saveResult(this.appContext, true);
    	Object[] listeners = snapshotListeners();
    	if (listeners != null) {
    		for (int i = 0; i < listeners.length; i++) {
    			LicenseListener la = (LicenseListener)listeners[i];
    			la.onLicensed();
    		}
    	}
    }
}
