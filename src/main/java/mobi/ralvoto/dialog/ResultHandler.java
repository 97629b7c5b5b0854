package mobi.ralvoto.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs LicenseManager's messages on the main thread: 10004 re-check, 10007 trial verified (check listeners), 10008 start,
 * 10003 and 10011 refused, 10012 a finished request (arg1 status, arg2 request). Other codes,
 * such as 10000 (accept), end here.
 */
final class ResultHandler extends Handler {
	private final LicenseManager manager;

	ResultHandler(LicenseManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10004:
			manager.check(true);
			break;
		case 10007:
			manager.dispatchCheck();
			break;
		case 10008:
			manager.check(false);
			break;
		case 10003:
		case 10011:
			manager.dispatchFalse();
			break;
		case 10012:
			LicenseManager.handleResult(manager, msg.arg1, msg.arg2);
			break;
		default:
			break;
		}
	}
}
