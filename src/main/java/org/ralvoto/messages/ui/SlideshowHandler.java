package org.ralvoto.messages.ui;

import android.os.Handler;
import android.os.Message;

final class SlideshowHandler extends Handler
{
    final SlideshowActivity activity;
    SlideshowHandler(SlideshowActivity slideshowactivity)
    {
        super();
        activity = slideshowactivity;
    }

    /**
     * msg.what is ignored. Every message, including SlideshowLoader's what=1, leads to
     * showSlides.
     */
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        activity.showSlides();
    }
}
