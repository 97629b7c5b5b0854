package org.ralvoto.messages.model2;

import android.content.Context;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.ralvoto.messages.mms.ContentType;
import org.ralvoto.messages.mms.MmsException;
import org.ralvoto.messages.mms.pdu.ByteConverter;
import org.ralvoto.messages.mms.pdu.GenericPdu;
import org.ralvoto.messages.mms.pdu.MessageBody;
import org.ralvoto.messages.mms.pdu.MultimediaMessagePdu;
import org.ralvoto.messages.mms.pdu.RetrievedMessage;

/**
 * The slides of a message, built from its parts. A new slide starts where a part's kind is already
 * on the current slide, so a text and an image make one slide.
 */
public final class PreviewSource extends MessageModel implements MediaListener {
    private final ArrayList<MediaPart> mParts = new ArrayList<MediaPart>();

    private PreviewSource() {
    }

    /**
     * The body of the message at uri. Only a sent or a retrieved message has one; any other
     * message throws.
     */
    public static MessageBody load(Context context, Uri uri) throws MmsException {
        GenericPdu pdu = ByteConverter.getInstance(context).load(uri);
        if (!(pdu instanceof MultimediaMessagePdu)) {
            throw new MmsException("Message has no body: " + uri);
        }
        return ((MultimediaMessagePdu) pdu).getBody();
    }

    public static PreviewSource fromUri(Context context, Uri uri) throws MmsException {
        return from(context, load(context, uri));
    }

    /**
     * Parts that are not text, image, video or audio (e.g. a SMIL layout) are left out.
     */
    public static PreviewSource from(Context context, MessageBody body) throws MmsException {
        PreviewSource source = new PreviewSource();
        MediaPart part = null;
        for (int i = 0; i < body.getPartsNum(); i++) {
            RetrievedMessage pduPart = body.getPart(i);
            String type = new String(pduPart.getContentType());
            byte[] location = pduPart.getContentLocation();
            if (location == null) {
                location = pduPart.getName();
            }
            if (location == null) {
                location = pduPart.getFilename();
            }
            String src = (location != null) ? new String(location) : null;
            Uri uri = pduPart.getDataUri();
            MediaModel media;
            if ("text/plain".equals(type)) {
                media = new TextModel(context, type, src, pduPart.getCharset(), pduPart.getData(), source);
            } else if (ContentType.isImageType(type)) {
                media = new ImageModel(context, type, src, uri, source);
            } else if (ContentType.isVideoType(type)) {
                media = new VideoModel(context, type, src, uri, source);
            } else if (ContentType.isAudioType(type)) {
                media = new AudioModel(context, type, src, uri, source);
            } else {
                continue;
            }
            if (part == null || !part.add(media)) {
                part = new MediaPart();
                part.add(media);
                source.mParts.add(part);
            }
        }
        return source;
    }

    public int size() {
        return mParts.size();
    }

    /**
     * Null past the last slide.
     */
    public MediaPart getPart(int index) {
        return (index < mParts.size()) ? mParts.get(index) : null;
    }

    public int getCurrentMessageSize() {
        int size = 0;
        for (MediaPart part : mParts) {
            size += part.getSlideSize();
        }
        return size;
    }

    /**
     * One part per medium, slide after slide: text as UTF-8 data, the others by their uri.
     */
    public MessageBody build() {
        MessageBody body = new MessageBody();
        for (MediaPart part : mParts) {
            for (MediaModel media : part.mediaList()) {
                RetrievedMessage pduPart = new RetrievedMessage();
                pduPart.setContentType(media.getContentType().getBytes());
                if (media.getSource() != null) {
                    pduPart.setContentLocation(media.getSource().getBytes());
                }
                if (media instanceof TextModel) {
                    pduPart.setCharset(106);
                    pduPart.setData(((TextModel) media).getText().getBytes(StandardCharsets.UTF_8));
                } else {
                    pduPart.setDataUri(media.getUri());
                }
                body.addPart(pduPart);
            }
        }
        return body;
    }

    /**
     * Points the media at the stored parts of body, which build() made from them.
     */
    public void store(MessageBody body) {
        int i = 0;
        for (MediaPart part : mParts) {
            for (MediaModel media : part.mediaList()) {
                media.setUri(body.getPart(i++).getDataUri());
            }
        }
    }

    @Override
    public void onMediaChanged(MediaModel media) {
        notifyObservers(true);
    }
}
