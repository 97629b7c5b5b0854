package mobi.ralvoto.dialog;

import android.content.Context;

/**
 * Asks for the licence when there is no verified trial: accept checks again, deny refuses.
 */
final class LicensePrompt {
	static void show(Context context) {
		Dialogs.showConfirmDialog(context, new ActionClickListener(context, 10004),
				new ActionClickListener(context, 10011));
	}
}
