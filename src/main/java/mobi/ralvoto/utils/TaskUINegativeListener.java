package mobi.ralvoto.utils;

import android.view.View;

final class TaskUINegativeListener implements View.OnClickListener {
	final TaskUI taskUI;

	TaskUINegativeListener(TaskUI p1) {
		super();
		taskUI = p1;
	}

	@Override
	public final void onClick(View paramView) {
		taskUI.negativeClicked = true;
	}
}
