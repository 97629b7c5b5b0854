/*
 * Fixed indices of each field in MessageListAdapter.PROJECTION, so any reordering of that array
 * must be mirrored here. Positions 2, 13 and 14 (thread_id and the second date and read) have no
 * field.
 */
package org.ralvoto.messages.ui;

/**
 * Message table columns.
 */
public final class MessageColumns {

    public int mColumnTransportType;
    public int mColumnMsgId;
    public int mColumnSmsAddress;
    public int mColumnSmsBody;
    public int mColumnMsgDate;
    public int mColumnSmsRead;
    public int mColumnSmsType;
    public int mColumnSmsStatus;
    public int mColumnMsgLocked;
    public int mColumnSmsErrorCode;
    public int mColumnMmsSubject;
    public int mColumnMmsSubjectCharset;
    public int mColumnMmsMessageType;
    public int mColumnMmsMessageBox;
    public int mColumnMmsDeliveryStatus;
    public int mColumnMmsReadStatus;
    public int mColumnMmsErrorType;
    public int mColumnMmsMessageLocked;
    public int mColumnEMessageType;
    public int mColumnSmsSubject;
    public int mColumnEMessageStatus;
    public int mColumnEMessageId;
    public int mColumnEMessageAddress;
    public int mColumnEMessageDate;

    //存放不同行项目对应的index
    public  MessageColumns() {
        mColumnTransportType = 0;
        mColumnMsgId = 1;
        // Shared field.
        mColumnMsgDate = 5;

        // Sms only.
        mColumnSmsAddress = 3;
        mColumnSmsBody = 4;
        mColumnSmsRead = 6;
        mColumnSmsType = 7;
        mColumnSmsStatus = 8;
        mColumnSmsErrorCode = 10;
        mColumnSmsSubject = 22;
        // Mms only.
        mColumnMmsSubject = 11;
        mColumnMmsSubjectCharset = 12;
        mColumnMmsMessageType = 15;
        mColumnMmsMessageBox = 16;
        mColumnMmsDeliveryStatus = 17;
        mColumnMmsReadStatus = 18;
        mColumnMmsErrorType = 19;
        // Both 9 and 20 name a "locked" column; SMS items read 9 and MMS items read 20.
        mColumnMsgLocked = 9;
        mColumnMmsMessageLocked = 20;

        //for eMessage
        mColumnEMessageType = 21;
        mColumnEMessageStatus = 23;
        mColumnEMessageId = 24;
        mColumnEMessageAddress = 25;
        mColumnEMessageDate = 26;
    }
}
