package mobi.ralvoto.res;

import org.ralvoto.messages7pro.R;

public final class ViewIds {
	public static final int message_text = R.id.license_message_text;
	public static final int title = R.id.license_dialog_title;
	public static final int content = R.id.license_dialog_content;
	public static final int message = R.id.license_dialog_message;
	public static final int positive = R.id.license_dialog_positive;
	public static final int negative = R.id.license_dialog_negative;
}
