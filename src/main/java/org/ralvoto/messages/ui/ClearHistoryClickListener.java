/*
 * Dialog click handler that clears the app's recent search suggestions and then closes the dialog.
 */
package org.ralvoto.messages.ui;

import android.content.DialogInterface;
import android.provider.SearchRecentSuggestions;

import org.ralvoto.messages.MmsApp;

final class ClearHistoryClickListener implements
		android.content.DialogInterface.OnClickListener {
	final MessagingPreferenceActivity activity;

	ClearHistoryClickListener(MessagingPreferenceActivity messagingpreferenceactivity1)
    {
        super();
        activity = messagingpreferenceactivity1;
    }

	public final void onClick(DialogInterface dialoginterface, int j) {
		// The application object is cast to MmsApp. If it has no suggestions object, clearing is
		// skipped but the dialog is still dismissed.
		SearchRecentSuggestions searchrecentsuggestions = ((MmsApp) (activity.getApplication())).getRecentSuggestions();
        if(searchrecentsuggestions != null)
            searchrecentsuggestions.clearHistory();
        dialoginterface.dismiss();
	}
}
