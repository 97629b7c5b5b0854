/*
 * Rebuilds the attachment preview after the pending attachments have loaded. It restores the
 * editor text from the working message and saves the draft. It then walks every part of every
 * pending preview source, collecting bitmaps and text strings into the attachment list in part
 * order and feeding the images back into the working message. Finally it clears the loading flag
 * and shows the collected content.
 */
package org.ralvoto.messages.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import org.ralvoto.messages.model2.ImageModel;
import org.ralvoto.messages.model2.PreviewSource;
import org.ralvoto.messages.model2.TextModel;

final class AttachmentRefreshHandler extends Handler {

    final ComposeMessageActivity activity;

    AttachmentRefreshHandler(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (activity.mWorkingMessage.hasText()) {
            activity.mTextEditor.setText(activity.mWorkingMessage.getText());
        }
        activity.mWorkingMessage.updateDraft();
        // The list is cleared first so that repeated refreshes don't duplicate entries.
        activity.mAttachmentList.clear();
        for (int i = 0; i < activity.mPendingAttachments.size(); i++) {
            PreviewSource previewSource = (PreviewSource) activity.mPendingAttachments.get(i);
            for (int j = 0; j < previewSource.size(); j++) {
                ImageModel image = previewSource.getPart(j).getImage();
                if (image != null) {
                    Bitmap bm = image.getBitmap();
                    if (bm != null) {
                        activity.mAttachmentList.add(bm);
                        // An image without a decoded bitmap is skipped entirely: it is neither
                        // listed nor added to the message.
                        activity.mWorkingMessage.addImage(image);
                    }
                }
                TextModel textModel = previewSource.getPart(j).getTextModel();
                if (textModel != null) {
                    String text = textModel.getText();
                    activity.mAttachmentList.add(text);
                    // Each text part found is listed and then clears the working message text, so
                    // the text lives only in the attachment list.
                    activity.mWorkingMessage.clearText();
                }
            }
        }
        activity.mAttachmentLoading = false;
        activity.showMessageContent(activity.mAttachmentList);
    }
}
