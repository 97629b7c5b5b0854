package org.ralvoto.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ralvoto.messages.data.ContactEntry;
import org.ralvoto.messages.ui.ComposeMessageActivity;
import org.ralvoto.messages.ui.RecipientFilterAdapter;
import org.ralvoto.messages7pro.R;

/**
 * The "To:" row of the compose screen: the recipients editor while it has focus, and a one-line
 * summary of the chips (after_show_text) when it has not. It hands its editor to the activity.
 */
public class RecipientsLayout extends RelativeLayout {
    ComposeMessageActivity activity;
    public RecipientsEditor mRecipientsEditor;
    final LayoutHandler handler = new LayoutHandler(this);
    TextView afterShowText;
    private View afterEditView;

    public RecipientsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the editor with the conversation's recipients, and gives it to the activity.
     */
    public void initRecipientsEditor() {
        setVisibility(View.VISIBLE);
        if (mRecipientsEditor == null) {
            mRecipientsEditor = (RecipientsEditor) findViewById(R.id.recipients_editor);
            afterShowText = (TextView) findViewById(R.id.after_show_text);
            afterEditView = findViewById(R.id.after_edit_layout);
            mRecipientsEditor.setActivity(activity);
            mRecipientsEditor.setRecipientsLayout(this);
            mRecipientsEditor.setText(mRecipientsEditor.mFirstSeparator);
            FmTextWatcher.setFirstSpan(mRecipientsEditor.mFmTextWatcher);
            mRecipientsEditor.setAdapter(new RecipientFilterAdapter(activity));
            mRecipientsEditor.addTextChangedListener(new LayoutTextWatcher(this));
            mRecipientsEditor.setOnFocusChangeListener(new FocusChangeListener(this));
            mRecipientsEditor.setOnItemClickListener(new ItemClickListener(this));
            View.OnClickListener listener = new ViewClickListener(this);
            afterShowText.setOnClickListener(listener);
            findViewById(R.id.after_sms_to_title).setOnClickListener(listener);
            findViewById(R.id.after_sms_detals).setOnClickListener(listener);
            findViewById(R.id.recipients_picker).setOnClickListener(activity);
        }
        activity.mRecipientsEditor = mRecipientsEditor;
        mRecipientsEditor.populate(activity.getRecipients());
        setAfterEditViewVisibility(false);
    }

    public void hideRecipientEditor() {
        setVisibility(View.GONE);
    }

    public boolean isRecipientsEditorVisible() {
        return mRecipientsEditor != null && getVisibility() == View.VISIBLE;
    }

    /** The recipients typed so far, or the conversation's when the editor is hidden. */
    public ContactEntry getRecipients() {
        return isRecipientsEditorVisible() ? mRecipientsEditor.constructContactsFromInput(false)
                : activity.getRecipients();
    }

    /**
     * true: the summary line in place of the editor; false: the editor, focused.
     */
    public void setAfterEditViewVisibility(boolean showSummary) {
        if (afterEditView == null) {
            return;
        }
        afterEditView.setVisibility(showSummary ? View.VISIBLE : View.GONE);
        mRecipientsEditor.setVisibility(showSummary ? View.GONE : View.VISIBLE);
        if (!showSummary) {
            mRecipientsEditor.requestFocus();
        }
    }

    /** The summary was refreshed: show it unless the editor is being typed in. */
    public void setAfterShowTextValue() {
        if (!mRecipientsEditor.hasFocus() && mRecipientsEditor.getRecipientCount() > 0) {
            setAfterEditViewVisibility(true);
        }
    }
}
