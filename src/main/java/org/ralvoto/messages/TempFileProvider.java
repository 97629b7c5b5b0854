package org.ralvoto.messages;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The scrap file a camera writes its picture to: SCRAP_CONTENT_URI opens the one file at
 * getScrapPath, created on the first write. VCARD_CONTENT_URI/<name> opens the vCard of that name
 * in external storage, which a share hands to another app.
 */
public class TempFileProvider extends ContentProvider {
    public static final Uri SCRAP_CONTENT_URI = Uri.parse("content://org.ralvoto.messages.tempfile7pro/scrapSpace");
    public static final Uri VCARD_CONTENT_URI = Uri.parse("content://org.ralvoto.messages.tempfile7pro/vcard");

    public static String getScrapPath(Context context) {
        return new File(context.getCacheDir(), ".temp.jpg").getPath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getScrapPath(getContext()));
        if (isVcard(uri)) {
            file = new File(Environment.getExternalStorageDirectory(), new File(uri.getLastPathSegment()).getName());
        }
        return ParcelFileDescriptor.open(file,
                ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
    }

    private static boolean isVcard(Uri uri) {
        return uri.getPathSegments().size() == 2 && "vcard".equals(uri.getPathSegments().get(0));
    }

    @Override
    public String getType(Uri uri) {
        return isVcard(uri) ? "text/x-vcard" : "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
