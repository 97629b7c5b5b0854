/*
 * Dialog handler that deletes one SMS or MMS row. The constructor picks the provider Uri from the
 * type, and the click starts a delete with token 9700, which ComposeQueryHandler completes.
 */
package org.ralvoto.messages.ui;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;

import org.ralvoto.messages.provider.AddressUtils;
import org.ralvoto.messages.provider.SmsProvider;

final class DeleteMessageClickListener implements DialogInterface.OnClickListener {
	final ComposeMessageActivity activity;
	private final Uri uri;
	private final boolean locked;
	
	public DeleteMessageClickListener(ComposeMessageActivity activity, long msgId, String type, boolean locked) {
		this.activity = activity;
		if ("mms".equals(type))
			uri = ContentUris.withAppendedId(AddressUtils.mmsUri, msgId);
		else
			uri = ContentUris.withAppendedId(SmsProvider.smsUri, msgId);
		this.locked = locked;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// When locked is false, the selection "locked=0" leaves a locked row untouched; when it is
		// true, a null selection deletes the row regardless.
		activity.mQueryHandler.startDelete(9700, null,
        		uri, locked ? null : "locked=0", null);
        dialog.dismiss();
	}
}
