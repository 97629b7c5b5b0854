package org.ralvoto.messages.data;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.ralvoto.messages.FeatureFlags;
import org.ralvoto.messages.mms.MmsException;
import org.ralvoto.messages.mms.pdu.ByteConverter;
import org.ralvoto.messages.mms.pdu.EncodedStringValue;
import org.ralvoto.messages.mms.pdu.MessageBody;
import org.ralvoto.messages.mms.pdu.RetrievedMessage;
import org.ralvoto.messages.mms.pdu.SendReq;
import org.ralvoto.messages.model2.ImageModel;
import org.ralvoto.messages.model2.MediaPart;
import org.ralvoto.messages.model2.PreviewSource;
import org.ralvoto.messages.provider.SmsProvider;
import org.ralvoto.messages.transaction.SmsReceiverService;
import org.ralvoto.messages.transaction.TransactionService;
import org.ralvoto.messages.ui.ComposeMessageActivity;

/**
 * The message being composed: text, subject, recipients and attachment. It goes as an SMS through
 * SmsManager, or as an MMS (attachment, subject or text too long) through TransactionService.
 * Drafts live in the app's store (sms rows of type 3, which the sync leaves alone), one per thread.
 */
public class WorkingMessage {
    private static final String TAG = "WorkingMessage";
    private static final Uri SMS_DRAFT_URI = SmsProvider.smsUri; // its rows of type 3
    private static final Uri SMS_OUTBOX_URI = Uri.parse("content://sms/outbox");
    private static final Uri MMS_OUTBOX_URI = Uri.parse("content://mms/outbox");

    /** Attachment kinds of setAttachment; 0 is text only. */
    public static final int TEXT = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;

    private final Context mContext;
    private final MessageSendCallback mCallback;
    private ConversationData mConversation;
    private CharSequence mText;
    private CharSequence mSubject;
    private int mAttachmentType = TEXT;
    private PreviewSource mSlideshow;
    private final List<Uri> mAttachmentUris = new ArrayList<Uri>();
    private final List<Bitmap> mImages = new ArrayList<Bitmap>();
    private List<String> mWorkingRecipients;
    private boolean mLengthRequiresMms;
    private boolean mHasEmail;
    private boolean mDiscarded;
    private boolean mFakeMmsForDraft;

    private WorkingMessage(Context context) {
        mContext = context;
        mCallback = (context instanceof MessageSendCallback) ? (MessageSendCallback) context : null;
    }

    public static WorkingMessage createEmpty(Context context) {
        return new WorkingMessage(context);
    }

    public static WorkingMessage create(Context context) {
        return new WorkingMessage(context);
    }

    /**
     * A working message holding the body of the stored MMS at uri, or null when it has none.
     */
    public static WorkingMessage load(Context context, Uri uri) {
        WorkingMessage msg = new WorkingMessage(context);
        try {
            msg.mSlideshow = PreviewSource.fromUri(context, uri);
        } catch (MmsException e) {
            Log.e(TAG, "cannot load " + uri, e);
            return null;
        }
        msg.mAttachmentType = msg.mSlideshow.size() > 0 ? IMAGE : TEXT;
        return msg;
    }

