package org.ralvoto.messages.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.ralvoto.messages.provider.AddressUtils;

/**
 * 缓存的联系人: 按号码(或邮件地址)在通讯录中查到的名字和联系人id
 * <p>
 * A contact not yet loaded shows its number; a non-blocking get loads it on the loader thread and
 * then tells the listeners. A change in the contacts provider reloads every cached contact.
 */
public final class CacheHelper {
    private static Context sContext;
    private static final Map<String, CacheHelper> sCache = new HashMap<String, CacheHelper>();
    private static final List<ConversationObserver> sListeners = new ArrayList<ConversationObserver>();
    /**
     * One background thread for contact loads and the thread cache, in order.
     */
    static final Executor sLoader = Executors.newSingleThreadExecutor();

    private String mNumber;
    private String mName;
    private String mNumbers;
    private long mPersonId;
    private boolean mStale = true;

    private CacheHelper(String number) {
        mNumber = number;
    }

    /**
     * A new, empty cache for context; contact changes from now on reach invalidate().
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        invalidateAll(context);
        sContext.getContentResolver().registerContentObserver(ContactsContract.AUTHORITY_URI, true,
                new ContentChangeObserver(new Handler()));
    }

    static Context getContext() {
        return sContext;
    }

    /**
     * The cached contact of number, made when missing. canBlock loads a new one at once.
     */
    public static CacheHelper get(String number, boolean canBlock) {
        final CacheHelper contact;
        boolean load;
        synchronized (sCache) {
            CacheHelper cached = sCache.get(number);
            if (cached == null) {
                cached = new CacheHelper(number);
                sCache.put(number, cached);
            }
            contact = cached;
            load = contact.mStale;
            contact.mStale = false;
        }
        if (load && canBlock) {
            contact.reload();
        } else if (load) {
            sLoader.execute(new Runnable() {
                public void run() {
                    contact.reload();
                }
            });
        }
        return contact;
    }

    public static void addListener(ConversationObserver listener) {
        synchronized (sListeners) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(ConversationObserver listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    /**
     * "number<=>name" as the recipients editor writes a contact, or the number alone when the name
     * is empty or the number itself.
     */
    public static String formatRecipient(String name, String number) {
        String formatted = AddressUtils.isEmailAddress(number) ? number : PhoneNumberUtils.formatNumber(number);
        if (TextUtils.isEmpty(name) || name.equals(number)) {
            return formatted;
        }
        return formatted + "<=>" + name;
    }

    /**
     * Reloads every cached contact on the loader thread (the contacts provider changed). It is
     * static, so the per-contact call after a thread delete reloads them all too.
     */
    public static void invalidate() {
        List<CacheHelper> contacts;
        synchronized (sCache) {
            contacts = new ArrayList<CacheHelper>(sCache.values());
        }
        for (final CacheHelper contact : contacts) {
            sLoader.execute(new Runnable() {
                public void run() {
                    contact.reload();
                }
            });
        }
    }

    /**
     * Forgets every cached contact (all threads were deleted).
     */
    public static void invalidateAll(Context context) {
        synchronized (sCache) {
            sCache.clear();
        }
    }

    /**
     * Loads the numbers of the address book into the cache on the loader thread.
     */
    public static void loadCache() {
        sLoader.execute(new Runnable() {
            public void run() {
                Cursor cursor = sContext.getContentResolver().query(Phone.CONTENT_URI,
                        new String[] {Phone.NUMBER}, null, null, null);
                if (cursor == null) {
                    return;
                }
                try {
                    while (cursor.moveToNext()) {
                        get(cursor.getString(0), true);
                    }
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Looks the number up again (phone lookup, or e-mail lookup for an address) and tells the
     * listeners.
     */
    public void reload() {
        String name = null;
        long personId = 0;
        StringBuilder numbers = new StringBuilder();
        boolean email = AddressUtils.isEmailAddress(mNumber);
        Uri uri = Uri.withAppendedPath(email ? Email.CONTENT_LOOKUP_URI : PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(mNumber));
        Cursor cursor = sContext.getContentResolver().query(uri,
                new String[] {email ? Email.CONTACT_ID : PhoneLookup._ID, Phone.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                personId = cursor.getLong(0);
                name = cursor.getString(1);
            }
            cursor.close();
        }
        if (personId > 0) {
            cursor = sContext.getContentResolver().query(Phone.CONTENT_URI, new String[] {Phone.NUMBER},
                    Phone.CONTACT_ID + " = ?", new String[] {String.valueOf(personId)}, null);
            while (cursor != null && cursor.moveToNext()) {
                numbers.append(cursor.getString(0)).append(' ');
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        synchronized (this) {
            mName = name;
            mPersonId = personId;
            mNumbers = numbers.length() > 0 ? numbers.toString().trim() : null;
        }
        List<ConversationObserver> listeners;
        synchronized (sListeners) {
            listeners = new ArrayList<ConversationObserver>(sListeners);
        }
        for (ConversationObserver listener : listeners) {
            listener.onUpdate(this);
        }
    }

    /**
     * The name in the address book, or the number when there is none.
     */
    public synchronized String getName() {
        return TextUtils.isEmpty(mName) ? mNumber : mName;
    }

    public synchronized String getNumber() {
        return mNumber;
    }

    public synchronized void setNumber(String number) {
        mNumber = number;
    }

    /**
     * All phone numbers of the contact separated by spaces, or the number alone.
     */
    public synchronized String getNumbers() {
        return mNumbers != null ? mNumbers : mNumber;
    }

    public synchronized Uri getUri() {
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, mPersonId);
    }

    public synchronized boolean existsInDatabase() {
        return mPersonId > 0;
    }

    /**
     * The text of a recipient chip.
     */
    public synchronized String getTokenText() {
        return formatRecipient(mName, mNumber);
    }
}
