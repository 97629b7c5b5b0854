package org.ralvoto.messages.ui;

final class SecondPreferenceListener
    implements IndexCallback
{

    final MessagingPreferenceActivity activity;

    SecondPreferenceListener(MessagingPreferenceActivity messagingpreferenceactivity)
    {
        activity = messagingpreferenceactivity;
    }

    public final void onIndexChanged(int i)
    {
        // Each index change is saved at once, and only then is refreshSecond called.
        activity.mMmsParams.save(activity, i);
        activity.updateMmsDeleteLimitSummary();
    }
}
