package org.ralvoto.messages.model2;

import java.util.ArrayList;
import java.util.List;

/**
 * One slide of a message: at most one text, one image, one video and one audio.
 */
public final class MediaPart {
    private TextModel mText;
    private ImageModel mImage;
    private VideoModel mVideo;
    private AudioModel mAudio;

    /**
     * False when the slide already holds a medium of that kind, or an image or video is added
     * where the other is; the medium then belongs on a new slide.
     */
    boolean add(MediaModel media) {
        if (media instanceof TextModel && mText == null) {
            mText = (TextModel) media;
        } else if (media instanceof ImageModel && mImage == null && mVideo == null) {
            mImage = (ImageModel) media;
        } else if (media instanceof VideoModel && mImage == null && mVideo == null) {
            mVideo = (VideoModel) media;
        } else if (media instanceof AudioModel && mAudio == null) {
            mAudio = (AudioModel) media;
        } else {
            return false;
        }
        return true;
    }

    /**
     * The media in the order a message stores them: text, image, video, audio.
     */
    List<MediaModel> mediaList() {
        List<MediaModel> list = new ArrayList<MediaModel>();
        for (MediaModel media : new MediaModel[]{mText, mImage, mVideo, mAudio}) {
            if (media != null) {
                list.add(media);
            }
        }
        return list;
    }

    /**
     * The medium that shows: image, video or audio before text.
     */
    public MediaModel getMedia() {
        if (mImage != null) {
            return mImage;
        } else if (mVideo != null) {
            return mVideo;
        } else if (mAudio != null) {
            return mAudio;
        }
        return mText;
    }

    public int getSlideSize() {
        int size = 0;
        for (MediaModel media : mediaList()) {
            size += media.getMediaSize();
        }
        return size;
    }

    public boolean hasText() {
        return mText != null;
    }

    public boolean hasImage() {
        return mImage != null;
    }

    public boolean hasVideo() {
        return mVideo != null;
    }

    public boolean hasAudio() {
        return mAudio != null;
    }

    public TextModel getTextModel() {
        return mText;
    }

    public ImageModel getImage() {
        return mImage;
    }

    public VideoModel getVideo() {
        return mVideo;
    }

    public AudioModel getAudio() {
        return mAudio;
    }
}
