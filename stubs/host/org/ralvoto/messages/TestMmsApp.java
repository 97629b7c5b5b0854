package org.ralvoto.messages;

import org.ralvoto.host.PhoneProviders;

/**
 * The phone around the app in tests: Robolectric starts this in place of the manifest's MmsApp
 * (its "Test" + application name rule), so that the phone's provider stand-ins are there before
 * MmsApp.onCreate runs, as they are on a phone. Everything else is MmsApp's own start.
 */
public class TestMmsApp extends MmsApp {
    @Override
    public void onCreate() {
        PhoneProviders.install(this);
        super.onCreate();
    }
}
