/*
 * Loads a message and returns it through a handler. MessageFetcher reads the URI within the
 * FeatureFlags image limits. The result is posted as a DeliverResultRunnable, which passes it to
 * the callback with showPreview.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import org.ralvoto.messages.FeatureFlags;
import org.ralvoto.messages.mms.pdu.RetrievedMessage;

final class LoadMessageRunnable
    implements Runnable
{

    final Context context;
    final Uri uri;
    final Handler handler;
    final Runnable runnable;
    final MessageLoadedListener callback;
    final boolean showPreview;

    LoadMessageRunnable(Context context1, Uri uri1, Handler handler1, Runnable runnable1, MessageLoadedListener messageloadedlistener, boolean flag)
    {
        context = context1;
        uri = uri1;
        handler = handler1;
        runnable = runnable1;
        callback = messageloadedlistener;
        showPreview = flag;
    }

    public final void run()
    {

        RetrievedMessage retrievedmessage;
        try
        {
            MessageFetcher messagefetcher = new MessageFetcher(context, uri);
            // The size budget is the maximum message size minus 5000, so a limit of 300000 gives
            // 295000.
            retrievedmessage = messagefetcher.fetch(FeatureFlags.getMaxImageWidth(), FeatureFlags.getMaxImageHeight(), FeatureFlags.getMaxMessageSize() - 5000);
        }
        finally
        {
            // The pending runnable is removed whether fetch returns or throws, so it cannot fire
            // after loading ends.
            handler.removeCallbacks(runnable);

        }
        handler.post(new DeliverResultRunnable(this, retrievedmessage));
    }
}
