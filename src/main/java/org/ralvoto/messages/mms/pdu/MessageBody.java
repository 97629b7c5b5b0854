package org.ralvoto.messages.mms.pdu;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a message, in order.
 */
public class MessageBody {
    private final List<RetrievedMessage> mParts = new ArrayList<RetrievedMessage>();

    public void addPart(RetrievedMessage part) {
        mParts.add(part);
    }

    public RetrievedMessage getPart(int index) {
        return mParts.get(index);
    }

    public int getPartsNum() {
        return mParts.size();
    }
}
