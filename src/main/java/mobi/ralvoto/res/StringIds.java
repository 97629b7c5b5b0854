package mobi.ralvoto.res;

import org.ralvoto.messages7pro.R;

/**
 * Texts of the Dialogs helpers. The msg_* texts take the app name, except msg_prompt and
 * msg_notice.
 */
public final class StringIds {
	public static final int msg_message = R.string.dlg_msg_message;
	public static final int title_message = R.string.dlg_title_message;
	public static final int button_ok = R.string.dlg_button_ok;
	public static final int msg_confirm = R.string.dlg_msg_confirm;
	public static final int title_warning = R.string.dlg_title_warning;
	public static final int button_accept = R.string.dlg_button_accept;
	public static final int button_confirm_deny = R.string.dlg_button_confirm_deny;
	public static final int msg_warning = R.string.dlg_msg_warning;
	public static final int button_deny = R.string.dlg_button_deny;
	public static final int title_prompt = R.string.dlg_title_prompt;
	public static final int msg_prompt = R.string.dlg_msg_prompt;
	public static final int title_notice = R.string.dlg_title_notice;
	public static final int msg_notice = R.string.dlg_msg_notice;
	public static final int msg_choice = R.string.dlg_msg_choice;
	public static final int title_choice = R.string.dlg_title_choice;
	public static final int button_choice_deny = R.string.dlg_button_choice_deny;
	public static final int msg_update = R.string.dlg_msg_update;
	public static final int title_general = R.string.dlg_title_general;
	public static final int button_update_deny = R.string.dlg_button_update_deny;
	public static final int msg_exit = R.string.dlg_msg_exit;
	public static final int button_close = R.string.dlg_button_close;
	public static final int msg_feedback = R.string.dlg_msg_feedback;
}
