package org.ralvoto.messages.mms.pdu;

/**
 * A message as the MMS headers describe it: its type (m_type) and its sender.
 */
public class GenericPdu {
    private final int mMessageType;
    private EncodedStringValue mFrom;

    GenericPdu(int messageType) {
        mMessageType = messageType;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public EncodedStringValue getFrom() {
        return mFrom;
    }

    public void setFrom(EncodedStringValue from) {
        mFrom = from;
    }
}
