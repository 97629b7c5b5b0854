package org.ralvoto.messages.mms.pdu;

/**
 * A message being sent (m_type 128): what the outbox, sent box and drafts hold.
 */
public class SendReq extends MultimediaMessagePdu {
    public SendReq() {
        super(128);
    }
}
