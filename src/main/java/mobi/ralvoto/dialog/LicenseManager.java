/*
 * Keeps one license manager for the process, holding the application context and a Handler that
 * queues request codes as Messages for ResultHandler. Building it registers a TaskReceiver for
 * "task_receiver_action" and, while the trial license reports unlicensed, books the first
 * CheckAlarm. Callers post requests through startCheck (10008), scheduleCheck (10004 after a
 * delay), verify (10007 or 10011) and sendObjectMessage (10012). handleResult turns a finished
 * request's status into a dialog or a follow-up message.
 */
package mobi.ralvoto.dialog;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;

import mobi.ralvoto.license.CheckAlarm;
import mobi.ralvoto.trial.LicenseApi;
import mobi.ralvoto.utils.TaskReceiver;

public final class LicenseManager {

	/**
	 * Created lazily by getInstance under the class lock, so every caller shares this one object.
	 */
	private static LicenseManager instance = null;

	/**
	 * Each list is locked on itself while it is copied in the snapshot methods.
	 */
	private final ArrayList checkListeners = new ArrayList();
	private final ArrayList stateListeners = new ArrayList();

	Context appContext = null;

	/**
	 * A Message posted here is handled by ResultHandler, which is given this manager.
	 */
	private final Handler handler = new ResultHandler(this);
	private TaskReceiver receiver = null;

	/**
	 * The context only matters on the first call; later calls return the existing instance and
	 * ignore it.
	 */
	public static synchronized LicenseManager getInstance(Context context) {
		if (instance == null) instance = new LicenseManager(context);
		return instance;
	}

	private LicenseManager(Context context) {
		super();
		// The application context is kept rather than the caller's, so the singleton holds no
		// Activity.
		appContext = context.getApplicationContext();
		if (receiver==null)
		{
			receiver = new TaskReceiver();
			IntentFilter filter = new IntentFilter(
					"task_receiver_action");
			// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from inside this app.
			appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			// the first daily check, booked as TaskReceiver books the next ones
			if (!mobi.ralvoto.license.trial.LicenseManager.isLicensed()) {
				CheckAlarm.schedule(appContext);
			}
		}
	}

	// Reacts to a finished license request: status is the request result, requestCode the message it belongs to.
	static void handleResult(LicenseManager manager, int status, int requestCode) {
		// Statuses 1 and 2 show the prompt or notice dialog only for request 10008, with buttons
		// for actions 10000 and 10011. Status 200 posts the request code back with zero args, and
		// for 10007 also marks the license verified. For example, (200, 10007) posts message 10007
		// and then calls markVerified(true). Any other status does nothing.
		switch (status) {
		case 1:
			if (10008 == requestCode) {
				Dialogs.showPromptDialog(manager.appContext,
						new ActionClickListener(manager.appContext, 10000),
						new ActionClickListener(manager.appContext, 10011));
			}
			break;
		case 2:
			if (10008 == requestCode) {
				Dialogs.showNoticeDialog(manager.appContext,
						new ActionClickListener(manager.appContext, 10000),
						new ActionClickListener(manager.appContext, 10011));
			}
			break;
		case 200:
			manager.sendMessage(requestCode, 0, 0);
			if (10007 == requestCode) {
				LicenseApi.markVerified(manager.appContext, true);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns true only when the manifest requests both INTERNET and ACCESS_NETWORK_STATE. A
	 * failed package lookup, or a manifest with no requested permissions, returns false.
	 */
	private boolean hasInternetPermissions() {
		
		try {
			PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(
					appContext.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (packageInfo.requestedPermissions == null) {
				return false;
			}
			ArrayList tmp = new ArrayList(Arrays.asList(packageInfo.requestedPermissions));
			
			if(tmp.contains("android.permission.INTERNET") && tmp.contains("android.permission.ACCESS_NETWORK_STATE")){
				return true;
			}
		} catch (PackageManager.NameNotFoundException ne) {
			ne.printStackTrace();
		}

		return false;
	}
	
	
	/**
	 * Copies the list under its lock so it can be read without holding the lock. Returns null, not
	 * an empty array, when the list is empty.
	 */
	private Object[] snapshotCheckListeners() {
		Object[] localObject = null;
		synchronized (this.checkListeners) {
			if (this.checkListeners.size() > 0) localObject = this.checkListeners.toArray();
		}
		return localObject;
	}
	private Object[] snapshotStateListeners() {
		Object[] localObject = null;
		synchronized (this.stateListeners) {
			if (this.stateListeners.size() > 0) localObject = this.stateListeners.toArray();
		}
		return localObject;
	}

	public final synchronized void startCheck() {
		sendMessage(10008, 0, 0);
	}

	public final void sendMessage(int what, int arg1, int arg2) {
		Message localMessage = this.handler.obtainMessage(what, arg1, arg2);
		this.handler.sendMessage(localMessage);
	}

	public final void sendObjectMessage(int what, int arg1, Object data) {
		// The message's what is always 10012. The caller's what travels as arg1, its arg1 as arg2,
		// and data as obj, so (5, 7, x) becomes (10012, 5, 7, x).
		Message localMessage = this.handler.obtainMessage(10012, what, arg1, data);
		this.handler.sendMessage(localMessage);
	}

	public final synchronized void check(boolean forceCheck) {

		
		// The license query runs only when the network permissions are present. Both failure paths
		// build the listeners and queue another check.
		if(!hasInternetPermissions()){
			String link = "http://apps.example/zhcn/apps/app-info?pack_name="+appContext.getPackageName();
			
			// constructed for their side effects only
			new ActionClickListener(appContext, 10004);
			new ReportClickListener(appContext, link, true);
			LicenseManager.getInstance(appContext).scheduleCheck();
		}else{
			if(!LicenseApi.isLicensed(appContext, forceCheck)){
				String link = "http://apps.example/zhcn/apps/app-info?pack_name="+appContext.getPackageName();
				
				// constructed for their side effects only
				new ActionClickListener(appContext, 10004);
				new ReportClickListener(appContext, link, true);
				LicenseManager.getInstance(appContext).scheduleCheck();
			}
		}
	}

	public final synchronized void verify() {
		boolean trialAccess = LicenseApi.hasTrialAccess(this.appContext);
		if (trialAccess) 
		{
			sendMessage(10007, 0, 0);
		}
		else 
		{
			// arg1 carries 10007, the request that was refused.
			sendMessage(10011, 10007, 0);
			LicensePrompt.show(appContext);
		}
	}

	public final void scheduleCheck() {
		Message localMessage = this.handler.obtainMessage(10004, 0, 0);
		// Each call queues its own delayed 10004 message, so repeated calls lead to repeated
		// checks.
		this.handler.sendMessageDelayed(localMessage, 5000L);
	}

	final void dispatchCheck() {
		snapshotCheckListeners();
	}

	final void dispatchFalse() {
		// The result is stored before the state listeners are copied.
		LicenseApi.saveResult(this.appContext,  false);
		snapshotStateListeners();
	}

	final void dispatchTrue() {
		LicenseApi.saveResult(this.appContext, true);
		snapshotStateListeners();
	}

	public final void unregister() {
		if (receiver!=null)
		{
			appContext.unregisterReceiver(receiver);
			// Clearing the field makes a second call do nothing. The constructor does not run
			// again for this singleton, so the receiver is not registered again.
			receiver = null;
		}
	}
}