    /**
     * The draft of the conversation's thread, removed from the store as it is loaded.
     */
    public static WorkingMessage loadDraft(Context context, ConversationData conv) {
        WorkingMessage msg = new WorkingMessage(context);
        msg.mConversation = conv;
        long threadId = conv.getThreadId();
        if (threadId <= 0) {
            return msg;
        }
        Cursor c = context.getContentResolver().query(SMS_DRAFT_URI, new String[]{"body"},
                "thread_id = ? AND type = 3", new String[]{String.valueOf(threadId)}, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    msg.mText = c.getString(0);
                }
            } finally {
                c.close();
            }
        }
        msg.deleteDraft(threadId);
        return msg;
    }

    public static CharSequence parseText(String text) {
        return text == null ? "" : text;
    }

    public void setConversation(ConversationData conv) {
        mConversation = conv;
    }

    public void clearConversation() {
        mConversation = null;
    }

    public void updateRecipients(ConversationData conv) {
        mConversation = conv;
    }

    public void setWorkingRecipients(List<String> numbers) {
        mWorkingRecipients = numbers;
    }

    public String getWorkingRecipients() {
        return mWorkingRecipients == null ? null : TextUtils.join(";", mWorkingRecipients);
    }

    /**
     * Moves the numbers typed in the recipients editor into the conversation.
     */
    public void syncWorkingRecipients() {
        if (mWorkingRecipients != null && !mWorkingRecipients.isEmpty()) {
            mConversation = ConversationData.get(mContext, ContactEntry.getByNumbers(getWorkingRecipients(), false));
        }
    }

    public void setHasEmail(boolean hasEmail, boolean notify) {
        boolean before = requiresMms();
        mHasEmail = hasEmail;
        protocolChanged(before, notify);
    }

    public void setText(CharSequence text) {
        mText = text;
    }

    public CharSequence getText() {
        return mText == null ? "" : mText;
    }

    public boolean hasText() {
        return mText != null && TextUtils.getTrimmedLength(mText) > 0;
    }

    public void clearText() {
        mText = null;
    }

    public void setSubject(CharSequence subject, boolean notify) {
        boolean before = requiresMms();
        mSubject = subject;
        protocolChanged(before, notify);
    }

    public CharSequence getSubject() {
        return mSubject;
    }

    public boolean hasSubject() {
        return mSubject != null && TextUtils.getTrimmedLength(mSubject) > 0;
    }

    public void setLengthRequiresMms(boolean requiresMms, boolean notify) {
        boolean before = requiresMms();
        mLengthRequiresMms = requiresMms;
        protocolChanged(before, notify);
    }

    public boolean requiresMms() {
        return mAttachmentType != TEXT || hasSubject() || mLengthRequiresMms || mHasEmail;
    }

    private void protocolChanged(boolean before, boolean notify) {
        if (notify && mCallback != null && before != requiresMms()) {
            mCallback.onProtocolChanged(requiresMms());
        }
    }

    public void setType(int type) {
        boolean before = requiresMms();
        mAttachmentType = type;
        if (type == TEXT) {
            mSlideshow = null;
            mAttachmentUris.clear();
            mImages.clear();
        }
        protocolChanged(before, true);
    }

    public boolean hasAttachment() {
        return mAttachmentType != TEXT;
    }

    public boolean hasContent() {
        return hasAttachment() || !mImages.isEmpty();
    }

    public PreviewSource getSlideshow() {
        return mSlideshow;
    }

    public void setSlideshow(PreviewSource slideshow) {
        mSlideshow = slideshow;
    }

    public void addImage(ImageModel image) {
        if (image != null && image.getBitmap() != null) {
            mImages.add(image.getBitmap());
        }
    }

    /**
     * Attaches the medium at uri (1 image, 2 video, 3 audio). 0 when attached; -2 when the message
     * would pass the MMS size limit (the image must be resized first); -4 when the medium cannot
     * be read.
     */
    public int setAttachment(int type, Uri uri, boolean append) {
        if (uri == null) {
            return -4;
        }
        List<Uri> previous = new ArrayList<Uri>(mAttachmentUris);
        if (!append) {
            mAttachmentUris.clear();
        }
        mAttachmentUris.add(uri);
        MessageBody body = new MessageBody();
        for (Uri part : mAttachmentUris) {
            // each part its own type: the resolver's, else the file's extension's
            String mime = mContext.getContentResolver().getType(part);
            if (mime == null) {
                mime = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(part.toString()));
            }
            if (mime == null) {
                mime = type == IMAGE ? "image/jpeg" : type == VIDEO ? "video/mp4" : "audio/amr";
            }
            RetrievedMessage pduPart = new RetrievedMessage();
            pduPart.setContentType(mime.getBytes());
            pduPart.setContentLocation(part.getLastPathSegment() == null ? null : part.getLastPathSegment().getBytes());
            pduPart.setDataUri(part);
            body.addPart(pduPart);
        }
        try {
            PreviewSource slideshow = PreviewSource.from(mContext, body);
            if (slideshow.getCurrentMessageSize() > FeatureFlags.getMaxMessageSize()) {
                mAttachmentUris.clear();
                mAttachmentUris.addAll(previous);
                return (type == IMAGE) ? -2 : -4;
            }
            mSlideshow = slideshow;
        } catch (Exception e) {
            mAttachmentUris.clear();
            mAttachmentUris.addAll(previous);
            return -4;
        }
        setType(type);
        if (mCallback != null) {
            mCallback.onAttachmentChanged();
        }
        return 0;
    }

    public void setMedia(int type, Uri uri, boolean append) {
        if (uri == null) {
            setType(TEXT);
            if (mCallback != null) {
                mCallback.onAttachmentChanged();
            }
        } else {
            int result = setAttachment(type, uri, append);
            if (result != 0 && mCallback != null) {
                mCallback.onAttachmentError(result);
            }
        }
    }

    /** Nothing to do: text and images are read as they are when sent. */
    public void syncContent() {
    }

    /**
     * The text and the attached images, in the order the chat channel sends them.
     */
    public List getContentItems() {
        List items = new ArrayList();
        if (hasText()) {
            items.add(mText.toString());
        }
        items.addAll(mImages);
        if (mSlideshow != null) {
            for (int i = 0; i < mSlideshow.size(); i++) {
                MediaPart part = mSlideshow.getPart(i);
                if (part.hasImage() && part.getImage().getBitmap() != null) {
                    items.add(part.getImage().getBitmap());
                }
            }
        }
        return items;
    }

    public boolean isWorthSaving() {
        return hasText() || hasSubject() || hasAttachment();
    }

    public void discard() {
        mDiscarded = true;
        if (mConversation != null && mConversation.getThreadId() > 0) {
            deleteDraft(mConversation.getThreadId());
        }
    }

    public void unDiscard() {
        mDiscarded = false;
    }

    public boolean isDiscarded() {
        return mDiscarded;
    }

    public boolean isFakeMmsForDraft() {
        return mFakeMmsForDraft;
    }

    public void removeFakeMmsForDraft() {
        mFakeMmsForDraft = false;
    }

    /**
     * Keeps the text as the thread's draft (an MMS draft keeps only its text).
     */
    public void saveDraft() {
        if (mDiscarded || mConversation == null || !hasText()) {
            return;
        }
        syncWorkingRecipients();
        ContactEntry recipients = mConversation.getRecipients();
        if (recipients == null || recipients.size() == 0) {
            return;
        }
        long threadId = mConversation.ensureThreadId();
        deleteDraft(threadId);
        ContentValues values = new ContentValues();
        values.put("thread_id", threadId);
        values.put("address", ((CacheHelper) recipients.get(0)).getNumber());
        values.put("body", mText.toString());
        values.put("date", System.currentTimeMillis());
        values.put("type", 3);
        mContext.getContentResolver().insert(SMS_DRAFT_URI, values);
    }

    public void updateDraft() {
        saveDraft();
        mDiscarded = false;
    }

    private void deleteDraft(long threadId) {
        mContext.getContentResolver().delete(SMS_DRAFT_URI, "thread_id = ? AND type = 3", new String[]{String.valueOf(threadId)});
    }

    public void writeStateToBundle(Bundle bundle) {
        if (hasSubject()) {
            bundle.putString("subject", mSubject.toString());
        }
        bundle.putString("sms_body", getText().toString());
    }

    public void readStateFromBundle(Bundle bundle) {
        if (bundle != null) {
            setSubject(bundle.getString("subject"), false);
            setText(bundle.getString("sms_body"));
        }
    }

    /**
     * Sends to the conversation's recipients on a worker thread; recipientsInUI names them for the
     * log only.
     */
    public void send(final String recipientsInUI) {
        syncWorkingRecipients();
        final ConversationData conv = mConversation;
        final String text = getText().toString();
        final boolean mms = requiresMms();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onPreMessageSent();
                }
                Log.v(TAG, "send to " + recipientsInUI);
                long threadId = conv.ensureThreadId();
                boolean stored = true;
                if (mms) {
                    stored = sendMms(conv, text);
                } else {
                    sendSms(conv, text);
                }
                if (stored) {
                    deleteDraft(threadId);
                } else { // the outbox refused the MMS: its text stays as the thread's draft
                    mDiscarded = false;
                    saveDraft();
                }
                if (mCallback != null) {
                    mCallback.onMessageSent();
                }
            }
        }, "WorkingMessage.send").start();
        mDiscarded = true;
    }

    /**
     * One outbox row per recipient; SmsReceiverService moves it to sent or failed when the part's
     * sent intent comes back.
     */
    private void sendSms(ConversationData conv, String text) {
        SmsManager smsManager = SmsManager.getDefault();
        ContactEntry recipients = conv.getRecipients();
        // the phone's thread of them all, so that the rows of one message share it
        long threadId = Telephony.Threads.getOrCreateThreadId(mContext,
                new HashSet<String>(Arrays.asList(recipients.serialize().split(";"))));
        for (int i = 0; i < recipients.size(); i++) {
            String number = ((CacheHelper) recipients.get(i)).getNumber();
            ContentValues values = new ContentValues();
            values.put("thread_id", threadId);
            values.put("address", number);
            values.put("body", text);
            values.put("date", System.currentTimeMillis());
            values.put("read", 1);
            values.put("seen", 1);
            Uri uri = mContext.getContentResolver().insert(SMS_OUTBOX_URI, values);
            ArrayList<String> parts = smsManager.divideMessage(text);
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            // the radio's delivery reports, asked for with the delivery reports setting on
            ArrayList<PendingIntent> deliveryIntents = android.preference.PreferenceManager.getDefaultSharedPreferences(
                    mContext).getBoolean("pref_key_sms_delivery_reports", false) ? new ArrayList<PendingIntent>() : null;
            for (int j = 0; j < parts.size(); j++) {
                // SmsReceiver and the title bar's progress both hear it
                Intent sent = new Intent(SmsReceiverService.MESSAGE_SENT_ACTION);
                sent.setPackage(mContext.getPackageName());
                sent.putExtra("uri", uri.toString());
                sent.putExtra("last_part", j == parts.size() - 1);
                sentIntents.add(PendingIntent.getBroadcast(mContext, (int) ContentUris.parseId(uri) * 100 + j, sent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                if (deliveryIntents != null) { // MessageStatusReceiver; the radio adds the report's "pdu"
                    Intent delivered = new Intent("org.ralvoto.messages.transaction.MessageStatusReceiver.MESSAGE_STATUS_RECEIVED",
                            uri).setPackage(mContext.getPackageName());
                    deliveryIntents.add(PendingIntent.getBroadcast(mContext, (int) ContentUris.parseId(uri) * 100 + j,
                            delivered, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                }
            }
            smsManager.sendMultipartTextMessage(number, null, parts, sentIntents, deliveryIntents);
        }
    }

    /**
     * Stores the message in the phone's MMS outbox and hands it to TransactionService (type 2:
     * send). False when the outbox refused it.
     */
    private boolean sendMms(ConversationData conv, String text) {
        SendReq req = new SendReq();
        ContactEntry recipients = conv.getRecipients();
        for (int i = 0; i < recipients.size(); i++) {
            req.addTo(new EncodedStringValue(106, ByteConverter.getBytes(((CacheHelper) recipients.get(i)).getNumber())));
        }
        if (hasSubject()) {
            req.setSubject(new EncodedStringValue(106, ByteConverter.getBytes(mSubject.toString())));
        }
        req.setDate(System.currentTimeMillis() / 1000L);
        MessageBody body = mSlideshow != null ? mSlideshow.build() : new MessageBody();
        text = text.replace(ComposeMessageActivity.IMG_TAG, "").trim(); // the editor's picture markers are not text
        if (!TextUtils.isEmpty(text)) {
            RetrievedMessage textPart = new RetrievedMessage();
            textPart.setContentType("text/plain".getBytes());
            textPart.setContentLocation("text_0.txt".getBytes()); // a part without a name cannot be encoded
            textPart.setCharset(106);
            textPart.setData(ByteConverter.getBytes(text));
            body.addPart(textPart);
        }
        req.setBody(body);
        try {
            Uri uri = ByteConverter.getInstance(mContext).persist(req, MMS_OUTBOX_URI);
            Intent intent = new Intent(mContext, TransactionService.class);
            intent.putExtra("uri", uri.toString());
            intent.putExtra("type", 2);
            mContext.startService(intent);
        } catch (MmsException e) {
            Log.e(TAG, "cannot store the MMS", e);
            return false;
        }
        return true;
    }
}
