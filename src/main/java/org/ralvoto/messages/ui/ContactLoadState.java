/*
 * Shared state for one adapter's avatar loading: the projections each query stage reads by index,
 * the lazily created default avatar, a string-keyed avatar cache and the single query handler.
 */
package org.ralvoto.messages.ui;

import android.content.AsyncQueryHandler;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.HashMap;

final class ContactLoadState {
    final String[] contactProjection = {
            Contacts._ID,                   //0
            Contacts.PHOTO_ID,             //1
    };
    /**
     * Index of PHOTO_ID in contactProjection; ContactQueryHandler reads the same column as the
     * literal 1, so both must change with the array order.
     */
    private final int COLUMN_CONTACTS_PHOTO_ID = 1;
    final String[] emailProjection = {
            Email.CONTACT_ID,
            Email.LOOKUP_KEY
    };
    final MessageListAdapter adapter;
    final String[] phoneProjection = {
            Phone.CONTACT_ID,
            Phone.LOOKUP_KEY
    };
    Drawable defaultAvatar;
    AsyncQueryHandler queryHandler;
    HashMap<String, ContactAvatar> avatarCache;

    public ContactLoadState(MessageListAdapter mAdapter) {
        avatarCache = new HashMap<String, ContactAvatar>();
        defaultAvatar = null;

        adapter = mAdapter;
        // Needs adapter.context already set, because the content resolver comes from it.
        queryHandler = new ContactQueryHandler(this, this.adapter.context.getContentResolver());
    }
}
