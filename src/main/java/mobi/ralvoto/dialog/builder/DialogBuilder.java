package mobi.ralvoto.dialog.builder;

import android.content.Context;
import android.view.View;

import mobi.ralvoto.dialog.trial.TrialHelper;
import mobi.ralvoto.license.dialog.TaskCallback;
import mobi.ralvoto.res.LayoutIds;

/**
 * Collects a dialog for TaskUI's queue; create() hands back the filled TaskCallback.
 */
public final class DialogBuilder {
	private final Context context;
	private final TaskCallback task = new TaskCallback();
	/** A button without a listener only closes the dialog; TaskUI shows an unanswered one again. */
	private static final View.OnClickListener CLOSE = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		}
	};

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public DialogBuilder setTitle(String title) {
		task.title = title;
		return this;
	}

	public DialogBuilder setMessage(String message) {
		task.message = message;
		return this;
	}

	public DialogBuilder useDefaultStyle() {
		task.style = android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
		return this;
	}

	public DialogBuilder useDefaultLayout() {
		task.layout = LayoutIds.dialog;
		return this;
	}

	public DialogBuilder setPositiveButtonText(int resId) {
		task.positiveText = TrialHelper.resources(context).getString(resId);
		return this;
	}

	public DialogBuilder setContentView(View view) {
		task.contentView = view;
		return this;
	}

	public DialogBuilder setContentHeight(int height) {
		task.contentHeight = height;
		return this;
	}

	public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
		task.positiveText = text;
		task.positiveButtonListener = listener != null ? listener : CLOSE;
		return this;
	}

	public DialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
		task.negativeText = text;
		task.negativeButtonListener = listener != null ? listener : CLOSE;
		return this;
	}

	public TaskCallback create() {
		return task;
	}
}
