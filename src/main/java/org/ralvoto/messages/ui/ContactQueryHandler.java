/*
 * Runs the contact photo lookup as a chain of asynchronous queries, where each result starts the
 * next query with the same ContactAvatar as cookie. Tokens 101 and 102 resolve a phone number or
 * an email to a contact id and lookup key, 201 reads the contact's photo id, and 301 decodes the
 * photo and asks the adapter to rebind the rows showing that address. Any stage that yields no row
 * falls back to the shared default avatar and ends the chain.
 */
package org.ralvoto.messages.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.util.Log;

import org.ralvoto.messages7pro.R;

/**
 * Contact query handler.
 */
final class ContactQueryHandler extends AsyncQueryHandler {
    final ContactLoadState state;

    ContactQueryHandler(ContactLoadState contactLoadState, ContentResolver contentResolver) {
        super(contentResolver);
        this.state = contactLoadState;
    }

    @Override
    protected final void onQueryComplete(int token, Object arg1, Cursor cursor) {
        super.onQueryComplete(token, arg1, cursor);

        // Every query in the chain is started with a ContactAvatar cookie, so this cast holds for
        // all four tokens.
        ContactAvatar contactAvatar = (ContactAvatar) arg1;
        switch (token) {
            case 101:
                //Phone.CONTACT_ID, Phone.LOOKUP_KEY
                boolean done = false;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        contactAvatar.contactId = cursor.getLong(0);
                        String lookupKey = cursor.getString(1);
                        // lookupUri is kept on the avatar for getLookupUri callers and also serves
                        // as the URI of the next query.
                        contactAvatar.lookupUri = ContactsContract.Contacts.getLookupUri(contactAvatar.contactId, lookupKey);
                        contactAvatar.state.queryHandler.startQuery(201, contactAvatar, contactAvatar.lookupUri,
                                contactAvatar.state.contactProjection,
                                null, null, null);
                        done = true;
                    }
                    // The cursor is closed after its values are copied; the next stage gets its
                    // own cursor.
                    cursor.close();
                }
                if (!done) {
                    loadDefaultAvatar(contactAvatar);
                }
                break;
            case 102:
                //Email.CONTACT_ID, Email.LOOKUP_KEY
                boolean done2 = false;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        contactAvatar.contactId = cursor.getLong(0);
                        String lookupKey = cursor.getString(1);
                        contactAvatar.lookupUri = ContactsContract.Contacts.getLookupUri(contactAvatar.contactId, lookupKey);
                        contactAvatar.state.queryHandler.startQuery(201, contactAvatar, contactAvatar.lookupUri,
                                contactAvatar.state.contactProjection,
                                null, null, null);
                        done2 = true;
                    }
                    cursor.close();
                }
                if (!done2) {
                    loadDefaultAvatar(contactAvatar);//使用默认联系人头像
                }
                break;
            case 201:
                //Contacts._ID, Contacts.PHOTO_ID
                boolean done3 = false;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Column 1 is PHOTO_ID in contactProjection, and the photo row is then
                        // fetched from the data table by that id.
                        long photoId = cursor.getLong(1);
                        final Uri photoUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
                        // The projection holds only Photo.PHOTO, so loadAvatar finds the blob at
                        // column 0.
                        contactAvatar.state.queryHandler.startQuery(301, contactAvatar, photoUri,
                                new String[]{
                                        Photo.PHOTO
                                },
                                null,
                                null,
                                null);
                        done3 = true;
                    }
                    cursor.close();
                }

                if (!done3) {
                    loadDefaultAvatar(contactAvatar);
                }
                break;
            case 301:
                //Photo.PHOTO
                if (!contactAvatar.loadAvatar(cursor)) {
                    loadDefaultAvatar(contactAvatar);
                } else {
                    this.state.adapter.rebindItems(contactAvatar.address);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the default picture once and shares that one drawable, through the load state, with
     * every avatar that has no photo. An OutOfMemoryError is logged and leaves the avatar
     * unchanged.
     */
    private void loadDefaultAvatar(final ContactAvatar contactAvatar) {
        try {
            if (contactAvatar.state.defaultAvatar == null) {
                Bitmap defaultAvatar = BitmapFactory.decodeResource(
                        contactAvatar.state.adapter.context.getResources(),
                        R.drawable.ic_contact_picture);
                contactAvatar.state.defaultAvatar = new BitmapDrawable(contactAvatar.state.adapter.context.getResources(), defaultAvatar);
            }
            contactAvatar.avatar = contactAvatar.state.defaultAvatar;
        } catch (OutOfMemoryError e) {
            Log.e("MessageListAdapter", "loadDefaultAvatar: out of memory: ", e);
        }
    }
}
