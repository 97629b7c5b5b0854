/*
 * Turns one row of the merged SMS/MMS cursor into the values a message row displays, reading
 * columns by the indices in MessageColumns. SMS rows are filled straight from the cursor. MMS rows
 * also load the stored PDU through ByteConverter and, for downloaded messages, a PreviewSource of
 * the body parts. The constructor throws MmsException for any type other than "sms" or "mms", and
 * it returns early, leaving later fields at their defaults, when the PDU is not of the expected
 * class. The is* methods classify the item from type, boxType and errType.
 */
package org.ralvoto.messages.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.mms.MmsException;
import org.ralvoto.messages.mms.pdu.ByteConverter;
import org.ralvoto.messages.mms.pdu.DeliveryInd;
import org.ralvoto.messages.mms.pdu.EncodedStringValue;
import org.ralvoto.messages.mms.pdu.GenericPdu;
import org.ralvoto.messages.mms.pdu.MultimediaMessagePdu;
import org.ralvoto.messages.mms.pdu.NotificationInd;
import org.ralvoto.messages.mms.pdu.SendReq;
import org.ralvoto.messages.model2.MediaPart;
import org.ralvoto.messages.model2.PreviewSource;
import org.ralvoto.messages.model2.TextModel;
import org.ralvoto.messages.provider.AddressUtils;
import org.ralvoto.messages.provider.SmsProvider;
import org.ralvoto.messages.util.MessageLoader;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

/**
 * Message item data. From sms and mms.
 */
public final class MessageItemData {
    private static String TAG = "MessageItem";

    final Context context;               //上下文
    final long msgId;                    //短信或者彩信的id
    final int boxType;                  //信息box类型
    final String type;                  //"sms" 或者 "mms"
    String address;                      //发送端号码
    String body;                          //短信的内容 或者 彩信的地址
    String contactName;                      //联系人名字
    String sentOnText;                  //"Sent on"前缀加上时间
    String subjectText;                 //彩信的标题
    /**
     * Set from the first part's text model for downloaded MMS; stays null otherwise.
     */
    String drmText;
    DeliveryStatus deliveryStatus;        //发送报告状态
    /**
     * Preview of the MMS body parts; null for SMS, for undownloaded MMS and after early returns.
     */
    PreviewSource mmsHeaders;            //彩信内容
    Pattern pattern;
    boolean selected;                  //是否为最新的一条emessage收信
    boolean read;                      //读取报告状态
    long date;                         // 短信或彩信的时间
    int errorCode;                    //短信的错误类型
    String subject;                 //短信的主题
    int eMessageStatus;           //eMesage消息状态
    long eMessageDate;             //eMesage消息时间
    int eMessageType;            //EMESSAGE消息类型
    int mmsMessageType;                // 彩信的消息类型 (m_type)
    int errType;                       // 彩信的错误类型,可用于判断是否是eMesage消息
    /**
     * Holds a size: the notification's message size for undownloaded MMS, or the preview's current
     * size once downloaded.
     */
    int mmsStatus;                      //彩信的状态
    boolean isLocked;                    //信息是否被锁
    /**
     * Set from ContactUtils.countSlides on the preview for downloaded MMS.
     */
    int mmsDeliveryCode;
    Uri uri;                                    //短信或者彩信的uri

