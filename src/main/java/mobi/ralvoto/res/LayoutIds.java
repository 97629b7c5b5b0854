package mobi.ralvoto.res;

import org.ralvoto.messages7pro.R;

public final class LayoutIds {
	public static final int dialog_message = R.layout.license_dialog_message;
	public static final int dialog = R.layout.license_dialog;
}
