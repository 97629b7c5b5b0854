package org.ralvoto.host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.internal.telephony.ISms;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's side for tests: install() registers the SMS/MMS/mms-sms stand-in
 * (PhoneSmsMmsProvider) and the contacts stand-in (PhoneContactsProvider) with Robolectric's
 * content resolver, both empty, with the radio's SMS service, a mounted memory card and a speaker that plays any sound,
 * and forgets the app's store singletons, which would otherwise keep the previous test's context,
 * messages.db and settings. The other calls put what a test needs on the phone.
 */
public final class PhoneProviders {
    private static final String[] STORE_SINGLETONS = {
        "org.ralvoto.messages.provider.DatabaseHelperFactory",
        "org.ralvoto.messages.provider.MessageStore",
        "org.ralvoto.messages.provider.MessageStore2",
        "org.ralvoto.messages.util.PreferenceStore",
    };

    private PhoneProviders() {
    }

    private static android.app.Application installedFor;

    /** Call first in each test (e.g. from @Before); the test application has called it already. */
    public static void install() {
        install(RuntimeEnvironment.getApplication());
    }

    /** Installs the stand-ins once for the given application (a new one per test). */
    public static void install(android.app.Application application) {
        if (application == installedFor) {
            return;
        }
        installedFor = application;
        Robolectric.setupContentProvider(PhoneSmsMmsProvider.class, "sms;mms;mms-sms");
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        // the radio's SMS service, which SmsManager asks for the SIM to use (Robolectric has none)
        ShadowServiceManager.addBinderService("isms", ISms.class,
                ReflectionHelpers.createDelegatingProxy(ISms.class, new Object() {
                    public int getPreferredSmsSubscription() {
                        return 1;
                    }

                    public android.os.IBinder asBinder() {
                        return new android.os.Binder();
                    }
                }));
        // its memory card, mounted as on a phone (Robolectric's reads as removed)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // and its speaker, which plays any sound (Robolectric knows none)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        for (String name : STORE_SINGLETONS) {
            try {
                ReflectionHelpers.setStaticField(Class.forName(name), "instance", null);
            } catch (ClassNotFoundException e) {
                // not in this build
            }
        }
    }

    /** An unread SMS from address in content://sms/inbox; returns its phone URI. */
    public static Uri receiveSms(String address, String body) {
        return putSms("inbox", address, body, 0);
    }

    /** An SMS sent to address in content://sms/sent; returns its phone URI. */
    public static Uri sentSms(String address, String body) {
        return putSms("sent", address, body, 1);
    }

    /** A contact named name with the given phone numbers; returns its contact id. */
    public static long addContact(String name, String... numbers) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        long id = ContentUris.parseId(resolver().insert(ContactsContract.RawContacts.CONTENT_URI, values));
        for (String number : numbers) {
            values = new ContentValues();
            values.put("raw_contact_id", id);
            values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put("data1", number);
            values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            resolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        return id;
    }

    private static Uri putSms(String box, String address, String body, int read) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", System.currentTimeMillis());
        values.put("read", read);
        values.put("seen", read);
        return resolver().insert(Uri.parse("content://sms/" + box), values);
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }
}
