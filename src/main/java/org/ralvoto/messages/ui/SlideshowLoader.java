/*
 * Runnable that loads a slideshow from a URI off the UI thread. It stores the result on
 * SlideshowActivity, then posts a message to the activity's handler, which calls showSlides.
 */
package org.ralvoto.messages.ui;

import android.net.Uri;
import android.os.Message;
import android.util.Log;

import org.ralvoto.messages.mms.MmsException;
import org.ralvoto.messages.model2.PreviewSource;

final class SlideshowLoader
    implements Runnable
{
	final SlideshowActivity activity;
    final Uri uri;

    SlideshowLoader(SlideshowActivity slideshowactivity, Uri uri1)
    {
        activity = slideshowactivity;
        uri = uri1;
    }

    /**
     * Loads the slideshow, then sends a message so that showSlides runs on the handler's thread.
     */
    public final void run()
    {
        try
        {
            // The slideshow is assigned before the message is sent, so the handler sees it set
            // when it runs.
            activity.slideshow = PreviewSource.load(activity, uri);
            Message msg = new Message();
            msg.what = 1;
            activity.handler.sendMessage(msg);
        }
        catch(MmsException e)
        {
            // On MmsException no message is sent, so showSlides never runs for this load.
            Log.e("SlideshowActivity", "Cannot present the slide show.", e);
        }
    }
}
