package org.ralvoto.messages.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.ralvoto.emoji.widget.EmojiTextView;

import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.model2.MediaPart;
import org.ralvoto.messages.util.ContactLinkSpan;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

/**
 * One bubble of the conversation (message_list_item_recv / _send): the text, its subject, the
 * time or send status below, and a check box in edit mode. A tap on the bubble opens the message
 * menu, a long press the copy / more popup.
 */
public class MessageListItem extends LinearLayout {
    final Context mContext;
    MessageItemData messageItem;
    Handler handler;
    int position;
    boolean inSelectMode;
    TextView bodyView;
    TextView statusText;
    View anchorView;
    PositionSmartPopupWindow2 popup;
    private TextView subjectView;
    private CheckBox checkBox;
    private ImageView imageView;
    private Button downloadButton;
    private ConversationData conversation;

    public MessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        anchorView = findViewById(R.id.content);
        bodyView = (TextView) findViewById(R.id.text_view);
        subjectView = (TextView) findViewById(R.id.msg_subject_tv);
        statusText = (TextView) findViewById(R.id.date_view);
        checkBox = (CheckBox) findViewById(R.id.select_check);
        imageView = (ImageView) findViewById(R.id.image_view);
        downloadButton = (Button) findViewById(R.id.btn_download_msg);
        checkBox.setOnClickListener(new CheckToggleClickListener(this));
        anchorView.setOnLongClickListener(new MessageLongClickListener(this));
    }

    public final void bind(ContactLoadState state, MessageItemData item) {
        messageItem = item;
        ((EmojiTextView) bodyView).setEmojiEnabled(MessageUtils3.isSmsEmoji(mContext)); // as the list's snippet
        bodyView.setText(item.body, TextView.BufferType.SPANNABLE);
        Spannable text = (Spannable) bodyView.getText(); // autoLink's links open the action sheet
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            text.setSpan(new ContactLinkSpan(mContext, link.getURL()), text.getSpanStart(link),
                    text.getSpanEnd(link), 0);
            text.removeSpan(link);
        }
        String subject = item.subjectText != null ? item.subjectText : item.subject;
        subjectView.setText(subject);
        subjectView.setVisibility(TextUtils.isEmpty(subject) ? View.GONE : View.VISIBLE);
        if (item.boxType == 5) { // isInOutbox counts the failed box too
            statusText.setText(R.string.em_send_failed);
        } else if (item.isInOutbox()) {
            statusText.setText(R.string.em_sending);
        } else if (item.deliveryStatus == DeliveryStatus.RECEIVED && item.boxType == 2) {
            statusText.setText(R.string.em_delivered);
        } else {
            statusText.setText(item.sentOnText);
        }
        anchorView.setOnClickListener(new SendMessageClickListener(this, item.isMms() ? 1 : 2, item));
        bindMms(item);
    }

    /**
     * An MMS shows the picture of its first slide, which a tap opens; one not downloaded yet shows
     * the download button.
     */
    private void bindMms(MessageItemData item) {
        MediaPart part = item.mmsHeaders == null ? null : item.mmsHeaders.getPart(0);
        Bitmap image = part != null && part.hasImage() ? part.getImage().getBitmap() : null;
        imageView.setImageBitmap(image);
        imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
        imageView.setOnClickListener(new OpenAttachmentClickListener(this, item));
        downloadButton.setVisibility(item.isMms() && item.mmsMessageType == 130 ? View.VISIBLE : View.GONE);
        downloadButton.setOnClickListener(new DownloadClickListener(this, item));
    }

    public final MessageItemData getMessageItem() {
        return messageItem;
    }

    public final void setMsgListItemHandler(Handler handler) {
        this.handler = handler;
    }

    public final void setmConversation(ConversationData conversation) {
        this.conversation = conversation;
    }

    public final void setItemPosition(int position) {
        this.position = position;
    }

    public final void setEditState(boolean editMode) {
        inSelectMode = editMode;
    }

    public final void setEditViewVisible(int visibility) {
        checkBox.setVisibility(visibility);
    }

    public final void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        // a tick or untick (not a bind) also picks the message for delete and forward
        if (checked != Boolean.TRUE.equals(MessageListAdapter.checkedItems.put(position, checked))) {
            MessageListAdapter.selectedItems.remove(messageItem);
            if (checked) {
                MessageListAdapter.selectedItems.add(messageItem);
            }
        }
    }

    public final void dissmiss_popup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Copies the file at path into Downloads as name and says whether it went.
     */
    static void copyFile(MessageListItem item, String path, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        boolean copied = false;
        dir.mkdirs();
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            copied = true;
        } catch (IOException e) {
            copied = false;
        }
        Toast.makeText(item.mContext, copied ? R.string.em_copy_to_sdcard_success : R.string.em_copy_to_sdcard_fail,
                Toast.LENGTH_SHORT).show();
    }
}
