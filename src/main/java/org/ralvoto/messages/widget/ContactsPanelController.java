/*
 * Drives the compose screen's title-bar right button as a small state machine keyed on the
 * button's current label. The return label discards the message and closes the screen; the
 * contacts or contact label opens the panel and relabels the button as finish; the finish label
 * collapses the panel. The panel reuses one ContactsListAdapter and one ContactItemClickListener,
 * and both read the contacts, inflater and activity fields directly.
 */
package org.ralvoto.messages.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.belrotor.ioslikeui.util.ScreenUtils;

import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.data.ContactEntry;
import org.ralvoto.messages.ui.ComposeMessageActivity;
import org.ralvoto.messages7pro.R;

/**
 * Switches the compose screen between the recipients view and a contacts panel, driven by the
 * title bar's right button. updateRecipients must be called before the panel is shown.
 */
public final class ContactsPanelController {
	final ComposeMessageActivity activity;
	ContactEntry contacts;
	final LayoutInflater inflater;

	private final NavigateTitleBar7 titleBar;
	private final NaviTitleContactsBar7 contactsBar;
	private final RecipientsLayout recipientsLayout;
	private boolean recipientsHidden;

	private String savedButtonText;
	private String finishText;

	private ListView listView;
	private int itemHeight = 0;

	private ContactsListAdapter adapter;

	final View.OnClickListener itemClickListener = new ContactItemClickListener(
			this);

	public ContactsPanelController(ComposeMessageActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity.getApplicationContext());
		// 88 dp in pixels becomes the top margin of the content layout, the recipients layout and
		// the contacts bar, so all three start at the same offset.
		int i = ScreenUtils.dpToPx(this.activity.getApplicationContext(), 88);
		((android.widget.RelativeLayout.LayoutParams) ((LinearLayout) this.activity
				.findViewById(R.id.content_layout)).getLayoutParams())
				.setMargins(0, i, 0, 0);
		recipientsLayout = (RecipientsLayout) this.activity
				.findViewById(R.id.recipients_subject_linear);
		recipientsLayout.setActivity(this.activity);
		((android.widget.RelativeLayout.LayoutParams) recipientsLayout
				.getLayoutParams()).setMargins(0, i, 0, 0);
		titleBar = (NavigateTitleBar7) this.activity
				.findViewById(R.id.navigationtitlebar);
		titleBar.mActivity = this.activity;
		titleBar.mRecipientsLayout = recipientsLayout;
		contactsBar = (NaviTitleContactsBar7) this.activity
				.findViewById(R.id.naviTitleContactsBar);
		((android.widget.RelativeLayout.LayoutParams) contactsBar
				.getLayoutParams()).setMargins(0, i, 0, 0);
		contactsBar.setActivity(this.activity);
		contactsBar.setVisibility(View.GONE);
	}

	/**
	 * Saves the current button label so collapse can put it back. The finish label is never
	 * saved, so a repeat open keeps the original label.
	 */
	private void showContactsPanel(boolean single, final String buttonText) {
		String s = "single=" + single;
		if (!buttonText.equals(finishText))
			savedButtonText = buttonText;
		// Item height is computed once, lazily, as 88 dp in pixels. At a density of 2 that is 176
		// px, so the multi-contact cap is 2.85 * 176 = 501 px; otherwise -2 is passed.
		if (itemHeight == 0)
			itemHeight = ScreenUtils.dpToPx(activity, 88);
		// more than two contacts: limit the list to about 2.85 rows
		if (!single && contacts.size() > 2)
			contactsBar.setHeightForMultiLine((int) (2.85F * itemHeight));
		else
			contactsBar.setHeightForMultiLine(-2);
		// The button now shows the finish label, so the next click reaches collapse through
		// onRightButtonClick.
		titleBar.setRightButtonText(finishText);
		contactsBar.setVisibility(View.VISIBLE);
		contactsBar.showContacts(single);
		// Only the first open records whether recipients were visible. A later
		// open, with recipients already hidden, cannot reset the flag to false.
		if (!recipientsHidden)
			recipientsHidden = recipientsLayout.getVisibility() == View.VISIBLE;
		recipientsLayout.setVisibility(View.GONE);
		// Single mode shows the first contact in the bar and hides the title, so contacts must
		// hold at least one entry. List mode builds the adapter on the first open and afterwards
		// only refreshes it, because updateRecipients may have swapped the list.
		if (single) {
			titleBar.setTitleVisibility(View.GONE);
			CacheHelper c = (CacheHelper) contacts.get(0);
			contactsBar.setNameNumberText(c);
		} else if (adapter == null) {
			listView = contactsBar.getListView();
			adapter = new ContactsListAdapter(this, (byte) 0);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public final NavigateTitleBar7 getTitleBar() {
		return titleBar;
	}

	/**
	 * Replaces the shared list read by the adapter and the click listener; the panel reflects it
	 * only when it is next opened.
	 */
	public final void updateRecipients(ContactEntry contacts) {
		this.contacts = contacts;
	}

	public final RecipientsLayout getRecipientsLayout() {
		return recipientsLayout;
	}

	/**
	 * finishText is loaded on every click, before the label comparisons, because showContactsPanel
	 * reads it. A label that matches none of the four strings is ignored.
	 */
	public final void onRightButtonClick() {
		String buttonText = titleBar.getRightButton().getText().toString();
		finishText = this.activity
				.getString(R.string.elp_notification_finish_text);
		if (activity.getString(R.string.return_button).equals(buttonText)) {
			activity.disCardMessage();
			activity.finish();
		} else if (activity.getString(R.string.em_contacts).equals(buttonText)) {
			showContactsPanel(false, buttonText);
		} else if (activity.getString(R.string.em_contact).equals(buttonText)) {
			showContactsPanel(true, buttonText);
		} else if (finishText.equals(buttonText)) {
			collapse();
		}
	}

	/**
	 * Reverses showContactsPanel. It hides the bar, restores and clears the saved label, shows the
	 * title, and brings recipients back only if they were visible on the first open. If no label
	 * was saved, the button text is left as it is.
	 */
	public final void collapse() {
		contactsBar.setVisibility(View.GONE);
		if (savedButtonText != null) {
			titleBar.setRightButtonText(savedButtonText);
			savedButtonText = null;
		}
		titleBar.setTitleVisibility(View.VISIBLE);
		if (recipientsHidden) {
			recipientsLayout.setVisibility(View.VISIBLE);
			recipientsHidden = false;
		}
	}
}
