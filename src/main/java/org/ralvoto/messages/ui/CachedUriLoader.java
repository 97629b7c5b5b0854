/*
 * Caches one MessageBody in static fields. A repeat call with an equal Uri returns it without
 * reloading, and a failed load logs and returns null.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import org.ralvoto.messages.mms.MmsException;
import org.ralvoto.messages.mms.pdu.MessageBody;
import org.ralvoto.messages.model2.PreviewSource;

final class CachedUriLoader {
	private static MessageBody cachedValue;
	private static Uri cachedUri;

	public static MessageBody load(Context context, Uri uri)
	{
		if (uri.equals(cachedUri)) {
			return cachedValue;
		}
		try {
			cachedValue = PreviewSource.load(context, uri);
			// cachedUri is set only after PreviewSource.load succeeds, so a failure keeps the
			// earlier Uri and body paired.
			cachedUri = uri;
		} catch (MmsException e) {
			Log.e("Mms/compose", e.getMessage(), e);
			return null;
		}
		return cachedValue;
	}
}