    MessageItemData(Context context, String type, Cursor cursor, MessageColumns columnsMap,
                    Pattern pattern)
            throws MmsException {
        this.context = context;
        // 获得短息或彩信的ID
        msgId = cursor.getLong(columnsMap.mColumnMsgId);
        this.pattern = pattern;
        this.type = type;

        //短信状态
        if ("sms".equals(type)) {
            // Set delivery status this message
            read = false;// 默认未读
            long status = cursor.getLong(columnsMap.mColumnSmsStatus);
            // Example: -1 gives NONE, 70 gives FAILED, 40 gives PENDING and 0 gives RECEIVED. Any
            // other value below 32, negatives included, also gives RECEIVED.
            if (status == -1L) {
                // No delivery report requested
                // 未申请送达报告
                deliveryStatus = DeliveryStatus.NONE;
            } else if (status >= 64L) {
                // Failure
                // 错误
                deliveryStatus = DeliveryStatus.FAILED;
            } else if (status >= 32L) {
                // Pending
                // 未决
                deliveryStatus = DeliveryStatus.PENDING;
            } else {
                // Success
                // 成功
                deliveryStatus = DeliveryStatus.RECEIVED;
            }

            // 构造uri
            uri = ContentUris.withAppendedId(SmsProvider.smsUri, msgId);
            // 短信通道的类型  如：收信或者发信等类型
            boxType = cursor.getInt(columnsMap.mColumnSmsType);
            // boxType and type must already be set here, because isInOutbox reads both. Outbox
            // items keep date 0 and sentOnText null.
            if (!isInOutbox()) {
                date = cursor.getLong(columnsMap.mColumnMsgDate);
            }
            // 拨打号码
            address = cursor.getString(columnsMap.mColumnSmsAddress);
            // Special box types show the localized self label instead of a contact lookup.
            if (SmsProvider.isSpecialType(boxType)) {
                contactName = context.getString(R.string.em_messagelist_sender_self);
            } else {
                contactName = CacheHelper.get(address, false).getName();
            }

            // 短信内容
            body = cursor.getString(columnsMap.mColumnSmsBody);
            // "Sent on" informational text
            if (!isInOutbox()) {
                // Reads the date column again to build the localized sent-on label.
                long msgDate = cursor.getLong(columnsMap.mColumnMsgDate);
                sentOnText = String.format(context.getString(R.string.em_sent_on),
                        MessageUtils3.formatTimestamp(context, msgDate));
            }

            //是否被锁
            isLocked=cursor.getInt(columnsMap.mColumnMsgLocked) != 0;
            errorCode = cursor.getInt(columnsMap.mColumnSmsErrorCode);

            //主题
            subject = cursor.getString(columnsMap.mColumnSmsSubject);

            // Read for every SMS row; the adapter treats a nonzero eMessageType as an eMessage.
            eMessageType = cursor.getInt(columnsMap.mColumnEMessageType);
            eMessageStatus = cursor.getInt(columnsMap.mColumnEMessageStatus);
            eMessageDate = cursor.getLong(columnsMap.mColumnEMessageDate);


        } else if ("mms".equals(type)) {//彩信
            //构造uri
            uri = ContentUris.withAppendedId(AddressUtils.mmsUri, msgId);

            // Get the information from mms doesn't depend on the mms is sent or received.
            boxType = cursor.getInt(columnsMap.mColumnMmsMessageBox);
            if (!isInOutbox()) {
                date = cursor.getLong(columnsMap.mColumnMsgDate);
            }
            mmsMessageType = cursor.getInt(columnsMap.mColumnMmsMessageType);
            eMessageType = cursor.getInt(columnsMap.mColumnEMessageType);
            errType = cursor.getInt(columnsMap.mColumnMmsErrorType);

            //主题
            String temAub = cursor.getString(columnsMap.mColumnMmsSubject);
            // The stored subject is re-decoded with its charset column; an empty subject leaves
            // subjectText null.
            if (!TextUtils.isEmpty(temAub)) {
                int subCharset = cursor.getInt(columnsMap.mColumnMmsSubjectCharset);
                subjectText = new EncodedStringValue(subCharset,
                        ByteConverter.getBytes(temAub)).getString();
            }
            isLocked = cursor.getInt(columnsMap.mColumnMmsMessageLocked) != 0;

            // Loads the full PDU for this message's URI; its class decides which branch can read
            // the sender and dates.
            ByteConverter persister = ByteConverter.getInstance(this.context);
            GenericPdu pdu = persister.load(uri);
            long dateSent=0;

            // 130 is the undownloaded notification type; only its content location, size and
            // expiry are known.
            if (130 == mmsMessageType) {
                //还未下载
                deliveryStatus = DeliveryStatus.NONE;//设置默认状态 未发送

                NotificationInd notifInd = null;
                if (pdu instanceof NotificationInd) {
                    notifInd = (NotificationInd) pdu;
                }
                if (notifInd == null) {

                    // Leaves address, body and sentOnText unset; deliveryStatus stays NONE.
                    return;
                }
                // 从彩信中获取发件人
                resolveSender(notifInd.getFrom(), uri);
                // body holds the content location bytes as a string, not message text.
                body = new String(notifInd.getContentLocation());
                mmsStatus = (int) notifInd.getMessageSize();
                // PDU times are in seconds; multiplying by 1000 gives milliseconds, e.g. 90 s
                // becomes 90000 ms.
                dateSent = notifInd.getExpiry() * 1000L;
            } else {
                //已下载
                MultimediaMessagePdu mmPdu=null;
                if (pdu instanceof MultimediaMessagePdu) {
                    mmPdu = (MultimediaMessagePdu) pdu;

                }
                if (mmPdu == null) {
                    // Returns before deliveryStatus is assigned, so it stays null for this item.
                    return;
                }

                mmsHeaders = PreviewSource.from(context, mmPdu.getBody());
                mmsDeliveryCode=ContactUtils.countSlides(mmsHeaders);


                // Rows of type 132 are read as DeliveryInd, with the sender resolved from the PDU.
                // All other downloaded rows are taken as sent by this device, and their PDU is
                // expected to be a SendReq.
                if (mmsMessageType == 132) {
                    DeliveryInd ind = null;
                    if (mmPdu instanceof DeliveryInd) {
                        ind = (DeliveryInd) mmPdu;
                    }
                    if (ind == null) {
                        return;
                    }
                    // 从彩信中获取发件人
                    resolveSender(ind.getFrom(), uri);
                    dateSent = ind.getDate() * 1000L;
                } else {
                    // The self label doubles as the address, so the report checks below recognise
                    // this item as sent.
                    address = context.getString(R.string.em_messagelist_sender_self);
                    contactName = address;

                    SendReq readOrig = (SendReq)mmPdu;
                    dateSent = readOrig.getDate() * 1000L;
                }


                String deliveryStatusString = cursor.getString(columnsMap.mColumnMmsDeliveryStatus);
                // Delivery reports apply only to items whose address is the self label, such as
                // those from the SendReq branch. The value 128 gives FAILED, 129 gives RECEIVED
                // and any other number gives NONE; text that does not parse gives NONE and a log
                // line.
                if (deliveryStatusString != null && address.equals(context.getString(R.string.em_messagelist_sender_self))) {
                    try {
                        int deliveryStatus2 = Integer.parseInt(deliveryStatusString);
                        if (deliveryStatus2 == 128) {
                            this.deliveryStatus = DeliveryStatus.FAILED;
                        } else if (deliveryStatus2 == 129) {
                            this.deliveryStatus = DeliveryStatus.RECEIVED;
                        } else {
                            this.deliveryStatus = DeliveryStatus.NONE;
                        }
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "Value for delivery report was invalid.");
                        this.deliveryStatus = DeliveryStatus.NONE;
                    }
                } else {
                    deliveryStatus = DeliveryStatus.NONE;
                }

                String readStatusString = cursor.getString(columnsMap.mColumnMmsReadStatus);
                // The same self-label gate applies to read reports: only the value 128 marks the
                // item read.
                if (readStatusString != null && address.equals(context.getString(R.string.em_messagelist_sender_self))) {
                    try {
                        int readStatus2 = Integer.parseInt(readStatusString);
                        read = readStatus2 == 128 ? true : false;
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "Value for read report was invalid.");
                        read = false;
                    }
                } else {
                    read = false;
                }

                //直接选取第一个文本，显示在消息预览界面
                MediaPart mediaPart=mmsHeaders.getPart(0);
                // Only part 0 is examined; if it is missing or has no text, body stays null.
                if (mediaPart != null) {
                    if (mediaPart.hasText()) {

                        TextModel textModel = mediaPart.getTextModel();
                        //drm开始
                        if (textModel.isDrmProtected()) {

                            // DRM-protected text is replaced by a fixed notice, while drmText is
                            // still copied from the model.
                            body = this.context.getString(R.string.em_drm_protected_text);
                        } else {
                            body = textModel.getText();
                        }
                        this.drmText=textModel.getDrmText();
                        //drm结束
                    }
                }

                mmsStatus = mmsHeaders.getCurrentMessageSize();
            }
            // Outbox MMS keep sentOnText null. Notifications show an expiry label and other MMS a
            // sent label, both built from dateSent.
            if (!isInOutbox()) {
                int resource;
                if (130 == mmsMessageType) {
                    resource = R.string.em_expire_on;
                } else {
                    resource = R.string.em_sent_on;
                }
                sentOnText = context.getString(resource, MessageUtils3.formatTimestamp(context,
                        dateSent));
            }

        } else {
            throw new MmsException("Unknown type of the message: " + type);
        }
    }

    /**
     * Prefers the PDU's From value and falls back to an address loaded for the message URI.
     * contactName is empty when the address is empty or null; otherwise it is the cached contact
     * name.
     */
    private void resolveSender(EncodedStringValue encodedNumber, Uri msgUri) {
        if (encodedNumber != null) {
            address = encodedNumber.getString();
        } else {
            // Resolve sender
            address = MessageLoader.loadAddress(context, msgUri);
        }
        contactName = TextUtils.isEmpty(address) ? ""
                : CacheHelper.get(address, false).getName();

    }

    public final boolean isMms() {
        return type.equals("mms");
    }

    public final boolean isSms() {
        return type.equals("sms");
    }

    // This function should be the judgment if a message is in OUTBOX.
    public final boolean isInOutbox() {
        // MMS box 4 and SMS boxes 4, 5 and 6 count as outbox; e.g. an SMS in box 1 does not.
        boolean isMmsOutbox = isMms() && (boxType == 4);
        boolean isSmsOutbox = isSms() &&
                ((boxType == 5)
                        || (boxType == 4)
                        || (boxType == 6));

        return (isMmsOutbox || isSmsOutbox);
    }

    // 不是emessage消息，且是发件箱的信息
    public final boolean isOutboxNonEmessage() {
        // Example: an SMS in box 4 returns true, but one in box 5 returns false because isEmessage
        // holds for it.
        return !isEmessage() && isInOutbox();
    }

    public final boolean isEmessage() {
        // An MMS counts as an eMessage when errType is 10 or more; an SMS counts only when boxType
        // is 5.
        boolean isEmessage = (isMms() && (errType >= 10));
        isEmessage = isEmessage || (isSms() &&
                ((boxType == 5))
                );
        return isEmessage;
    }

    @Override
    public final String toString() {
        // Summary for logs; body and dates are left out.
        return "type: " + type +
                " box: " + boxType +
                " uri: " + uri +
                " address: " + address +
                " contact: " + contactName +
                " read: " + read +
                " delivery status: " + deliveryStatus;
    }

}
