package org.ralvoto.messages.mms.pdu;

/**
 * A message not yet downloaded (m_type 130): where it is, how big, and until when (seconds).
 */
public class NotificationInd extends GenericPdu {
    byte[] mContentLocation;
    long mMessageSize;
    long mExpiry;

    public NotificationInd() {
        super(130);
    }

    public byte[] getContentLocation() {
        return mContentLocation;
    }

    public long getMessageSize() {
        return mMessageSize;
    }

    public long getExpiry() {
        return mExpiry;
    }
}
