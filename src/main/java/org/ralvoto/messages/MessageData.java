package org.ralvoto.messages;

/**
 * One e-message as XMPPReceiver got it. The sender's resource is the 32-character client id
 * followed by the sender's phone number, so fromResource (the part after the client id) is the
 * phone number, or null when the sender gave none. The receiving account, token and user id are
 * not kept.
 */
final class MessageData {
    final String from;
    final String fromUserId;
    final String fromClientId;
    final String fromPhone;
    final String subject;
    final String body;
    final String messageId;

    MessageData(String userId, String account, String token, String from, String fromUserId,
                String fromClientId, String fromResource, String subject, String body, String messageId) {
        this.from = from;
        this.fromUserId = fromUserId;
        this.fromClientId = fromClientId;
        this.fromPhone = fromResource;
        this.subject = subject;
        this.body = body;
        this.messageId = messageId;
    }
}
