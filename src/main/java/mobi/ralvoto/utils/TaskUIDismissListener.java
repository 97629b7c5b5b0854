/*
 * Finishes the TaskUI when its dialog is dismissed, which leads to onDestroy acting on the
 * recorded button.
 */
package mobi.ralvoto.utils;

import android.content.DialogInterface;

final class TaskUIDismissListener implements android.content.DialogInterface.OnDismissListener {
	final TaskUI taskUI;

	TaskUIDismissListener(TaskUI p1) {
		super();
		taskUI = p1;
	}

	@Override
	public final void onDismiss(DialogInterface paramDialogInterface) {
		taskUI.finish();
	}
}
