/*
 * Holds one address's contact lookup result and avatar drawable. queryContact starts the first
 * asynchronous lookup and passes itself as the cookie. ContactQueryHandler then fills contactId
 * and lookupUri from later stages, and loadAvatar turns the final photo cursor into the avatar.
 */
package org.ralvoto.messages.ui;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;

import org.ralvoto.messages.provider.AddressUtils;

public final class ContactAvatar {
    Drawable avatar;
    long contactId;
    Uri lookupUri;
    final ContactLoadState state;
    final String address;

    ContactAvatar(ContactLoadState state2, String address2) {
        this.state = state2;
        this.address = address2;
    }

    public final Uri getLookupUri() {
        return lookupUri;
    }

    /**
     * Expects the photo cursor, whose column 0 is the photo blob. Returns true only when a
     * drawable was built; any exception, such as a null blob failing on photo.length, leaves
     * avatar unchanged and returns false.
     */
    final boolean loadAvatar(Cursor cursor) {
        boolean hasElement = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                try {
                    byte[] photo = cursor.getBlob(0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length, null);
                    avatar = new BitmapDrawable(state.adapter.context.getResources(), bitmap);
                    hasElement = true;
                } catch (Exception e) {

                }
            }
        }
        return hasElement;
    }

    // 按电话号码或邮箱地址开始查询联系人；地址两者都不是时返回false
    final boolean queryContact() {
        // Tokens 101 and 102 tell ContactQueryHandler which projection the result rows follow. The
        // address is URI-encoded so characters such as + survive in the path.
        boolean started;
        if (AddressUtils.isPhoneNumber(address)) {
            state.queryHandler.startQuery(101, this,
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address)),
                    state.phoneProjection, null, null, null);
            started = true;
        } else if (AddressUtils.isEmailAddress(address)) {
            state.queryHandler.startQuery(102, this,
                    Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI, Uri.encode(address)),
                    state.emailProjection, null, null, null);
            started = true;
        } else {
            started = false;
        }
        return started;
    }
}
