package org.ralvoto.messages.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.PhoneProviders;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The send side: the sent intent of an SMS moves its outbox row to sent, or to failed with the notice. */
@RunWith(RobolectricTestRunner.class)
public class SmsSendStatusTest {
    private Application app;

    @Before
    public void setUp() {
        PhoneProviders.install();
        app = RuntimeEnvironment.getApplication();
    }

    private Uri outbox() {
        ContentValues values = new ContentValues();
        values.put("address", "+15557654321");
        values.put("body", "on my way");
        values.put("date", System.currentTimeMillis());
        values.put("read", 1);
        return app.getContentResolver().insert(Uri.parse("content://sms/outbox"), values);
    }

    /** The sent intent as the radio hands it back: an ordered broadcast with the result code. */
    private int sent(Uri uri, int resultCode) {
        Intent intent = new Intent(SmsReceiverService.MESSAGE_SENT_ACTION).setPackage(app.getPackageName())
                .putExtra("uri", uri.toString()).putExtra("last_part", true);
        app.sendOrderedBroadcast(intent, null, null, null, resultCode, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService(); // MmsApp's own starts come first
        } while (started.getComponent() == null
                || !SmsReceiverService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(SmsReceiverService.class, started).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        Cursor c = app.getContentResolver().query(uri, new String[] {"type"}, null, null, null);
        c.moveToFirst();
        int type = c.getInt(0);
        c.close();
        return type;
    }

    @Test
    public void sentMovesToSent() {
        assertEquals(2, sent(outbox(), Activity.RESULT_OK));
    }

    @Test
    public void failureMovesToFailedAndNotifies() {
        assertEquals(5, sent(outbox(), SmsManager.RESULT_ERROR_GENERIC_FAILURE));
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).size() > 0);
    }
}
