/*
 * Builds a message body from a PreviewSource, has ByteConverter write it to the given URI, then
 * hands the body back to the source's store. With a null source the run does nothing.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import org.ralvoto.messages.mms.MmsException;
import org.ralvoto.messages.mms.pdu.ByteConverter;
import org.ralvoto.messages.mms.pdu.MessageBody;
import org.ralvoto.messages.model2.PreviewSource;

// save message to store
final class SavePreviewRunnable
    implements Runnable
{

    final PreviewSource source;
    final Context context;
    final Uri uri;

    SavePreviewRunnable(PreviewSource previewsource, Context context1, Uri uri1)
    {
        source = previewsource;
        context = context1;
        uri = uri1;
    }

    public final void run()
    {
        if(source != null)
        {
            ByteConverter byteconverter = ByteConverter.getInstance(context);
            try
            {
                MessageBody messagebody = source.build();
                byteconverter.convert(uri, messagebody);
                // store runs only after convert succeeds. An MmsException from build, convert or
                // store skips the remaining steps and is only logged.
                source.store(messagebody);
            }
            catch(MmsException mmsexception)
            {
                Log.e("Mms", "Unable to save message for preview");
            }
        }
    }
}
