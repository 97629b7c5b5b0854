package mobi.ralvoto.license.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobi.ralvoto.res.ViewIds;

/**
 * Builds the Dialog that TaskUI shows for a TaskCallback. A button runs its listener, then
 * dismisses the dialog.
 */
public final class DialogBuilder {
	private final Activity activity;
	private TaskCallback task = null;
	private DialogInterface.OnDismissListener dismissListener = null;

	public DialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public void setTask(TaskCallback task) {
		this.task = task;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	public Dialog create() {
		final Dialog dialog = new Dialog(activity, task.style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(task.layout);
		((TextView) dialog.findViewById(ViewIds.title)).setText(task.title);
		TextView message = (TextView) dialog.findViewById(ViewIds.message);
		if (task.contentView != null) {
			message.setVisibility(View.GONE);
			((FrameLayout) dialog.findViewById(ViewIds.content)).addView(task.contentView,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							task.contentHeight > 0 ? task.contentHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			message.setText(task.message);
		}
		setButton(dialog, ViewIds.positive, task.positiveText, task.positiveButtonListener);
		setButton(dialog, ViewIds.negative, task.negativeText, task.negativeButtonListener);
		dialog.setOnDismissListener(dismissListener);
		return dialog;
	}

	private static void setButton(final Dialog dialog, int id, String text, final View.OnClickListener listener) {
		Button button = (Button) dialog.findViewById(id);
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) listener.onClick(view);
				dialog.dismiss();
			}
		});
	}
}
