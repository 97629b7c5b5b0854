package mobi.ralvoto.license.dialog;

import android.view.View;

/**
 * One queued dialog of TaskUI, as DialogBuilder fills it. A button without text is left out;
 * contentView, when set, replaces the message.
 */
public final class TaskCallback {
	public View.OnClickListener positiveButtonListener = null;
	public View.OnClickListener negativeButtonListener = null;
	public View contentView = null;
	public String title = null;
	public String message = null;
	public String positiveText = null;
	public String negativeText = null;
	public int contentHeight = 0;
	public int style = 0;
	public int layout = 0;
}
