/*
 * Saves a newly chosen index through the activity's SMS parameters, then refreshes the activity's
 * SMS delete-limit summary.
 */
package org.ralvoto.messages.ui;

final class FirstPreferenceListener
    implements IndexCallback
{

    final MessagingPreferenceActivity activity;

    FirstPreferenceListener(MessagingPreferenceActivity messagingpreferenceactivity)
    {
        activity = messagingpreferenceactivity;
    }

    public final void onIndexChanged(int i)
    {
        activity.mSmsParams.save(activity, i);
        activity.updateSmsDeleteLimitSummary();
    }
}
