/*
 * Opens a fixed web page in an external viewer when the about screen's view is clicked. The intent
 * starts as a new task, and a failed launch is only logged.
 */
package org.ralvoto.messages.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutEulaClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutEulaClickListener(AboutActivity activity1) {
		activity = activity1;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(
				"android.intent.action.VIEW", Uri
						.parse("http://3g.vendor.example/index.php/tools/eula.php"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If no app can show the page, or the launch fails in any other way, the error is printed
		// and the click does nothing more.
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
