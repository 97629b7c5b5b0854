package org.ralvoto.messages.mms;

/**
 * Tells the kind of a part from its MIME type. A null type is of no kind.
 */
public final class ContentType {
    private ContentType() {
    }

    public static boolean isImageType(String type) {
        return (type != null) && type.startsWith("image/");
    }

    public static boolean isVideoType(String type) {
        return (type != null) && type.startsWith("video/");
    }

    public static boolean isAudioType(String type) {
        return (type != null) && type.startsWith("audio/");
    }
}
