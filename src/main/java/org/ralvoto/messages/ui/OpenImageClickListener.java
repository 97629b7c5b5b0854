package org.ralvoto.messages.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class OpenImageClickListener implements View.OnClickListener
{

    final MessageListItem item;
    final String path;

    OpenImageClickListener(MessageListItem messagelistitem, String s)
    {
        item = messagelistitem;
        path = s;
    }

    public final void onClick(View view)
    {
        if(!item.inSelectMode)
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen viewer read the file
            // URI.
            intent.addFlags(1);
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            item.mContext.startActivity(intent);
        }
    }
}
