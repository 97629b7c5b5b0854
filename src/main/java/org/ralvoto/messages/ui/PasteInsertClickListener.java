/*
 * Paste action for the three-button edit popup. Unlike the empty-field paste, it inserts clipboard
 * text at the editor's selection start and keeps the existing text. Clips are read the same way as
 * the empty-field paste: a ClipData item above API level 10, otherwise the legacy text clipboard.
 * A clip URI is attached through attachFromMessageUri when it belongs to the messages MMS
 * provider, and through attachByUri otherwise. Afterwards it dismisses and clears mEditPopup.
 */
package org.ralvoto.messages.ui;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

final class PasteInsertClickListener implements View.OnClickListener{
	
	final LongClickPasteListener owner;
	
	PasteInsertClickListener(LongClickPasteListener owner){ this.owner = owner; }
	
	public final void onClick(View v) {
		if(android.os.Build.VERSION.SDK_INT > 10)
		{	
			ClipData.Item item = owner.activity.getClipboardItem();
			// With no clip item the method returns before mEditPopup is dismissed.
			if(item == null)
			{
				return;
			}
			if(!TextUtils.isEmpty(item.getText()) && !"[img]".equals(item.getText())) {
				CharSequence cs = item.getText();
				// Text goes in at the selection start, so a selected range is kept rather than
				// replaced. For example, inserting "xy" with "abc" selected from index 1 gives
				// "axybc".
				owner.activity.mTextEditor.getEditableText().insert(owner.activity.mTextEditor.getSelectionStart(), cs);
			}
			
			Uri uri = item.getUri();
			// A clip without a URI skips the attach step below.
			if(uri != null && !TextUtils.isEmpty(uri.toString()))
			{
				Log.i("abc", "--------paste uri:"+uri);
				if(uri.toString().contains("content://org.ralvoto.messages.provider.mms"))
				{
					owner.activity.attachFromMessageUri(uri);
				}
				else
				{
				    owner.activity.attachByUri(uri);
				}
			}
		}
		else
		{
			@SuppressWarnings("deprecation")
			android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager)owner.activity.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence cs = clipboardManager.getText();
			if(!TextUtils.isEmpty(cs))
			{
				owner.activity.mTextEditor.getEditableText().insert(owner.activity.mTextEditor.getSelectionStart(), cs);
			}
		}
		
		// Only mEditPopup is closed here, matching the popup that hosts this paste button.
		if(owner.activity.mEditPopup != null  &&  owner.activity.mEditPopup.isShowing())
		{
			owner.activity.mEditPopup.dismiss();
			owner.activity.mEditPopup = null;
		}
	}
	
}
