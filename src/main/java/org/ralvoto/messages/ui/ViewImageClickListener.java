/*
 * Opens a clicked view's tagged image URI in an external viewer.
 */
package org.ralvoto.messages.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ViewImageClickListener
    implements android.view.View.OnClickListener
{
	final SlideshowActivity activity;

    ViewImageClickListener(SlideshowActivity slideshowactivity)
    {
        activity = slideshowactivity;
    }

    public final void onClick(View v)
    {
        // Views without a tag are ignored; a tag that is not a Uri throws ClassCastException at
        // the cast.
        if(v.getTag() != null)
        {
            Uri uri = (Uri)v.getTag();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(1);
            intent.setDataAndType(uri, "image/*");
            activity.startActivity(intent);
        }
    }
}
