/*
 * Reacts to the recipients editor gaining or losing focus. On loss it shows the after-edit view,
 * refreshes the shown text, chips pending input for a new message through the editor's
 * FmTextWatcher, and updates the activity title from contacts built from the input. On gain it
 * hides the after-edit view.
 */
package org.ralvoto.messages.widget;

import android.view.View;

import org.ralvoto.messages.data.ContactEntry;

final class FocusChangeListener
implements View.OnFocusChangeListener {
    final RecipientsLayout layout;

    FocusChangeListener(RecipientsLayout recipientsLayout) {
        this.layout = recipientsLayout;
    }

    @Override
    public final void onFocusChange(View view, boolean bl) {
        this.layout.mRecipientsEditor.focus = bl;
        if (!bl) {
            this.layout.setAfterEditViewVisibility(true);
            this.layout.mRecipientsEditor.updateShowText(this.layout.activity.mIsNewMessage);
            RecipientsEditor recipientsEditor = (RecipientsEditor) view;
            if (this.layout.activity.mIsNewMessage) {
                recipientsEditor.mFmTextWatcher.applySpans();
            }
            ContactEntry contactEntry = recipientsEditor.constructContactsFromInput(false);
            this.layout.activity.updateTitle(contactEntry);
        } else {
            this.layout.setAfterEditViewVisibility(false);
        }
    }
}
