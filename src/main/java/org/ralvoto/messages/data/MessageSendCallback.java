package org.ralvoto.messages.data;

/**
 * What the compose screen hears from its WorkingMessage while it is edited and sent.
 */
public interface MessageSendCallback {
    void onPreMessageSent();

    void onMessageSent();

    void onMaxPendingMessagesReached();

    void onAttachmentChanged();

    void onAttachmentError(int error);

    void onProtocolChanged(boolean emsgMode);
}
