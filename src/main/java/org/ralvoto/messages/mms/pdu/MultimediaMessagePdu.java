package org.ralvoto.messages.mms.pdu;

import java.util.ArrayList;
import java.util.List;

/**
 * A message that carries its parts: subject, recipients, date in seconds, and the body.
 */
public class MultimediaMessagePdu extends GenericPdu {
    private EncodedStringValue mSubject;
    private final List<EncodedStringValue> mTo = new ArrayList<EncodedStringValue>();
    private long mDate;
    private MessageBody mBody;

    MultimediaMessagePdu(int messageType) {
        super(messageType);
        mBody = new MessageBody();
    }

    public MessageBody getBody() {
        return mBody;
    }

    public void setBody(MessageBody body) {
        mBody = body;
    }

    public EncodedStringValue getSubject() {
        return mSubject;
    }

    public void setSubject(EncodedStringValue subject) {
        mSubject = subject;
    }

    public List<EncodedStringValue> getTo() {
        return mTo;
    }

    public void addTo(EncodedStringValue to) {
        mTo.add(to);
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }
}
