/*
 * Shows a thumbnail for the first media part of a message model, choosing image first, then video,
 * then audio. present expects model to be a PreviewSource and view to be a SlideMediaSetter,
 * casting both. It resets the view and passes it the media, or a DRM icon when the media is
 * protected. Model change notices are ignored, so present must be called again to show new
 * content.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.ralvoto.messages.model2.AudioModel;
import org.ralvoto.messages.model2.ImageModel;
import org.ralvoto.messages.model2.MediaPart;
import org.ralvoto.messages.model2.MessageModel;
import org.ralvoto.messages.model2.PreviewSource;
import org.ralvoto.messages.model2.VideoModel;
import org.ralvoto.messages7pro.R;

public class MmsThumbnailPresenter extends AbstractPresenter {
    public MmsThumbnailPresenter(
            Context context, Resettable view, MessageModel model) {
        super(context, view, model);
    }

    @Override
    public void onModelChanged(MessageModel model, boolean dataChanged) {
        // Ignore
    }

    @Override
    public void present() {
        // Only part 0 is shown; with no part the view is left untouched, not even reset.
        MediaPart part = ((PreviewSource) model).getPart(0);

        if (part != null) {
            SlideMediaSetter slideMediaView = (SlideMediaSetter) view;

            // Resetting first clears whatever an earlier present or a reused view left behind.
            slideMediaView.reset();

            // Image or video/audio thumbnail
            if (part.hasImage()) {
                ImageModel imageModel = part.getImage();

                // Protected media is never decoded; the view gets the source with a DRM icon
                // bitmap instead.
                if (imageModel.isDrmProtected()) {
                    showDrmIcon(slideMediaView, imageModel.getSource());
                } else {
                    slideMediaView.setImage(imageModel.getSource(), imageModel.getBitmap());
                }
            } else if (part.hasVideo()) {
                VideoModel videoModel = part.getVideo();

                if (videoModel.isDrmProtected()) {
                    showDrmIcon(slideMediaView, videoModel.getSource());
                } else {
                    slideMediaView.setVideo(videoModel.getSource(), videoModel.getUri());
                }
            } else if (part.hasAudio()) {
                AudioModel audioModel = part.getAudio();

                if (audioModel.isDrmProtected()) {
                    showDrmIcon(slideMediaView, audioModel.getSource());
                } else {
                    slideMediaView.setAudio(
                            audioModel.getUri(), audioModel.getSource(), audioModel.getExtras());
                }
            }
        }
    }

    private void showDrmIcon(SlideMediaSetter mediaSetter, final String uri) {
        try {
            // If decoding the icon runs out of memory, the error is logged and the view stays
            // reset with nothing shown.
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_mms_drm_protected);
            mediaSetter.setImage(uri, bm);
        } catch (OutOfMemoryError e) {
            Log.e("MmsThumbnailPresenter", "showDrmIcon: out of memory: ", e);
        }
    }
}
