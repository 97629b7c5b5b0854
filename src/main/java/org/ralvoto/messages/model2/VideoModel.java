/*
 * Represents a video attachment. The Uri constructor reads the file name and MIME type from the
 * media store row for that Uri. If the type is mp4 but the file has a 3GPP extension, it switches
 * the type to video/3gpp. It then calls initMedia and registers the final type. The other two
 * constructors pass their arguments straight to MediaModel.
 */
package org.ralvoto.messages.model2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import org.ralvoto.messages.data.DataBuffer;
import org.ralvoto.messages.mms.MmsException;

public final class VideoModel extends MediaModel {
    @Override
    protected final boolean isPlayable() {
        return true;
    }

    public VideoModel(Context context, Uri uri, MediaListener l)
            throws MmsException {
        // Delegating first sets the context and Uri that the query below needs. The type and
        // source name are filled in afterwards.
        this(context, null, null, uri, l);

        // Look up the file name and the content type of the uri.
        ContentResolver cr = mContext.getContentResolver();
        // A null cursor means the Uri could not be queried, and a cursor with no rows is rejected
        // just below.
        Cursor c = SqliteWrapper.query(mContext, cr, uri, null, null, null, null);
        if (c == null) {
            throw new MmsException("Bad URI: " + uri);
        }
        // The finally block closes the cursor even when one of the MmsExceptions below is thrown.
        try {
            if (!c.moveToFirst()) {
                throw new MmsException("Nothing found: " + uri);
            }
            String data = c.getString(c.getColumnIndexOrThrow(
                    MediaStore.Video.Media.DATA));
            // Keeps only the part after the last slash. For example, "/sdcard/DCIM/clip.3gp" gives
            // "clip.3gp", and a path with no slash is kept whole.
            mSrc = data.substring(data.lastIndexOf('/') + 1);

            // Correct MediaStore.Video.Media.MIME_TYPE for 3gpp video.
            mContentType = c.getString(c.getColumnIndexOrThrow(
                    MediaStore.Video.Media.MIME_TYPE));
            if (TextUtils.isEmpty(mContentType)) {
                throw new MmsException("Type of media is unknown.");
            } else if (mContentType.equals("video/mp4") && !TextUtils.isEmpty(mSrc)) {
                int index = mSrc.lastIndexOf(".");
                if (index != -1) {
                    try {
                        String ext = mSrc.substring(index + 1);
                        if (!TextUtils.isEmpty(ext) &&
                                (ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("3gpp")
                                        || ext.equalsIgnoreCase("3g2"))) {
                            mContentType = "video/3gpp";
                        }
                    } catch (IndexOutOfBoundsException e) {
                        Log.v("Mms/media", "Media extension is unknown.");
                    }
                }
            }

            if (Log.isLoggable("Mms:app", Log.VERBOSE)) {
                Log.v("Mms/media", "New VideoModel created: mSrc=" + mSrc + " mContentType=" + mContentType
                        + " mUri=" + uri);
            }
        } finally {
            c.close();
        }

        // Runs only after mSrc and mContentType are set, so initMedia and the registry see the
        // corrected type.
        initMedia();
        MediaTypeRegistry.getInstance().register(mContentType);
    }

    public VideoModel(Context context, String type, String src, Uri uri, MediaListener l)
            throws MmsException {
        super(context, "video", type, src, uri, l);
    }

    public VideoModel(Context context, String type, String src, DataBuffer buffer, MediaListener l)
            throws IOException {
        super(context, "video", type, src, buffer, l);
    }
}
