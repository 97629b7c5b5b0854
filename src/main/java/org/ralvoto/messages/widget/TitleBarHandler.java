/*
 * Dispatches title-bar messages to NavigateTitleBar7. Codes 100 through 104 each call one of its
 * static helpers with the bar, 106 is only logged, and any other code is ignored.
 */
package org.ralvoto.messages.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class TitleBarHandler extends Handler {
	final NavigateTitleBar7 bar;

	TitleBarHandler(NavigateTitleBar7 navigatetitlebar7) {
		bar = navigatetitlebar7;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			NavigateTitleBar7.access$2400(bar);
			break;

		case 101:
			NavigateTitleBar7.access$2600(bar);
			break;

		case 102:
			NavigateTitleBar7.access$2700(bar);
			break;

		case 103:
			NavigateTitleBar7.access$2800(bar);
			break;

		case 104:
			NavigateTitleBar7.access$2900(bar);
			break;
		}
		if (message.what == 106) {
			Log.d("fff", "mHandler...handleMessage() what=" + message.what);
		}
	}
}
