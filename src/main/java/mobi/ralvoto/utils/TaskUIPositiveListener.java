/*
 * Only marks the positive button as pressed; TaskUI runs the original listener later, in
 * onDestroy.
 */
package mobi.ralvoto.utils;

import android.view.View;

final class TaskUIPositiveListener implements View.OnClickListener {
	final TaskUI taskUI;

	TaskUIPositiveListener(TaskUI p1) {
		super();
		taskUI = p1;
	}

	@Override
	public final void onClick(View paramView) {
		taskUI.positiveClicked = true;
	}
}
