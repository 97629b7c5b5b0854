package org.ralvoto.messages.ui;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.ralvoto.messages.mms.pdu.RetrievedMessage;
import org.ralvoto.messages7pro.R;

/**
 * Attaches the resized copy of a big image, kept as a file in the cache; none made is an error.
 */
final class MessageLoadedHandler implements MessageLoadedListener {
    final ComposeMessageActivity activity;

    MessageLoadedHandler(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void deliver(RetrievedMessage part, boolean append) {
        if (part == null) {
            activity.notifyAttachmentState(-2, R.string.em_type_picture);
            return;
        }
        File file = new File(activity.getCacheDir(), "resized_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(part.getData());
        } catch (IOException e) {
            activity.notifyAttachmentState(-4, R.string.em_type_picture);
            return;
        }
        activity.attachImage(Uri.fromFile(file), append);
    }
}
