/*
 * Paste action for the paste-only popup shown on an empty compose field. It replaces the editor
 * text with clipboard text and can also attach a clipboard URI. Above API level 10 it reads a
 * ClipData item through the activity. Content URIs from the messages MMS provider go to
 * attachFromMessageUri, and other URIs go to attachByUri. Older levels read plain text from the
 * legacy text ClipboardManager. It finishes by dismissing and clearing the activity's pastePopup.
 */
package org.ralvoto.messages.ui;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import org.ralvoto.messages.FeatureFlags;

final class PasteClickListener2 implements View.OnClickListener{
	
	final LongClickPasteListener owner;
	
	PasteClickListener2(LongClickPasteListener owner){ this.owner = owner;}
    
	public final void onClick(View v) {
		if(android.os.Build.VERSION.SDK_INT > 10)
		{
			ClipData.Item item = owner.activity.getClipboardItem();
			
			// A null clip item returns early, so the paste popup is left showing and nothing is
			// changed.
			if(item == null)
			{
				return;
			}
			
			// Text equal to the literal "[img]" is not pasted as text, but the same clip may still
			// carry a URI that is attached below.
			if(!TextUtils.isEmpty(item.getText()) && !"[img]".equals(item.getText())) {
				owner.activity.mTextEditor.setText(item.getText());
				int len = item.getText().toString().length();
				int maxPasteLen = FeatureFlags.getMaxTextLength();
				// The cursor goes to the end of the pasted text, capped at the feature maximum
				// length. For example, 500 pasted characters with a limit of 160 put it at 160,
				// while 40 characters put it at 40.
				owner.activity.mTextEditor.setSelection((len <= maxPasteLen)?(len):maxPasteLen);
			}
			Uri uri = item.getUri();
			if(uri != null && !TextUtils.isEmpty(uri.toString()) && uri != null)
			{
				Log.i("abc", "--------paste uri:"+uri);
				// The check is a substring match, so any URI containing the messages MMS provider
				// prefix is treated as an existing message part.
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
				owner.activity.mTextEditor.setText(cs);
				int len = cs.toString().length();
				int maxPasteLen = FeatureFlags.getMaxTextLength();
				// Same end-of-text cursor rule as the newer-API branch, capped at
				// FeatureFlags.getMaxTextLength().
				owner.activity.mTextEditor.setSelection((len <= maxPasteLen)?(len):maxPasteLen);
			}
		}
		
		// Only pastePopup is closed here; mEditPopup belongs to the insert-style paste listener.
		if(owner.activity.pastePopup != null  &&  owner.activity.pastePopup.isShowing())
		{
			owner.activity.pastePopup.dismiss();
			owner.activity.pastePopup = null;
		}
	}
	
}
