/*
 * Runs LicenseApi.check off the main thread using the stored context, token, app id and timeout,
 * then passes the resulting Event to an Observer on the main thread. The token and app id come
 * from LicenseApi when the object is built, and setProductId or setPackageName can replace them
 * before verify starts the task.
 */
package mobi.ralvoto.license;

import android.content.Context;
import android.os.AsyncTask;

import mobi.ralvoto.billing.Observer;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.trial.LicenseApi;

public final class LicenseVerifier extends AsyncTask {
	private Context context = null;
	private String appId = null;
	private Observer observer = null;
	/**
	 * Passed unchanged to LicenseApi.check; init sets it back to the same value.
	 */
	private int timeout = 30000;
	private String token = null;

	public LicenseVerifier(Context paramContext) {
		this.context = paramContext;
		this.token = LicenseApi.getToken(paramContext);
		this.appId = LicenseApi.getAppId(paramContext);
	}

	public final void init() {
		this.timeout = 30000;
	}

	public final void setProductId(String token) {
		this.token = token;
	}

	public final void setObserver(Observer billingObserver) {
		this.observer = billingObserver;
	}

	/**
	 * Nothing runs without an observer, because onPostExecute calls it without a null check. An
	 * AsyncTask can execute only once, so a second verify on the same instance throws
	 * IllegalStateException.
	 */
	public final void verify() {
		if (this.observer != null) {
			String[] arrayOfString = new String[0];
			execute(arrayOfString);
		}
	}

	public final void setPackageName(String str) {
		this.appId = str;
	}


	@Override
	protected final Object doInBackground(Object[] str) {
		return LicenseApi.check(this.context, this.token, this.appId , this.timeout);
	}

	@Override
	protected final void onPostExecute(Object paramObject) {

		Event localCoreEvent = (Event) paramObject;
		super.onPostExecute(localCoreEvent);
		// Statuses 1, 2 and 3 map to onStart, onStop and onResume. Status 200 calls onPause and
		// then checks the response by prefix. Any other status produces no callback.
		switch (localCoreEvent.status) {
		case 1:
			observer.onStart();
			break;
		case 2:
			observer.onStop();
			break;
		case 3:
			observer.onResume();
			break;
		case 200:
			observer.onPause();
			if (localCoreEvent.response.startsWith("unknown")) {
				observer.onUnknown(localCoreEvent);
			}
			else if (localCoreEvent.response.startsWith("valid")) {
				observer.onDestroy();
			}
			else if (localCoreEvent.response.startsWith("invalid")) {
				observer.onInvalid(localCoreEvent);
			}
			else if (localCoreEvent.response.startsWith("broken")) {
				observer.onBroken(localCoreEvent);
			}
			else if (localCoreEvent.response.startsWith("error")) {
				observer.onError(localCoreEvent);
			}
			break;
		}
	}
}
