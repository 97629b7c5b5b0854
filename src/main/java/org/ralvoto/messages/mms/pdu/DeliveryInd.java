package org.ralvoto.messages.mms.pdu;

/**
 * A downloaded message (m_type 132, the retrieved message).
 */
public class DeliveryInd extends MultimediaMessagePdu {
    public DeliveryInd() {
        super(132);
    }
}
