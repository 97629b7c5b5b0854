package org.ralvoto.messages.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.view.View;

import org.ralvoto.messages.transaction.TransactionService;
import org.ralvoto.messages7pro.R;

final class DownloadClickListener implements View.OnClickListener
{

    final MessageListItem item;
    final MessageItemData message;

    DownloadClickListener(MessageListItem messagelistitem, MessageItemData rawmessage)
    {
        item = messagelistitem;
        message = rawmessage;
    }

    public final void onClick(View view)
    {
        // The status switches to downloading before the service starts, so the row updates at
        // once.
        item.statusText.setText(R.string.em_downloading);
        item.statusText.setTextColor(item.mContext.getResources().getColor(R.color.mms_text_downloading));
        Intent intent = new Intent(item.mContext, TransactionService.class);
        intent.putExtra("uri", (new StringBuilder("content://mms/")).append(ContentUris.parseId(message.uri)).toString());
        intent.putExtra("type", 1);
        item.mContext.startService(intent);
    }
}
