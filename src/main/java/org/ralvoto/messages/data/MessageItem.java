package org.ralvoto.messages.data;

import org.ralvoto.messages.model2.PreviewSource;

/**
 * 消息的摘要和附件
 */
public final class MessageItem {
    /**
     * The slideshow of a message with an attachment, or null.
     */
    PreviewSource slideshow;

    /**
     * A thread's snippet on one line; none gives "".
     */
    public static String formatSnippet(String snippet) {
        return snippet == null ? "" : snippet.replace('\n', ' ').trim();
    }

    public boolean hasAttachment() {
        return slideshow != null;
    }

    public PreviewSource getSlideshow() {
        return slideshow;
    }
}
