/*
 * Composes and shows the messages of one conversation, sending them either as SMS/MMS through the
 * working message or as chat messages through the bound chat service. onCreate finds the views and
 * builds the query handler before calling initialize, which needs them. initialize picks the
 * conversation from saved state, a thread id, a data URI or an address extra, builds the list
 * adapter, and then takes shared or forwarded content or loads the stored draft. Send actions pass
 * isReadyToSend and then trySend: a single recipient goes through sendToEachRecipient and
 * sendWithContact when the chat service is enabled and logged in, and every other send goes
 * through checkRecipientsAndSend and checkEcmAndSend. The picker and camera results in
 * onActivityResult are handled by attachImage, attachVideo and attachAudio, and images show in the
 * editor as "[img]" image spans. Edit mode keeps its selection in
 * MessageListAdapter.selectedItems, which the delete and forward actions read.
 */
package org.ralvoto.messages.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SqliteWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrotor.appinfo.AppInfoHelper;
import cn.belrotor.ioslikeui.IosLikeBottomPopupMenu;
import cn.belrotor.ioslikeui.NewRotationLoadDialog;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;
import cn.belrotor.ioslikeui.util.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import mobi.ralvoto.emoji.widget.EmojiEditText;
import mobi.ralvoto.emoji.widget.EmojiKeyboard;
import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.trial.AccountUtil;

import org.ralvoto.messages.RalvotoMessage;
import org.ralvoto.messages.MessageActivity;
import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.FeatureFlags;
import org.ralvoto.messages.MmsLog;
import org.ralvoto.messages.TempFileProvider;
import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.data.ContactEntry;
import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.data.ConversationObserver;
import org.ralvoto.messages.data.MessageSendCallback;
import org.ralvoto.messages.data.WorkingMessage;
import org.ralvoto.messages.mms.ContentType;
import org.ralvoto.messages.mms.MmsException;
import org.ralvoto.messages.mms.pdu.MessageBody;
import org.ralvoto.messages.mms.pdu.RetrievedMessage;
import org.ralvoto.messages.mms.pdu.SendReq;
import org.ralvoto.messages.model2.ImageModel;
import org.ralvoto.messages.model2.PreviewSource;
import org.ralvoto.messages.provider.EmessageTable;
import org.ralvoto.messages.provider.MessageStore2;
import org.ralvoto.messages.provider.MmsTable;
import org.ralvoto.messages.provider.ThreadTable;
import org.ralvoto.messages.provider.UserInfo;
import org.ralvoto.messages.provider.UserUtils;
import org.ralvoto.messages.transaction.MessagingNotification;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages.widget.ContactsPanelController;
import org.ralvoto.messages.widget.MyRelativeLayout;
import org.ralvoto.messages.widget.NavigateTitleBar7;
import org.ralvoto.messages.widget.OverScrollListener;
import org.ralvoto.messages.widget.RecipientsEditor;
import org.ralvoto.messages.widget.RecipientsLayout;
import org.ralvoto.messages.widget.ScrollLayout;
import org.ralvoto.messages.xmpp.IXMPPScript;
import org.ralvoto.messages.xmpp.ResultType;
import org.ralvoto.messages.xmpp.XMPPUtils;
import org.ralvoto.messages.xmpp.AuthResult;
import org.ralvoto.messages7pro.R;

/**
 * The activity serves as its own click, touch and editor-action listener. It also takes callbacks
 * from the working message and the contact cache, and overscroll events from the history list, so
 * most UI and send events end up in methods of this class.
 */
public class ComposeMessageActivity extends MultiLanguageBaseActivity implements View.OnClickListener,
        View.OnTouchListener, TextView.OnEditorActionListener, ConversationObserver, MessageSendCallback,
        OverScrollListener {
    /**
     * Values for mEmojiMode, which says whether the emoji panel or the system keyboard is active;
     * SYSTEM_KEYBOARD below is the other value.
     */
    public static final int EMOJI_KEYBOARD = 1;
    /**
     * Placeholder text that carries an ImageSpan in the editor for each inline picture.
     * sendWithContact removes it from text parts before sending, and showMessageContent hardcodes
     * its length of 5 when setting the span.
     */
    public static final String IMG_TAG = "[img]";
    /**
     * Broadcast action that onCreate registers for mNetworkReceiver, as a non-exported receiver.
     */
    public static final String REFRES_UI_ACTION = "org.ralvoto.REFRES_UI_ACTION";
    /**
     * Request codes passed to startActivityForResult and dispatched by the switch in
     * onActivityResult. Every one of them is nonnegative, so each launch sets mAwaitingResult
     * through the override of startActivityForResult.
     */
    public static final int REQUEST_CODE_ADD_CONTACT = 18;
    public static final int REQUEST_CODE_ATTACH_IMAGE = 10;
    public static final int REQUEST_CODE_ATTACH_SOUND = 14;
    public static final int REQUEST_CODE_ATTACH_VIDEO = 12;
    public static final int REQUEST_CODE_CREATE_SLIDESHOW = 16;
    public static final int REQUEST_CODE_ECM_EXIT_DIALOG = 17;
    public static final int REQUEST_CODE_PICK = 109;
    public static final int REQUEST_CODE_RECORD_SOUND = 15;
    public static final int REQUEST_CODE_TAKE_PICTURE = 11;
    public static final int REQUEST_CODE_TAKE_VIDEO = 13;
    public static final int SYSTEM_KEYBOARD = 0;

    private static final String TAG = "Mms/compose";

    /**
     * Option menu ids. onCreateOptionsMenu adds send, add attachment, save draft, discard, call
     * and delete conversation; onOptionsItemSelected also handles view contact, search and add to
     * contacts.
     */
    private static final int MENU_DELETE_CONVERSATION = 1;
    private static final int MENU_ADD_ATTACHMENT = 2;
    private static final int MENU_DISCARD = 3;
    private static final int MENU_SEND = 4;
    private static final int MENU_CALL = 5;
    private static final int MENU_SAVE_DRAFT = 6;
    private static final int MENU_VIEW_CONTACT = 12;
    private static final int MENU_SEARCH = 19;
    private static final int MENU_ADD_TO_CONTACTS = 27;

    /**
     * Static, so all instances share it. getRecipients returns it while the recipients editor is
     * visible, and it is created empty on first use.
     */
    private static ContactEntry sRecipientsCache;
    private static int maxImageDimension = 600;
    /**
     * Last orientation reported to onConfigurationChanged. It is kept static so other classes can
     * read it without holding the activity.
     */
    public static int sConfigOrientation = 1;
    private static final String videoContentUri = MediaStore.Video.Media.getContentUri("external").toString();
    private static final String imageContentUri = MediaStore.Images.Media.getContentUri("external").toString();

    /**
     * Guard against double sends: checkEcmAndSend sends only while this is false and then sets it.
     * resetMessage and clearAfterSend clear it, and autoSendSms waits while it is set.
     */
    boolean mSendingMessage;
    private Intent mContactIntent;
    /**
     * Serialized recipients from the last updateTitle call. checkEcmAndSend hands them to
     * WorkingMessage.send and logs a warning when the conversation's recipients differ.
     */
    private String mDebugRecipients;
    private ContactsPanelController contactsPanelController;
    NavigateTitleBar7 titleBar;
    RecipientsLayout mRecipientsLayout;
    private ImageView mCameraImage;
    ImageView mSmileyImage;
    private ImageView mEditDeleteImage;
    private ImageView mEditReplyImage;
    private RelativeLayout mEditDeleteLayout;
    private RelativeLayout mEditReplyLayout;
    /**
     * Filled by getForWordMessages with the bodies of the selected SMS items, one per line, and
     * read by forwardMessage as the "body" extra.
     */
    private StringBuilder mBodyBuilder;
    private String mBackTitle;
    /**
     * Set on each motion-down over the list so that only the first move of a gesture collapses the
     * contacts panel.
     */
    private boolean mMotionPending;
    private View mLineView;
    private MyRelativeLayout mContentLayout;
    private XMPPReceiver mXmppReceiver;
    /**
     * Set after a message is deleted or replaced. loadConversationDraft uses it to force a thread
     * id when the conversation has no URI yet.
     */
    boolean mMessageRemoved;
    /**
     * Makes sendWithContact send the subject even when the subject field is hidden. It is set when
     * a failed item is reloaded for resend and cleared after each chat send.
     */
    boolean mHasForwardSubject;
    /**
     * Makes onResume ask to become the default SMS app at most once per activity instance.
     */
    private boolean mDefaultSmsChecked;
    private ContentResolver mContentResolver;
    ComposeQueryHandler mQueryHandler;
    ArrayList<Uri> mForwardUris;
    String mForwardBody;
    NewRotationLoadDialog mProgressDialog;
    ConversationData mConversation;
    private boolean mExitOnSent;
    public MessageListAdapter mMsgListAdapter;
    public RecipientsEditor mRecipientsEditor;
    public WorkingMessage mWorkingMessage;
    private View mBottomPanel;
    Button mSendButton;
    TextView mCounterView;
    MessageListView mHistoryList;
    private boolean mKeyboardOpen;
    boolean mIsLandscape;
    /**
     * Marks that the conversation should be marked read. checkPendingNotification does this only
     * while the window has focus.
     */
    boolean mPossiblePendingNotification;
    /**
     * Set by the save-draft menu item so that saveDraft shows a "saved as draft" toast.
     */
    private boolean mSaveAsDraft;
    /**
     * True from a startActivityForResult call until onActivityResult runs. While it is true,
     * saveDraft keeps even an empty working message, because the pending result may add to it.
     */
    private boolean mAwaitingResult;
    AttachTypeAdapter attachTypeAdapter;
    /**
     * File path of a forwarded image attachment, taken from the "attchmentPath" extra in
     * initialize.
     */
    private String mAttachmentPath = "";
    final ArrayList mPendingAttachments = new ArrayList<>();
    /**
     * Makes showMessageContent insert the forwarded body text only once, just before the first
     * image.
     */
    Boolean mForwardBodyInserted = false;
    final List mPendingUris = new ArrayList<>();
    EmojiEditText mTextEditor = null;
    EmojiEditText mUnusedEditor = null;
    EmojiEditText mSubjectEditor = null;
    public boolean mIsForwordMessage = false;
    public boolean mIsNewMessage = false;
    private boolean mStartedAsNew = false;
    EmojiKeyboard mEmojiKeyboard = null;
    LinearLayout mEmojiKeyboardLayout = null;
    private final ScrollLayout mScrollLayout = null;
    private RelativeLayout mEditLayout = null;
    private LinearLayout mSendLayout = null;
    Context mContext = null;
    /**
     * Either SYSTEM_KEYBOARD or EMOJI_KEYBOARD. The back key and the pull-down gesture reset it to
     * SYSTEM_KEYBOARD.
     */
    int mEmojiMode = 0;
    /**
     * True while the list is in multi-select edit mode. The left and right title buttons then act
     * as cancel and remove, and the bottom bar shows delete and forward instead of the send row.
     */
    boolean mEditMode = false;
    /**
     * Entry lists handed to IosLikeBottomPopupMenu for the attach, cancel-edit and delete sheets;
     * the popup takes these long values as its items.
     */
    final long[] mAttachMenuItems = {2131165189L, 2131166034L, 2131166035L, 2131165190L, 2131166047L};
    private final long[] mEditCancelMenuItems = {2131165189L, 2131166068L, 2131165190L, 2131166047L};
    private final long[] mDeleteMenuItems = {2131165189L, 2131166069L, 2131165190L, 2131166047L};
    DialogInterface.OnClickListener mMenuListener = null;
    private boolean mAutoSendSms = false;
    boolean mIsEmailContact = false;
    AttachPopupHolder mAttachPopup = null;
    PositionSmartPopupWindow3 mSubjectPopup = null;
    PositionSmartPopupWindow3 mEditPopup = null;
    int mUnusedIndex = 0;
    /**
     * Set once in onCreate when the network is up and the chat service reports a login.
     * updateSendButtonState needs it, together with the setting and a chat-capable recipient,
     * before it shows the chat hint and colours.
     */
    boolean mEmsgEnabled = false;
    private NetworkReceiverHolder mNetworkReceiver = null;
    /**
     * Helper handlers and listeners, each built with this activity so it can call back into the
     * package-private methods below.
     */
    final View.OnTouchListener mTouchListener = new ComposeTouchListener(this);
    private final View.OnLongClickListener mLongClickListener = new LongClickPasteListener(this);
    final Handler mAttachHandler = new AttachmentStateRunnableHandler(this);
    private final Handler mUiHandler = new ActionHandler(this);
    final Handler mProgressHandler = new MediaAppendHandler(this);
    final MessageActionHandler mMessageHandler = new MessageActionHandler(this);
    final List mAttachmentList = new ArrayList<>();
    Runnable mPreSendRunnable = new ActivityCheckRunnable(this);
    private final MessageLoadedListener mAttachListener = new MessageLoadedHandler(this);
    final Handler mSendHandler = new AttachmentRefreshHandler(this);
    boolean mAttachmentLoading = false;
    final TextWatcher mBodyWatcher = new ComposeTextWatcher(this);
    private final View.OnKeyListener mSubjectKeyListener = new DeleteKeyListener(this);
    private final TextWatcher mSubjectWatcher = new MessageTextWatcher(this);
    private final OnDataSetChangedListener mMsgItemListener = new ComposeActionListener(this);
    PositionSmartPopupWindow1 pastePopup = null;
    /**
     * A synchronized set, so single add, remove and contains calls from several threads are
     * serialized. Iterating over it still needs its own lock.
     */
    final java.util.Set<String> pendingEmessageIds = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
    boolean deleting = false;
    boolean mHasMediaSupport = false;
    boolean mNeedsAddressCheck = false;

    static void logState(ComposeMessageActivity activity) {
        Log.v(TAG, "send state: sending=" + activity.mSendingMessage);
    }

    String getLogTag() {
        return TAG;
    }

    /**
     * Notifies observers of the thread table URI, so cursors watching it, such as the conversation
     * list, query again.
     */
    void notifyChatWindows() {
        mContext.getContentResolver().notifyChange(ThreadTable.CONTENT_URI, null);
    }

    /**
     * Only writes type 5 and status 4 to every row carrying this chat message id. These are the
     * same values markSendFailed writes, and the thread URI is notified afterwards.
     */
    void updateEmessageRefAvatar(String emessageId) {
        updateMessageStatus(emessageId, 5, 4);
    }

    /**
     * Restores the editor's normal touch listener after a cut, copy or paste action and drops the
     * edit popup reference, so the next long press builds a new popup.
     */
    void onTextActionDone() {
        mTextEditor.setOnTouchListener(new ComposeTouchListenerAdapter(this));
        mEditPopup = null;
    }

    void handleImageMarkup() {
        mPendingAttachments.clear();
        mAttachmentList.clear();
    }

    void updateWorkingState() {
        mWorkingMessage.setText(mTextEditor.getText());
    }

    void refreshComposeState() {
        refreshBodyView();
    }

    void refreshContent() {
        loadConversationDraft();
    }

    /**
     * Only raises the flag. The conversation is marked read at once if the window has focus;
     * otherwise onUserInteraction or onWindowFocusChanged does it later.
     */
    void refreshMessageList() {
        mPossiblePendingNotification = true;
        checkPendingNotification();
    }

    void refreshAfterDelete() {
        updateSendFailedNotification();
    }

    void refreshDeleteMode() {
        updateUI(mEditMode);
    }

    /**
     * Leaves multi-select mode. The transcript mode goes back to always-scroll so new messages
     * scroll into view again, and the adapter is told to redraw the rows without checkboxes.
     */
    void endDeleteMode() {
        mEditMode = false;
        mHistoryList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mMsgListAdapter.setEditMode(false);
        mMsgListAdapter.notifyDataSetChanged();
        updateUI(false);
    }

    void onMessageDeleted() {
        mMessageRemoved = true;
    }

    /**
     * Each delete runs on its own thread through DeleteMessageRunnable, which gets the item for
     * its later UI update. Items without a URI are skipped without notice. The MMS and chat
     * variants below all delegate here.
     */
    void deleteSmsItem(MessageItemData item) {
        if (item.uri != null) {
            new Thread(new DeleteMessageRunnable(this, item.uri, item)).start();
        }
    }

    void deleteMmsItem(MessageItemData item) {
        deleteSmsItem(item);
    }

    void deleteMmsItemFromDb(MessageItemData item) {
        deleteSmsItem(item);
    }

    void deleteEmessageItem(MessageItemData item) {
        deleteSmsItem(item);
    }

    /**
     * The body watcher is removed while the editor is cleared, so the clear does not start counter
     * or send-state updates for a message about to be replaced. A new empty WorkingMessage bound
     * to the same conversation then replaces the old one, and the recipients editor is hidden.
     */
    void resetMessage() {
        mTextEditor.requestFocus();
        mTextEditor.removeTextChangedListener(mBodyWatcher);
        TextKeyListener.clear(mTextEditor.getText());
        mTextEditor.addTextChangedListener(mBodyWatcher);
        mWorkingMessage = WorkingMessage.createEmpty(this);
        mWorkingMessage.setConversation(mConversation);
        Log.d("999", "resetMessage()--> mRecipientsLayout.hideRecipientEditor();");
        mRecipientsLayout.hideRecipientEditor();
        refreshBodyView();
        updateSendButtonState();
        if (mIsLandscape) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(mTextEditor.getWindowToken(), 0);
        }
        mSubjectEditor.setText("");
        mSendingMessage = false;
        mCounterView.setVisibility(View.GONE);
    }

    /**
     * Fewer than two lines hides the counter. updateCounter shows it only from two lines up.
     */
    void updateCounterVisibility() {
        int lineCount = mTextEditor.getLineCount();
        if (lineCount < 2) {
            mCounterView.setVisibility(View.GONE);
        } else if (lineCount > 2) {
            mCounterView.getVisibility();
        }
    }

    /**
     * Inserts a successful outgoing text record with chat message type 1; see insertMessageRecord.
     */
    private int insertSmsRecord(String number, String body, String subject, String emessageId, String eidAddress) {
        return insertMessageRecord(number, body, subject, emessageId, eidAddress, false, 1);
    }

    /**
     * Builds one outgoing row for MessageStore2. The address is the number, or the chat address
     * when the number is null. Type is 5 when failed and 2 otherwise, and read and seen are both
     * 1. The returned id is parsed from the inserted URI, so ".../42" gives 42; a null URI gives
     * -1, which callers still pass to the chat service.
     */
    private int insertMessageRecord(String number, String body,
            String subject, String emessageId, String emessageAddress, boolean failed, int emessageType) {
        ContentValues values = new ContentValues();
        values.put("address", number == null ? emessageAddress : number);
        values.put("date", System.currentTimeMillis());
        values.put("emessage_type", emessageType);
        values.put("read", 1);
        values.put("status", 0);
        values.put("type", failed ? 5 : 2);
        values.put("emessage_status", 0);

        if (subject != null) {
            values.put("subject", subject);
        }
        values.put("body", body);

        values.put("seen", 1);

        values.put("emessage_id", emessageId);
        values.put("emessage_address", emessageAddress);

        // The emessage_id column starts as the empty string from callers. updateMessageEmessageId
        // fills it in once the chat service assigns an id.
        Uri insertedUri = MessageStore2.getInstance(this).insertMessage(values);

        return insertedUri != null ? (int) ContentUris.parseId(insertedUri) : -1;
    }

    /**
     * Returns a downsampled bitmap or null. The sample size doubles until both dimensions fit
     * within 480 px. For 2000x1500 it goes 1, 2, 4, 8: at 4 the width is still 500, and at 8 the
     * size is 250x187. It returns null when MessageFetcher cannot read the URI or the stream is
     * missing. On OutOfMemoryError it tells AttachmentOpener and then rethrows.
     */
    private Bitmap loadBitmap(Uri uri) {
        MessageFetcher msgFetcher = null;
        try {
            msgFetcher = new MessageFetcher(this, uri);
        } catch (Exception e) {
            return null;
        }
        int drawableWidth = msgFetcher.getWidth();
        int drawableHeight = msgFetcher.getHeight();
        int requestedWidth = 480;
        int requestedHeight = 480;
        int num = 1;
        while ((drawableWidth / num > requestedWidth) || (drawableHeight / num > requestedHeight)) {
            num = num * 2;
        }
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inSampleSize = num;

        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is, null, ops);
        } catch (FileNotFoundException ex) {
            bitmap = null;
        } catch (OutOfMemoryError e) {
            AttachmentOpener.onOutOfMemory();
            throw e;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    Log.e(TAG, ex.getMessage(), ex);
                }
            }
        }
        return bitmap;
    }

    /**
     * Picks the first free name in the sequence "name.ext", "name_2.ext", "name_3.ext" and so on.
     * It only checks that the file does not exist and does not create it.
     */
    private static File createUniqueFile(String pathOrigin, String postfix) {
        File file = new File(pathOrigin + "." + postfix);
        int i = 2;
        while (file.exists()) {
            file = new File(pathOrigin + "_" + i + "." + postfix);
            i++;
        }
        return file;
    }

    /**
     * Asks XMPPUtils.fetchToken for a token using the stored pass key and this device's id. Only a
     * TYPE_OK result is stored in PreferenceStore and returned. An empty pass key or any other
     * result returns null without a request or a store.
     */
    String requestUserToken(String userId, String clientId) {
        String token = null;
        String passKey = PreferenceStore.getString2(mContext, "ralvoto_pass_key", "");
        AuthResult response;
        if (!TextUtils.isEmpty(passKey)) {
            response = XMPPUtils.fetchToken(clientId, userId, passKey, AppInfoHelper.getDeviceId(this));
        } else {
            response = null;
        }
        if (response != null && response.getType() == ResultType.TYPE_OK) {
            token = response.getDetail();
            PreferenceStore.setToken(mContext, token);
        }
        return token;
    }

    MessageItemData getMessageItem(String type, long msgId) {
        return mMsgListAdapter.getMessageItem(type, msgId, null);
    }

    // Sends over the chat service when it is enabled and logged in, otherwise as SMS/MMS.
    final void trySend() {
        // Several recipients always take the SMS/MMS path. Chat sending in sendToEachRecipient is
        // used only for a single recipient.
        if (getRecipientsFromInput().size() > 1) {
            checkRecipientsAndSend();
        } else {
            boolean isLogin = false;
            try {
                IXMPPScript service = MmsApp.getXmppService();
                // A missing service only triggers a reconnect request. isLogin stays false, so
                // this send falls back to SMS/MMS.
                if (service == null) {
                    MessageUtils2.requestXmppReconnect(getApplicationContext());
                }
                if (service != null) {
                    isLogin = MmsApp.getXmppService().isLoggedIn();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            boolean isOpenEMsg = MessageUtils3.isEmessageEnabled(mContext);
            // Both the chat setting and a live login are required. A RemoteException from the
            // login check also leaves isLogin false and falls back.
            if (isOpenEMsg && isLogin) {
                sendToEachRecipient();
            } else {
                checkRecipientsAndSend();
            }
        }
    }

    /**
     * A result code of 0 shows nothing. Any other code is posted to the UI thread together with
     * the attachment type's string resource, so the runnable can build its message.
     */
    void notifyAttachmentState(int resultCode, int stringResId) {
        if (resultCode != 0) {
            runOnUiThread(new AttachmentStateRunnable(this, stringResId, resultCode));
        }
    }

    /**
     * Handles a contact picker result. A PHONE_URIS array is resolved on a background thread.
     * Otherwise a contact id comes from the dialer's "contact_id" extra when that package is
     * installed, or from the returned contact row when has_phone_number is "1". The contact's
     * phones and SIP addresses then decide between a chooser sheet and a direct add.
     */
    private void handlePickedContact(Intent intent) {
        String phoneNumber = null;
        Parcelable[] uris = intent.getParcelableArrayExtra("com.android.contacts.extra.PHONE_URIS");
        int urisCount = uris != null ? uris.length : 0;

        if (urisCount > 0) {
            Handler handler = new Handler();
            new Thread(new RecipientsLoadRunnable(this, uris, handler)).start();
        } else {
            String id;
            if (MessageUtils2.isPackageInstalled(this, "org.ralvoto.dialer")) {
                id = intent != null ? intent.getStringExtra("contact_id") : null;
            } else {
                Uri contactData = intent.getData();
                try {
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        String name = cursor.getString(cursor.getColumnIndex("display_name"));
                        boolean hasPhone = "1".equals(cursor.getString(cursor.getColumnIndex("has_phone_number")));
                        if (hasPhone) {
                            id = cursor.getString(cursor.getColumnIndex("_id"));
                        } else {
                            id = null;
                        }
                    } else {
                        id = null;
                    }
                } catch (Exception e) {
                    id = null;
                }
            }
            if (id != null) {
                List sips = MessageUtils2.getSipAddresses(mContext, id);
                Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        "contact_id = ?", new String[]{id}, null);
                // The choice counts phone rows and SIP addresses together. A contact with one
                // phone and one SIP address therefore gets the chooser sheet even though only one
                // phone row exists.
                int count = c.getCount() + sips.size();
                if (count > 1) {
                    // Sheet layout: slot 0 holds the title, slots 1 to count hold the numbers, and
                    // the last two slots hold a separator and cancel. For count 2 the array has 5
                    // entries: [name, n1, n2, separator, cancel]. Phones come before SIP
                    // addresses, so the title is the cached name of the first phone, or of the
                    // first SIP address when there are no phones.
                    String[] nums = new String[count + 3];
                    int insertIndex = 1;
                    while (c.moveToNext()) {
                        nums[insertIndex] = c.getString(c.getColumnIndex("data1"));
                        insertIndex++;
                    }
                    for (int i = 0; i < sips.size(); i++) {
                        nums[insertIndex] = (String) sips.get(i);
                        insertIndex++;
                    }
                    nums[0] = CacheHelper.get(nums[1], true).getName();
                    nums[count + 1] = mContext.getResources().getString(R.string.transparent_separator);
                    nums[count + 2] = mContext.getResources().getString(R.string.em_cancel);

                    try {
                        if (!c.isClosed()) {
                            c.close();
                        }
                    } catch (Exception e) {
                    }

                    PhoneNumberPickListener listener = new PhoneNumberPickListener(this, count, nums);
                    IosLikeBottomPopupMenu iosLikeActionSheetDialog = new IosLikeBottomPopupMenu(this, nums, listener);
                    iosLikeActionSheetDialog.setTitleColor(R.color.ios7_bottom_popup_title);
                    iosLikeActionSheetDialog.show();
                } else {
                    // With a single phone row the loop leaves that number. With none, phoneNumber
                    // stays null and addRecipientFromNumber ignores it.
                    while (c.moveToNext()) {
                        phoneNumber = c.getString(c.getColumnIndex("data1"));
                    }
                    try {
                        if (!c.isClosed()) {
                            c.close();
                        }
                    } catch (Exception e) {
                    }
                    addRecipientFromNumber(phoneNumber);
                }
            }
        }
    }

    /**
     * Registers the image with the working message as type 1. On the codes handled directly, the
     * bitmap is also drawn inline in the editor. The width is half the screen on screens 320 px
     * wide or less and two thirds otherwise, so a 720 px screen gives 480. The bounds are inset by
     * 5 px, a newline separates it from earlier text, and the cursor moves to the end. The result
     * code is reported afterwards.
     */
    void attachImage(Uri uri, boolean append) {
        int result = mWorkingMessage.setAttachment(1, uri, append);
        if (result != -4 && result != -2) {
            if (mEmojiKeyboardLayout != null) {
                mEmojiKeyboardLayout.setVisibility(View.GONE);
            }
            // Signals to the text watchers that the following editor change comes from attachment
            // loading and not from typing.
            mAttachmentLoading = true;
            Bitmap map = loadBitmap(uri);
            if (map != null) {
                int screenWidth = MessageUtils3.getScreenWidth(this);
                Drawable img;
                try {
                    if (screenWidth <= 320) {
                        img = resizeImage(map, screenWidth / 2, screenWidth / 2);
                    } else {
                        img = resizeImage(map, screenWidth * 2 / 3, screenWidth * 2 / 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    img = null;
                }
                if (img != null) {
                    img.setBounds(5, 5, img.getIntrinsicWidth() - 5, img.getIntrinsicHeight() - 5);
                    SpannableString ss = new SpannableString(IMG_TAG);
                    ImageSpan span = new ImageSpan(img, ImageSpan.ALIGN_BASELINE);
                    ss.setSpan(span, 0, IMG_TAG.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Editable edit_text = mTextEditor.getText();
                    if (edit_text.length() != 0) {
                        edit_text.append("\n");
                    }
                    edit_text.insert(edit_text.length(), ss);
                    mTextEditor.setSelection(edit_text.length());
                }
            }
            notifyAttachmentState(result, R.string.em_type_picture);
        } else {
            // too large for a direct attach: resize it in the background
            AttachmentOpener.resizeImageAsync(this, uri, mAttachHandler, mAttachListener, append);
        }
    }

    /**
     * Spaces are removed, so "555 123 4567" becomes "5551234567". The thread id is cleared because
     * a changed recipient set must resolve to its own thread. The contact lookup runs on a
     * background thread and reports back through the Handler, which is bound to the calling
     * thread.
     */
    void addRecipientFromNumber(String number) {
        if (number != null) {
            Handler handler = new Handler();
            number = number.replace(" ", "");
            mConversation.clearThreadId();
            new Thread(new RecipientStringLoadRunnable(this, number, handler)).start();
        }
    }

    /**
     * Updates every chat row with this chat message id. Status 3 also stamps emessage_date with
     * the current time. The thread URI is notified, so the conversation list refreshes as well.
     */
    void updateMessageStatus(String emessageId, int type, int status) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("emessage_status", status);
        if (status == 3) {
            values.put("emessage_date", System.currentTimeMillis());
        }

        mContext.getContentResolver().update(EmessageTable.CONTENT_URI, values,
                "emessage_id = ?", new String[]{String.valueOf(emessageId)});
        mContext.getContentResolver().notifyChange(ThreadTable.CONTENT_URI, null);
    }

    void attachByMimeType(String mime, Uri uri, boolean onlyLocalFile) {
        if (uri != null) {
            boolean isTypeAll = "*/*".equals(mime);
            if (mime.startsWith("image/") || (isTypeAll && uri.toString().startsWith(imageContentUri))) {
                attachImage(uri, onlyLocalFile);
            } else if (mime.startsWith("video/") || (isTypeAll && uri.toString().startsWith(videoContentUri))) {
                attachVideo(uri, onlyLocalFile);
            }
        }
    }

    /** A record whose send to the chat service failed is marked failed (type 5, status 4). */
    private void markSendFailed(int dbId, Exception e) {
        Log.e(TAG, "chat send failed", e);
        ContentValues values = new ContentValues();
        values.put("type", 5);
        values.put("emessage_status", 4);
        // Failed records are matched by row id, not by chat message id, because the chat service
        // has not assigned one yet when the hand-off throws.
        mContext.getContentResolver().update(EmessageTable.CONTENT_URI, values, "_id = ?",
                new String[]{String.valueOf(dbId)});
        mContext.getContentResolver().notifyChange(ThreadTable.CONTENT_URI, null);
    }

    /**
     * Called once the chat service has accepted a record. It stores the assigned id and sets
     * status 1, so later status updates by chat id (updateMessageStatus) can find the row.
     */
    void updateMessageEmessageId(int dbId, String emessageId) {
        ContentValues values = new ContentValues();
        values.put("emessage_id", emessageId);
        values.put("emessage_status", 1);
        mContext.getContentResolver()
                .update(EmessageTable.CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(dbId)});
        mContext.getContentResolver().notifyChange(ThreadTable.CONTENT_URI, null);
    }

    /**
     * Attachment type codes: 0 picks an image, 1 takes a photo, 2 picks a video, 3 records a
     * video, 4 picks audio, 5 records sound and 6 opens the slideshow editor. When replacing, the
     * current first slide's size is counted back into the size budget, because that slide will be
     * dropped.
     */
    void addAttachment(int type, boolean replace) {
        PreviewSource slideshow = mWorkingMessage.getSlideshow();
        int currentSlideSize = replace && slideshow != null ? slideshow.getPart(0).getSlideSize() : 0;
        switch (type) {
            case 0:
                AttachmentOpener.selectImage(this);
                break;
            case 1: {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes the photo to the scrap file. onActivityResult reads it back
                // from TempFileProvider.getScrapPath, since the camera reports success only
                // through the result code.
                intent.putExtra("output", TempFileProvider.SCRAP_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                break;
            }
            case 2:
                AttachmentOpener.selectVideo(this);
                break;
            case 3: {
                // Video budget = maximum message size - 1024 - current message size + size of the
                // slide being replaced. With a maximum of 307200, a current message of 100000 and
                // a replaced slide of 20000, the budget is 186176. A budget of zero or less shows
                // a "too big" toast instead of starting the recorder.
                long sizeLimit = FeatureFlags.getMaxMessageSize() - 1024;
                if (slideshow != null) {
                    sizeLimit = sizeLimit - slideshow.getCurrentMessageSize() + currentSlideSize;
                }
                if (sizeLimit > 0L) {
                    // The recording is limited both by the size budget and by the duration of
                    // camcorder profile 0.
                    int duration = CamcorderProfile.get(0).duration;
                    Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                    intent.putExtra("android.intent.extra.videoQuality", 0);
                    intent.putExtra("android.intent.extra.sizeLimit", sizeLimit);
                    intent.putExtra("android.intent.extra.durationLimit", duration);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_VIDEO);
                    break;
                }
                Toast.makeText(this, getString(R.string.em_message_too_big_for_video), Toast.LENGTH_SHORT).show();
                break;
            }
            case 4:
                AttachmentOpener.selectAudio(this);
                break;
            case 5:
                AttachmentOpener.recordSound(this);
                break;
            case 6:
                // the attachments, kept as an MMS draft, shown as a slideshow that comes back as the message
                try {
                    // An empty SendReq is persisted into the MMS drafts to get a URI. The
                    // slideshow is then saved into it synchronously with run, not on a thread, so
                    // SlideshowActivity finds the parts when it opens that URI.
                    Uri draft = org.ralvoto.messages.mms.pdu.ByteConverter.getInstance(this).persist(new SendReq(),
                            org.ralvoto.messages.provider.MmsDrafts.uri);
                    new SavePreviewRunnable(slideshow, this, draft).run();
                    startActivityForResult(new Intent(this, SlideshowActivity.class).setData(draft),
                            REQUEST_CODE_CREATE_SLIDESHOW);
                } catch (MmsException e) {
                    Log.e(TAG, "cannot keep the slideshow", e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads a stored message body and attaches its parts in order, each one appended. Each part's
     * file path is read from the "_data" column, and the MIME type comes from the path's
     * extension. Image parts go to attachImage and video parts to attachVideo; other parts and
     * parts with an empty path are skipped.
     */
    void attachFromMessageUri(Uri uri) {
        MessageBody body;
        try {
            body = PreviewSource.load(mContext, uri);
        } catch (MmsException e) {
            e.printStackTrace();
            body = null;
        }
        if (body != null) {
            for (int i = 0; i < body.getPartsNum(); i++) {
                Log.i("abc", "----pdubodydatauri:" + body.getPart(i).getDataUri());
                Uri dataUri = body.getPart(i).getDataUri();
                Cursor cursor = managedQuery(dataUri, new String[]{"_data"}, null, null);
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                if (!TextUtils.isEmpty(path)) {
                    String mime = getMimeType(path);
                    if (mime.startsWith("image/")) {
                        attachImage(dataUri, true);
                    } else if (mime.startsWith("video/")) {
                        attachVideo(dataUri, true);
                    }
                }
                Log.i("abc", "----path:" + path);
            }
        }
    }

    /**
     * Builds a new cut/copy/paste popup on every call and keeps it in mEditPopup, so onPause,
     * onConfigurationChanged and onTextActionDone can dismiss or drop it.
     */
    void showEditPopup(View view) {
        mEditPopup = new PositionSmartPopupWindow3(mContext, mContext.getResources().getString(R.string.em_cut),
                mContext.getResources().getString(R.string.em_copy),
                mContext.getResources().getString(R.string.em_paste), new CutClickListener(this),
                new CopyClickListener(this), new PasteClickListener(this));
        mEditPopup.resetPosition();
        mEditPopup.showAt(view);
    }

    /** Updates the character counter shown once the text spans two lines or more. */
    void updateCounter(CharSequence text, int before, int count) {
        if (mTextEditor.getLineCount() >= 2) {
            WorkingMessage workingMessage = mWorkingMessage;
            // Recomputes only while the message is not MMS, or when text was removed (before >
            // count). Deleting text can therefore bring an MMS-length message back under the SMS
            // threshold.
            if (!workingMessage.requiresMms() || before > count) {
                int[] params = null;
                try {
                    // SmsMessage.calculateLength returns {message count, code units used, code
                    // units remaining, code unit size}. Only the first three entries are used
                    // here.
                    params = SmsMessage.calculateLength(text, true);
                } catch (Exception e) {
                }
                if (params != null) {
                    int codeUnitCount = params[1];
                    int remaining = params[2];
                    if (!FeatureFlags.getMultipartSmsEnabled()) {
                        // Without multipart SMS, a text whose code unit count reaches the
                        // threshold is marked as requiring MMS. Dropping back below the threshold
                        // clears that mark again.
                        mWorkingMessage.setLengthRequiresMms(codeUnitCount >= FeatureFlags.getSmsToMmsTextThreshold(), true);
                    }
                    boolean showCounter = !workingMessage.requiresMms();
                    workingMessage.requiresMms();
                    mSendButton.setText(R.string.em_send);
                    if (showCounter) {
                        // The counter shows units used over units per part. For 170 GSM characters
                        // the library reports 2 parts and 136 remaining, so the counter reads "170
                        // / 153". A zero message count is treated as 1 to avoid dividing by zero.
                        String counterText = codeUnitCount + " / "
                                + (codeUnitCount + remaining) / (params[0] != 0 ? params[0] : 1);
                        mCounterView.setText(counterText);
                        mCounterView.setVisibility(View.VISIBLE);
                    } else {
                        mCounterView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (mCounterView.getVisibility() == View.VISIBLE) {
            mCounterView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a chat send the service reports as failed. With send-as-SMS on, the record's body
     * and subject are read, the record is deleted, and the text is resent the normal way.
     * Otherwise the record is marked with type 5 and status 4, and handler message 13 runs after 2
     * seconds.
     */
    void onEmessageSendFailed(String emessageId) {
        String body = null;
        if (MessageUtils3.isSendAsSms(mContext)) {
            String subject = null;
            try {
                Cursor cursor = mContext.getContentResolver()
                        .query(EmessageTable.CONTENT_URI, new String[]{"body", "subject"}, "emessage_id = ?",
                        new String[]{String.valueOf(emessageId)}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        body = cursor.getString(0);
                        subject = cursor.getString(1);
                    }
                    cursor.close();
                }
                // Set before the delete, so loadConversationDraft forces a thread id if this
                // removal leaves the conversation without a URI.
                mMessageRemoved = true;
                mContext.getContentResolver()
                        .delete(EmessageTable.CONTENT_URI, "emessage_id = ?", new String[]{String.valueOf(emessageId)});
                mContext.getContentResolver().notifyChange(ThreadTable.CONTENT_URI, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // put the failed text back into the editor and send it the ordinary way
            mTextEditor.removeTextChangedListener(mBodyWatcher);
            if (subject != null) {
                mTextEditor.append(subject + "\n");
            }
            if (body != null) {
                mTextEditor.append(body);
            }
            // The watcher is still detached, so appending the recovered subject and body, sending,
            // and clearing the editor afterwards do not reach the counter and send-state updates.
            checkRecipientsAndSend();
            TextKeyListener.clear(mTextEditor.getText());
            mTextEditor.addTextChangedListener(mBodyWatcher);
        } else {
            updateMessageStatus(emessageId, 5, 4);
            mMessageHandler.sendEmptyMessageDelayed(13, 2000L);
        }
    }

    /**
     * Rebuilds the editor from a list of String and Bitmap items. Texts are joined with newlines.
     * Each bitmap becomes an "[img]" span two thirds of the screen wide. The forwarded body, if
     * any, is inserted once, just before the first image that scales successfully. The cursor
     * stays at the end after each item.
     */
    void showMessageContent(List items) {
        mAttachmentLoading = true;
        int size = items.size();
        mTextEditor.setText("");
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Editable text = mTextEditor.getText();
                Object item = items.get(i);
                if (item instanceof String) {
                    if (text.length() != 0) {
                        text.append("\n");
                    }
                    text.append(WorkingMessage.parseText((String) item));
                } else if (item instanceof Bitmap) {
                    int screenWidth = MessageUtils3.getScreenWidth(this);
                    Drawable drawable;
                    try {
                        drawable = resizeImage((Bitmap) item, screenWidth * 2 / 3, screenWidth * 2 / 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                        drawable = null;
                    }
                    if (drawable != null) {
                        drawable.setBounds(5, 5, drawable.getIntrinsicWidth() - 5, drawable.getIntrinsicHeight() - 5);
                        SpannableString ss = new SpannableString(IMG_TAG);
                        ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 5,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (mForwardBody != null && !mForwardBodyInserted) {
                            mForwardBodyInserted = true;
                            if (text.length() != 0) {
                                text.append("\n");
                            }
                            text.append(WorkingMessage.parseText(mForwardBody));
                        }
                        text.insert(text.length(), ss);
                    }
                }
                mTextEditor.setSelection(text.length());
            }
        }
    }

    /**
     * When no send is running and the working text is empty, the chat record for the pending
     * message is deleted and its body is sent as SMS. The thread id is cleared first if the
     * conversation holds at most one message, so a fresh thread is resolved. Otherwise the same
     * PendingSms is posted again as handler message 17, five seconds later.
     */
    void autoSendSms(PendingSms pending) {
        if (!mSendingMessage && mWorkingMessage.getText().length() <= 0) {
            mContext.getContentResolver()
                    .delete(EmessageTable.CONTENT_URI, "emessage_id = ?", new String[]{String.valueOf(pending.emessageId)});
            synchronized (mConversation) {
                // The lock on the conversation keeps the count check and the clear together
                // against other threads that also use this lock.
                if (mConversation.getMessageCount() <= 1) {
                    mConversation.clearThreadId();
                }
            }
            mWorkingMessage.setText(pending.body);
            checkRecipientsAndSend();
        } else {
            // still busy: try again later
            Message message = mMessageHandler.obtainMessage(17);
            message.obj = pending;
            mMessageHandler.sendMessageDelayed(message, 5000L);
        }
    }

    void showMessageItemMenu(MessageItemData item) {
        // Items with a non-zero chat message type get one more sheet entry than plain items.
        boolean hasAttachment = item.eMessageType != 0;
        long[] menuItems = hasAttachment
                ? new long[]{2131166184L, 2131166186L, 2131166185L, 2131165190L, 2131166047L}
                : new long[]{2131166184L, 2131166185L, 2131165190L, 2131166047L};
        MessageItemMenuListener listener = new MessageItemMenuListener(this, hasAttachment, item);
        IosLikeBottomPopupMenu menu = new IosLikeBottomPopupMenu(this, menuItems, listener);
        menu.setTitleColor(R.color.ios_navigation_bar_title_shadow_color);
        menu.show();
    }

    /**
     * Sends one recipient's message over the chat service. JIDs are built from the recipient's
     * chat id on the chat domain; MMS content also needs a full JID with the client id and number.
     * Each piece is first stored as an outgoing record whose row id goes to the service. After
     * that the stored user is updated or created, a conversation is made if none exists, and the
     * editor is cleared. Without a JID it falls back to SMS/MMS or shows the cannot-send dialog.
     */
    void sendWithContact(SendRequest sendRequest) {
        if (!TextUtils.isEmpty(sendRequest.targetEid)) {
            sendRequest.targetJid = XMPPUtils.buildJid(sendRequest.targetEid, "xmpp.chat.example", null, null);
        }
        if (sendRequest.isMms && !TextUtils.isEmpty(sendRequest.targetEid)
                && !TextUtils.isEmpty(sendRequest.targetCid)) {
            sendRequest.targetFullJid = XMPPUtils.buildJid(sendRequest.targetEid, "xmpp.chat.example",
                    sendRequest.targetCid, sendRequest.number);
        }
        UserInfo userInfo = sendRequest.userInfo;
        String number = sendRequest.number;
        String targetJid = sendRequest.targetJid;
        String targetEid = sendRequest.targetEid;
        String targetCid = sendRequest.targetCid;
        ContactEntry recipients = sendRequest.recipients;
        if (!TextUtils.isEmpty(sendRequest.targetJid)) {
            boolean isShowSubject = MessageUtils3.isShowSubjectField(this);
            String subject;
            // The subject is sent only if the subject field is shown, the contact is an email
            // address, or a forwarded subject is pending, and the working message has a subject at
            // all. The flag is reset immediately after this decision, whatever the outcome.
            if (!isShowSubject && !mIsEmailContact && !mHasForwardSubject || mWorkingMessage.getSubject() == null) {
                subject = null;
            } else {
                subject = mWorkingMessage.getSubject().toString();
            }
            mHasForwardSubject = false;
            if (sendRequest.isMms) {
                // MMS content without a full JID cannot go over chat. With send-as-SMS on, the
                // whole message falls back to SMS/MMS before anything is inserted.
                if (TextUtils.isEmpty(sendRequest.targetFullJid) && MessageUtils3.isSendAsSms(mContext)) {
                    checkRecipientsAndSend();
                    return;
                }
                mWorkingMessage.syncContent();
                List items = mWorkingMessage.getContentItems();
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    Object item = items.get(i);
                    if (item instanceof String) {
                        // Text items have the image placeholders and newlines removed. Items left
                        // empty, such as a lone "[img]\n", are not sent. The subject goes only
                        // with the first text the service accepts, because it is then set to null.
                        String text = ((String) item).replace(IMG_TAG, "").replace("\n", "").trim();
                        if (!TextUtils.isEmpty(text)) {
                            int dbId = insertSmsRecord(sendRequest.isEmail ? targetEid : number, text, subject, "",
                                    targetEid);
                            try {
                                MmsApp.getXmppService().requestAccountId(targetJid, text, dbId, subject);
                                subject = null;
                            } catch (Exception e) {
                                markSendFailed(dbId, e);
                            }
                        }
                    } else if (item instanceof Bitmap) {
                        // When a single image with a subject is the whole message, the subject
                        // travels in its own record ahead of the image, because image records
                        // carry no subject.
                        if (size == 1 && subject != null) {
                            int dbId = insertSmsRecord(sendRequest.isEmail ? targetEid : number, null, subject, "",
                                    targetEid);
                            try {
                                MmsApp.getXmppService().requestAccountId(targetJid, "", dbId, subject);
                                subject = null;
                            } catch (Exception e) {
                                markSendFailed(dbId, e);
                            }
                        }
                        // The bitmap is saved to a file first. Its record is then inserted with
                        // type 2, and the file is linked to it as a part before checkValidity
                        // hands it to the service with the full JID. The stored user's client id
                        // and phone take precedence over the request's values.
                        String fileName = MessageUtils2.saveBitmap(this, (Bitmap) item);
                        if (!TextUtils.isEmpty(sendRequest.targetEid)) {
                            UserInfo user = UserUtils.findByEid(mContext, sendRequest.targetEid);
                            if (user == null) {
                                sendRequest.targetFullJid = XMPPUtils.buildJid(sendRequest.targetEid, "xmpp.chat.example",
                                        sendRequest.targetCid, sendRequest.number);
                            } else {
                                sendRequest.targetFullJid = XMPPUtils.buildJid(sendRequest.targetEid, "xmpp.chat.example",
                                        user.getCid(), user.getPhone());
                            }
                            int dbId = insertMessageRecord(sendRequest.isEmail ? targetEid : number, "", null, "",
                                    targetEid, false, 2);
                            MessageActivity.addPartToMessage(this, dbId, fileName);
                            String fullJid = sendRequest.targetFullJid;
                            try {
                                MmsApp.getXmppService().checkValidity(fullJid, fileName, dbId);
                            } catch (Exception e) {
                                markSendFailed(dbId, e);
                            }
                        } else {
                            // Without a target chat id the image is stored directly as a failed
                            // record, with its file part attached, and no request is made to the
                            // service.
                            MessageActivity.addPartToMessage(this, insertMessageRecord(
                                    sendRequest.isEmail ? targetEid : number, "", null, "", targetEid, true, 2), fileName);
                        }
                    }
                }
            } else {
                // Plain text goes out as a single record holding the whole editor text,
                // placeholders included.
                String text = mWorkingMessage.getText().toString();
                int dbId = insertSmsRecord(sendRequest.isEmail ? targetEid : number, text, subject, "", targetEid);
                try {
                    MmsApp.getXmppService().requestAccountId(targetJid, text, dbId, subject);
                } catch (Exception e) {
                    markSendFailed(dbId, e);
                }
            }
            String preNumber = MessageUtils2.normalizeNumber(mContext, number);
            boolean update = sendRequest.update;
            // An existing user is written back only when the request was refreshed from the server
            // (update). An unknown recipient is saved as a new user with the normalized number, so
            // the next send can skip the server lookup.
            if (userInfo != null) {
                if (update) {
                    userInfo.setJid(targetJid);
                    userInfo.setEid(targetEid);
                    userInfo.setCid(targetCid);
                    UserUtils.updateUser(mContext, userInfo);
                }
            } else {
                UserInfo newUser = new UserInfo();
                newUser.setJid(targetJid);
                newUser.setEid(targetEid);
                newUser.setCid(targetCid);
                newUser.setPhone(preNumber);
                UserUtils.insertUser(mContext, newUser);
            }
            if (mConversation.getUri() == null) {
                // For email recipients a conversation is built from the number alone. In that
                // branch the new conversation is not set on the working message, unlike the
                // recipients branch.
                if (sendRequest.isEmail && number != null) {
                    ContactEntry contacts = new ContactEntry();
                    CacheHelper contact = CacheHelper.get(number, true);
                    contact.setNumber(number);
                    contacts.add(contact);
                    mConversation = ConversationData.get(this, contacts);
                } else {
                    mConversation = ConversationData.get(this, recipients);
                    mWorkingMessage.setConversation(mConversation);
                }
            }
            resetTextEditor();
            onMessageSent();
        } else {
            if (MessageUtils3.isSendAsSms(mContext)) {
                checkRecipientsAndSend();
            } else {
                showCannotSendDialog();
            }
        }
    }

    /**
     * Runs the server lookup and send on a new thread. SendInBackgroundRunnable receives the
     * token, client and user ids, and the normalized number.
     */
    private void sendInBackground(SendRequest sendRequest, String clientId, String userId, String userToken,
            String preNumber) {
        new Thread(new SendInBackgroundRunnable(this, userToken, clientId, userId, sendRequest, preNumber)).start();
    }

    /**
     * Opens ForwardMessageActivity with a compose intent that has no thread and exits after
     * sending. getForWordMessages collects the selected non-SMS URIs and puts the SMS bodies into
     * mBodyBuilder. An image chat message also passes its stored file path. A plain SMS passes its
     * body; anything else passes its subject with the forward prefix.
     */
    private void forwardMessage(MessageItemData msgItem) {
        Intent intent = createIntent(this, 0L);
        intent.putExtra("exit_on_sent", true);
        intent.putExtra("forwarded_message", true);

        ArrayList forWordMessages = getForWordMessages();
        if (forWordMessages != null) {
            intent.putExtra("uri_list", forWordMessages);
        }

        if (msgItem.eMessageType == 2) {
            intent.putExtra("attchmentPath", MessageStore2.getInstance(mContext).getFingerprint(msgItem.msgId));
        }
        if (mBodyBuilder != null) {
            intent.putExtra("body", mBodyBuilder.toString());
        }
        if (msgItem.type.equals("sms") && msgItem.eMessageType != 2) {
            MessageListAdapter.selectedItems.size();
            intent.putExtra("sms_body", msgItem.body);
        } else {
            new SendReq();
            String prefix = getString(R.string.em_forward_prefix);
            intent.putExtra("subject", msgItem.subject != null ? prefix + msgItem.subject : prefix);
        }
        intent.setClassName(this, "org.ralvoto.messages.ui.ForwardMessageActivity");
        startActivity(intent);
    }

    private void setEditFocus(boolean focus) {
        // Enabling only sets focusable-in-touch-mode, while disabling clears focusable as a whole.
        // A hardware keyboard therefore decides whether the editors can take focus at all.
        if (focus) {
            if (mRecipientsEditor != null) {
                mRecipientsEditor.setFocusableInTouchMode(true);
            }
            mTextEditor.setFocusableInTouchMode(true);
        } else {
            if (mRecipientsEditor != null) {
                mRecipientsEditor.setFocusable(false);
            }
            mTextEditor.setFocusable(false);
        }
    }

    /** Copies a message part into the downloads folder; returns false on any failure. */
    private boolean copyPart(RetrievedMessage part, String fallback) {
        Uri uri = part.getDataUri();
        InputStream input = null;
        FileOutputStream fout = null;
        try {
            input = mContentResolver.openInputStream(uri);

            if (input != null) {
                InputStream fin = input;
                // The file name comes from the part's name, then its filename, then its content
                // location, whichever is first non-null. Only the last path component is kept.
                // Empty, "." or ".." names fall back to the caller's name.
                byte[] location = part.getName();

                if (location == null) {
                    location = part.getFilename();
                }

                if (location == null) {
                    location = part.getContentLocation();
                }

                String filename = null;
                if (location != null) {
                    filename = new File(new String(location)).getName();
                }
                if (TextUtils.isEmpty(filename) || ".".equals(filename) || "..".equals(filename)) {
                    filename = fallback;
                }

                String dir = Environment.getExternalStorageDirectory() + "/"
                        + Environment.DIRECTORY_DOWNLOADS + "/";
                // The name is split at its first dot, so "a.b.jpg" becomes name "a" and extension
                // "b.jpg". A name without a dot takes its extension from the part's MIME type
                // through MimeTypeMap.
                int index = filename.indexOf(".");
                String postfix;

                if (index == -1) {
                    String type = new String(part.getContentType());
                    postfix = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                } else {
                    postfix = filename.substring(index + 1, filename.length());
                    filename = filename.substring(0, index);
                }

                // createUniqueFile makes sure an existing download is never overwritten: a second
                // "photo.jpg" is saved as "photo_2.jpg".
                File file = createUniqueFile(dir + filename, postfix);
                File dirFile = file.getParentFile();

                if (!dirFile.exists() && !dirFile.mkdirs()) {
                    Log.e(TAG, "[MMS] copyPart: mkdirs for " + dirFile.getPath() + " failed!");
                    return false;
                }

                fout = new FileOutputStream(file);
                byte[] buffer = new byte[8000];
                int size;

                while ((size = fin.read(buffer)) != -1) {
                    fout.write(buffer, 0, size);
                }

                // The media scanner broadcast makes the new file show up in gallery and media
                // apps.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException caught while opening or reading stream", e);
            return false;
        } finally {
            // Close failures also make the method return false, even after the data has been fully
            // written.
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException caught while closing stream", e);
                    return false;
                }
            }

            if (null != fout) {
                try {
                    fout.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException caught while closing stream", e);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Copies the image, video and audio parts of an MMS to the downloads folder. The result starts
     * true and is ANDed with each part's copy result, so one failure makes it false while the
     * other parts are still copied. A missing body returns false. Parts without a usable name are
     * named after the message id in hex, so 255 gives "ff".
     */
    boolean copyMedia(long msgId) {
        boolean result = false;
        MessageBody body = CachedUriLoader.load(this, ContentUris.withAppendedId(MmsTable.CONTENT_URI, msgId));
        if (body != null) {
            int partNum = body.getPartsNum();
            result = true;
            for (int i = 0; i < partNum; i++) {
                RetrievedMessage part = body.getPart(i);
                String type = new String(part.getContentType());
                if (ContentType.isImageType(type) || ContentType.isVideoType(type)
                        || ContentType.isAudioType(type)) {
                    result &= copyPart(part, Long.toHexString(msgId));
                }
            }
        }
        return result;
    }

    private static String getMimeType(String fileName) {
        String type = "*/*";
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

        if (mimeTypeMap.hasExtension(MimeTypeMap.getFileExtensionFromUrl(fileName))) {
            type = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName));
        }
        Log.i("abc", "---mime:" + type);
        return type;
    }

    final void checkRecipientsAndSend() {
        // The conversation is rebuilt from the current input before sending, so recipients typed
        // since the last load are included.
        mConversation = ConversationData.get(this, getRecipientsFromInput());
        // With the recipients editor hidden, the recipients are the conversation's own and are not
        // validated again.
        if (!mRecipientsLayout.isRecipientsEditorVisible()) {
            checkEcmAndSend(true);
            titleBar.initProgress();
            titleBar.showProgress(false);
        } else {
            boolean forceMms = mWorkingMessage.requiresMms();
            // Validity depends on whether the message requires MMS, since email addresses are
            // valid only for MMS. If some recipients are valid, a dialog lists the invalid ones
            // and offers to send anyway. If none are valid, the cannot-send dialog is shown and
            // focus goes back to the editor.
            if (mRecipientsEditor.hasInvalidRecipient(forceMms)) {
                if (mRecipientsEditor.hasValidRecipient(forceMms)) {
                    String recipientError = mRecipientsEditor.formatInvalidNumbers(forceMms);
                    String title = getResources().getString(R.string.em_has_invalid_recipient, recipientError);
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(title)
                            .setMessage(R.string.em_invalid_recipient_message)
                            .setPositiveButton(R.string.em_try_to_send, new RetryClickListener(this))
                            .setNegativeButton(R.string.em_no, new RecipientsFocusClickListener(this)).show();
                } else {
                    showCannotSendDialog();
                    if (mRecipientsLayout.isRecipientsEditorVisible()) {
                        mRecipientsEditor.requestFocus();
                    }
                }
            } else {
                checkEcmAndSend(true);
                titleBar.initProgress();
                titleBar.showProgress(false);
            }
        }
    }

    private void attachAudio(Uri uri) {
        // Audio is attachment type 3 and always replaces instead of appending.
        notifyAttachmentState(mWorkingMessage.setAttachment(3, uri, false), R.string.em_type_audio);
    }

    final void attachVideo(Uri uri, boolean append) {
        if (uri != null) {
            // Video is attachment type 2. A null URI, such as from a cancelled capture without
            // data, is ignored.
            notifyAttachmentState(mWorkingMessage.setAttachment(2, uri, append), R.string.em_type_video);
        }
    }

    /**
     * Sets a row back to type 2 and status 1, matched by row id, the same state a record has right
     * after the service accepts it.
     */
    void markMessageSending(int dbId) {
        ContentValues values = new ContentValues();
        values.put("type", 2);
        values.put("emessage_status", 1);
        mContext.getContentResolver()
                .update(EmessageTable.CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(dbId)});
        mContext.getContentResolver().notifyChange(ThreadTable.CONTENT_URI, null);
    }

    void attachByUri(Uri uri) {
        String mime = getMimeType(uri.toString());
        if (mime != null) {
            if (mime.startsWith("image/")) {
                attachImage(uri, true);
            } else if (mime.startsWith("video/")) {
                attachVideo(uri, true);
            }
        }
    }

    /**
     * Loads a failed item into the composer for resending. The thread id is cleared for
     * conversations with at most one message so a fresh thread is resolved. Chat items bring their
     * subject and set the forwarded-subject flag. Image items (type 2) reattach their stored file
     * and set the body again after attaching.
     */
    void loadMessageForResend(MessageItemData item) {
        synchronized (mConversation) {
            if (mConversation.getMessageCount() <= 1) {
                mConversation.clearThreadId();
            }
        }
        mWorkingMessage.setText(item.body);
        if (item.eMessageType != 0) {
            mWorkingMessage.setSubject(item.subjectText, false);
            mHasForwardSubject = true;
        }
        if (item.eMessageType == 2) {
            String path = MessageStore2.getInstance(getBaseContext()).getFingerprint(item.msgId);
            attachImage(Uri.fromFile(new File(path)), true);
            mWorkingMessage.setText(item.body);
        }
    }

    /**
     * The attachment type adapter is created on first use and reused. onlyLocalFile is passed to
     * the item listener for each choice.
     */
    void showAttachmentDialog(boolean onlyLocalFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_dialog_attach);
        builder.setTitle(R.string.em_add_attachment);
        if (attachTypeAdapter == null) {
            attachTypeAdapter = new AttachTypeAdapter(this);
        }
        builder.setAdapter(attachTypeAdapter, new AttachmentItemListener(this, onlyLocalFile));
        builder.show();
    }

    /**
     * Returns the first item of the primary clip, or null when the clipboard is empty.
     */
    ClipData.Item getClipboardItem() {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.getPrimaryClipDescription();
        ClipData primaryClip = clipboard.getPrimaryClip();
        return primaryClip == null ? null : primaryClip.getItemAt(0);
    }

    /**
     * Reads a "body" parameter from an sms-style URI. "sms:123?body=hi%20there" gives "hi there".
     * The first "body=" parameter wins. A URI without a query or without that parameter returns
     * null.
     */
    private static String getBodyFromUri(Uri uri) {
        if (uri != null) {
            String uriString = uri.getEncodedSchemeSpecificPart();
            if (uriString.contains("?")) {
                String query = uriString.substring(uriString.indexOf('?') + 1);
                for (String temp : query.split("&")) {
                    if (temp.startsWith("body=")) {
                        try {
                            return URLDecoder.decode(temp.substring(5), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                }
            }
        }
        return null;
    }

    void showCannotSendDialog() {
        Dialogs.showSimpleDialog(mContext, getString(R.string.em_cannot_send_message),
                getResources().getString(R.string.em_cannot_send_message_reason));
    }

    /**
     * Replaces the working message with the one stored at the item's URI. The old message is
     * discarded so its draft is not saved. If loading fails, the current message is kept
     * unchanged.
     */
    void editMessageItem(MessageItemData item) {
        WorkingMessage newMessage = WorkingMessage.load(this, item.uri);
        if (newMessage != null) {
            mWorkingMessage.discard();
            mWorkingMessage = newMessage;
            mWorkingMessage.setConversation(mConversation);
            mWorkingMessage.setSubject(item.subject, false);
        }
    }

    void checkEcmAndSend(boolean checkEcmMode) {
        Log.d("yyy", "sendMessage() bCheckEcmMode=" + checkEcmMode + " mSendingMessage=" + mSendingMessage);
        // When the property reports emergency callback mode, the exit dialog is started and
        // sending stops. onActivityResult calls back with checkEcmMode false if the user exits
        // that mode. If the dialog activity is missing, the send goes ahead.
        if (checkEcmMode) {
            String inEcm = SystemProperties.get("ril.cdma.inecmmode");
            Log.d("yyy", "sendMessage() inEcm=" + inEcm);
            if (Boolean.parseBoolean(inEcm)) {
                try {
                    startActivityForResult(new Intent("android.intent.action.ACTION_SHOW_NOTICE_ECM_BLOCK_OTHERS", null),
                            REQUEST_CODE_ECM_EXIT_DIALOG);
                    return;
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "Cannot find EmergencyCallbackModeExitDialog", e);
                }
            }
        }
        if (!mSendingMessage) {
            String sendingRecipients = mConversation.getRecipients().serialize();
            Log.d("yyy", "sendMessage() ...sendingRecipients=" + sendingRecipients);
            Log.d("yyy", "mDebugRecipients=" + mDebugRecipients);
            // A recipient mismatch is only logged. The send always uses mDebugRecipients, the
            // recipients shown in the title.
            if (!sendingRecipients.equals(mDebugRecipients)) {
                String workingRecipients = mWorkingMessage.getWorkingRecipients();
                if (!mDebugRecipients.equals(workingRecipients)) {
                    MmsLog.warn("ComposeMessageActivity.sendMessage recipients in window: \"" + mDebugRecipients
                            + "\" differ from recipients from conv: \"" + sendingRecipients
                            + "\" and working recipients: " + workingRecipients);
                }
            }
            // The contact-cache listener is removed during the send and re-added after it, so
            // contact updates the send triggers do not refresh the title in the middle of the
            // send.
            CacheHelper.removeListener(this);
            mWorkingMessage.send(mDebugRecipients);
            mSendingMessage = true;
            CacheHelper.addListener(this);
        }
        // Finishes after a send when the intent asked for it. This also happens when a send was
        // already running and none was started here.
        if (mExitOnSent) {
            finish();
        }
    }

    /**
     * Cancels that fixed notification only when the intent came from a failed-download
     * notification, and reports whether it did.
     */
    public static boolean cancelFailedDownloadNotification(Intent intent, Context context) {
        if (MessagingNotification.isFailedToDownload(intent)) {
            MessagingNotification.cancelNotification(context, 531);
            return true;
        }
        return false;
    }

    public static boolean cancelFailedToDeliverNotification(Intent intent, Context context) {
        if (MessagingNotification.isFailedToDeliver(intent)) {
            MessagingNotification.cancelNotification(context, 789);
            return true;
        }
        return false;
    }

    /**
     * A thread id of zero or less leaves the intent without data. onCreate treats an intent
     * without data as a new message.
     */
    public static Intent createIntent(Context context, long threadId) {
        Intent intent = new Intent(context, ComposeMessageActivity.class);
        if (threadId > 0L) {
            intent.setData(ConversationData.getUri(threadId));
        }
        return intent;
    }

    public static Intent createIntent(Context context, long threadId, String backTitle) {
        Intent intent = new Intent(context, ComposeMessageActivity.class);
        if (threadId > 0L) {
            intent.setData(ConversationData.getUri(threadId));
        }
        intent.putExtra("back_title", backTitle);
        return intent;
    }

    /**
     * Sends to each recipient over chat where possible. Email addresses and chat ids go straight
     * to sendWithContact as email requests. Phone numbers are normalized; numbers of seven digits
     * or fewer fall back to SMS/MMS. A stored, non-expired user is sent to directly. An expired
     * user, or an unknown number not yet in the message store, is looked up on a background thread
     * first. An unknown number already in the store posts handler message 14.
     */
    final void sendToEachRecipient() {
        String userId = PreferenceStore.getString2(this, "ralvoto_email_key", "");
        String clientId = AppInfoHelper.getClientId(this);

        ContactEntry recipients = getRecipientsFromInput();
        for (int i = 0; i < recipients.size(); i++) {
            // The token is read again for each recipient, so a token a background lookup stores is
            // seen by the later iterations.
            String userToken = PreferenceStore.getToken(this);
            String number = ((CacheHelper) recipients.get(i)).getNumber();

            if (!MessageUtils2.isEmailAddress(number) && !MessageUtils3.isRalvotoId(number)) {
                if (MmsTable.isPhoneNumber(number)) {
                    String preNumber = MessageUtils2.normalizeNumber(mContext, number);
                    if (preNumber.length() <= 7) {
                        checkRecipientsAndSend();
                    } else {
                        UserInfo user = UserUtils.findByNumber(mContext, preNumber);
                        SendRequest sendRequest = new SendRequest(this, user, preNumber, recipients, null, null);
                        if (user == null) {
                            if (MessageStore2.getInstance(mContext).hasNumber(preNumber)) {
                                Message msg = new Message();
                                msg.what = 14;
                                mMessageHandler.sendMessage(msg);
                            } else {
                                titleBar.showProgress(true);
                                sendInBackground(sendRequest, clientId, userId, userToken, preNumber);
                            }
                        } else {
                            if (user.isExpired()) {
                                // refresh the user data from the server before sending
                                sendRequest.update = true;
                                titleBar.showProgress(true);
                                sendInBackground(sendRequest, clientId, userId, userToken, preNumber);
                            } else {
                                sendRequest.targetEid = user.getEid();
                                sendRequest.targetJid = user.getJid();
                                sendRequest.targetCid = user.getCid();
                                sendRequest.isEmail = false;
                                titleBar.showProgress(true);
                                sendWithContact(sendRequest);
                            }
                        }
                    }
                } else {
                    Toast.makeText(mContext, "Error number or email address", Toast.LENGTH_SHORT).show();
                }
            } else {
                titleBar.showProgress(true);
                UserInfo user = UserUtils.findByEid(mContext, number);
                String ralvotoId = user != null ? user.getCid() : null;
                SendRequest sendRequest = new SendRequest(this, user, null, recipients, number, ralvotoId);
                sendRequest.isEmail = true;
                sendWithContact(sendRequest);
            }
        }
    }

    /**
     * Loads an MMS item for editing. If loading from its URI fails, a working message is built
     * from the item's body and slideshow, with type 1 when any slide holds an image and 0
     * otherwise. If that fails too, the current message is kept.
     */
    void editMessageItemWithSlides(MessageItemData item) {
        WorkingMessage newMessage = WorkingMessage.load(this, item.uri);
        Log.d("www", "++++++++++++++++++++++++++====newWorkingMessage=" + newMessage);
        if (newMessage == null) {
            newMessage = WorkingMessage.create(this);
            try {
                newMessage.setText(item.body);
                PreviewSource slideshow = item.mmsHeaders;
                int type = 0;
                for (int i = 0; i < slideshow.size(); i++) {
                    if (slideshow.getPart(i).getMedia() instanceof ImageModel) {
                        type = 1;
                    }
                }
                Log.d("www", "++++++++++++++++++++++++++====type=" + type);
                newMessage.setType(type);
                newMessage.setSlideshow(slideshow);
            } catch (Exception e) {
                Log.d("www", "e=" + e.getMessage());
                return;
            }
        }
        mWorkingMessage.discard();
        mWorkingMessage = newMessage;
        mWorkingMessage.setConversation(mConversation);
        mWorkingMessage.setSubject(item.subject, false);
    }

    /**
     * While the recipients editor is visible, its text is parsed into contacts; otherwise the
     * conversation's recipients are used.
     */
    final ContactEntry getRecipientsFromInput() {
        return mRecipientsLayout.isRecipientsEditorVisible() ? mRecipientsEditor.constructContactsFromInput(false)
                : getRecipients();
    }

    /**
     * Reattaches an image item's stored file for resending. Chat items also bring back their
     * subject and set the forwarded-subject flag.
     */
    void loadImageForResend(MessageItemData item) {
        mWorkingMessage.setText(item.body);
        if (item.eMessageType != 0) {
            mWorkingMessage.setSubject(item.subjectText, false);
            mHasForwardSubject = true;
        }
        String path = MessageStore2.getInstance(getBaseContext()).getFingerprint(item.msgId);
        attachImage(Uri.fromFile(new File(path)), true);
    }

    /**
     * Updates the failed-send notification for this thread on a background thread. Conversations
     * without a thread id are skipped.
     */
    final void updateSendFailedNotification() {
        long threadId = mConversation.getThreadId();
        if (threadId > 0L) {
            new Thread(new SendFailedNotificationRunnable(this, threadId), "updateSendFailedNotification").start();
        }
    }

    final void goToConversationList() {
        finish();
        startActivity(new Intent(this, RalvotoMessage.class));
    }

    final void refreshBodyView() {
        mBottomPanel.setVisibility(View.VISIBLE);
        CharSequence text = mWorkingMessage.getText();
        if (text != null) {
            // setTextKeepState keeps the cursor and selection when the text is replaced. A null
            // working text empties the editor.
            mTextEditor.setTextKeepState(text);
        } else {
            mTextEditor.setText("");
        }
    }

    /**
     * Despite the name, this reloads the message list. Any running query with token 9527 is
     * cancelled before a new one starts, so only the latest cursor reaches the adapter. A
     * conversation without a URI only gets a thread id when a message was just removed.
     */
    final void loadConversationDraft() {
        Uri uri = mConversation.getUri();
        if (uri == null && mMessageRemoved) {
            mMessageRemoved = false;
            mConversation.ensureThreadId();
            mConversation.getUri();
        } else if (uri != null) {
            MessageUtils3.setCurrentThreadId(this, mConversation.getThreadId());
            mQueryHandler.cancelOperation(9527);
            try {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                mQueryHandler.startQuery(9527, null, uri, MessageListAdapter.PROJECTION, null, null, null);
            } catch (SQLiteException e) {
                SqliteWrapper.checkSQLiteException(this, e);
            }
        }
    }

    private void loadWorkingDraft() {
        // A working message with content is kept, because loading the stored draft would overwrite
        // what the user has typed.
        if (mWorkingMessage.isWorthSaving()) {
            Log.w(TAG, "called with non-empty working message");
        } else {
            mWorkingMessage = WorkingMessage.loadDraft(this, mConversation);
        }
    }

    void saveDraft() {
        // Discarded messages are skipped. A message with nothing worth saving is discarded unless
        // an activity result is pending. Otherwise the draft is saved, and the toast appears only
        // after the save-draft menu item set mSaveAsDraft.
        if (!mWorkingMessage.isDiscarded()) {
            if (!mAwaitingResult && !mWorkingMessage.isWorthSaving()) {
                mWorkingMessage.discard();
            } else {
                mWorkingMessage.saveDraft();
                if (mSaveAsDraft) {
                    Toast.makeText(this, R.string.em_message_saved_as_draft, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    final boolean isReadyToSend() {
        int recipientCount;
        if (mRecipientsLayout.isRecipientsEditorVisible()) {
            recipientCount = mRecipientsEditor.getRecipientCount();
        } else {
            recipientCount = getRecipients().size();
        }
        // Ready means 1 to the recipient limit recipients, plus some text, attachment or subject.
        // With a limit of 20, 21 recipients disable sending even when text is present.
        return recipientCount > 0 && recipientCount <= FeatureFlags.getRecipientLimit()
                && (mWorkingMessage.hasText() || mWorkingMessage.hasAttachment() || mWorkingMessage.hasSubject());
    }

    /**
     * The body watcher is detached while the text is cleared, and the send button is disabled and
     * greyed directly, because the watcher does not see this clear.
     */
    final void resetTextEditor() {
        mTextEditor.requestFocus();
        mTextEditor.removeTextChangedListener(mBodyWatcher);
        TextKeyListener.clear(mTextEditor.getText());
        mTextEditor.addTextChangedListener(mBodyWatcher);
        mSendButton.setTextColor(-7437421);
        mSendButton.setEnabled(false);
    }

    /**
     * Marks the conversation read only while the window has focus, so a message arriving in the
     * background keeps its notification until the user returns.
     */
    private void checkPendingNotification() {
        if (mPossiblePendingNotification && hasWindowFocus()) {
            mConversation.markAsRead();
            mPossiblePendingNotification = false;
        }
    }

    /**
     * Clears the composer after a send but keeps the same working message: its conversation and
     * type are cleared, and the subject is cleared only when the subject field is shown.
     */
    void clearAfterSend() {
        resetTextEditor();
        mWorkingMessage.clearConversation();
        mWorkingMessage.setType(0);
        Log.d("999", "resetMessage()--> mRecipientsLayout.hideRecipientEditor();");
        mRecipientsLayout.hideRecipientEditor();
        updateSendButtonState();
        if (mIsLandscape) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(mTextEditor.getWindowToken(), 0);
        }
        if ((MessageUtils3.isShowSubjectField(this) || mIsEmailContact) && mSubjectEditor.getText() != null) {
            TextKeyListener.clear(mSubjectEditor.getText());
        }
        mSendingMessage = false;
        mCounterView.setVisibility(View.GONE);
    }

    /**
     * The dialog is created on first use and shown again on later calls.
     */
    void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new NewRotationLoadDialog(mContext);
        }
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    /**
     * Press feedback for the edit-mode delete and forward buttons. Down and move dim the pressed
     * button to alpha 70. Up restores 255 and opens the delete sheet or forwards the first
     * selected item. Cancel restores both buttons.
     */
    public void MotionEventUpdateBackground(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (v == mEditDeleteLayout) {
                    updateViewBackground(mEditDeleteImage, 70);
                    break;
                }
                if (v == mEditReplyLayout) {
                    updateViewBackground(mEditReplyImage, 70);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (v == mEditDeleteLayout) {
                    updateViewBackground(mEditDeleteImage, 255);
                    new IosLikeBottomPopupMenu(this, mDeleteMenuItems, mMenuListener, Color.RED).show();
                    break;
                }
                if (v == mEditReplyLayout) {
                    updateViewBackground(mEditReplyImage, 255);
                    forwardMessage((MessageItemData) MessageListAdapter.selectedItems.get(0));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                updateViewBackground(mEditDeleteImage, 255);
                updateViewBackground(mEditReplyImage, 255);
                break;
            default:
                break;
        }
    }

    /**
     * Starts one delete thread for each selected item with a URI. The shared selection is then
     * cleared and edit mode is left in the adapter; the title bar and bottom bar keep their
     * edit-mode state here.
     */
    public void deleteMessageItem() {
        int size = MessageListAdapter.selectedItems.size();
        for (int i = 0; i < size; i++) {
            MessageItemData item = (MessageItemData) MessageListAdapter.selectedItems.get(i);
            Uri uri = item.uri;
            if (uri != null) {
                new Thread(new DeleteMessageRunnable(this, uri, item)).start();
            }
        }
        MessageListAdapter.selectedItems.clear();
        mHistoryList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mMsgListAdapter.setEditMode(false);
    }

    public void disCardMessage() {
        if (mWorkingMessage != null) {
            mWorkingMessage.discard();
        }
    }

    /**
     * Splits the selection: SMS bodies are joined into mBodyBuilder with newlines, and every other
     * item's URI goes into the returned list. SMS "a" and "b" plus one MMS give the body "a\nb"
     * and a list holding that MMS URI. A null item stops the scan and returns null.
     */
    public ArrayList getForWordMessages() {
        int messageSize = MessageListAdapter.selectedItems.size();
        ArrayList list = new ArrayList<>();
        mBodyBuilder = new StringBuilder();
        int countSms = 0;
        for (int i = 0; i < messageSize; i++) {
            MessageItemData item = (MessageItemData) MessageListAdapter.selectedItems.get(i);
            if (item == null) {
                return null;
            }
            Log.i("fwd", " uri " + item.uri + " dd " + item.uri + " isSms " + item.isSms());
            if (item.isSms()) {
                countSms++;
                Log.i("for", " countSms " + countSms + " body " + item.body);
                if (countSms == 1) {
                    mBodyBuilder.append(item.body);
                } else {
                    mBodyBuilder.append("\n").append(item.body);
                }
            } else {
                list.add(item.uri);
            }
        }
        Log.i("for", " mBodayBuilder " + mBodyBuilder.toString());
        return list;
    }

    public ListView getHistory() {
        return mHistoryList;
    }

    /**
     * While the recipients editor is visible, this returns the shared static cache rather than the
     * editor's parsed input.
     */
    public ContactEntry getRecipients() {
        ContactEntry cet;
        if (mRecipientsLayout.isRecipientsEditorVisible()) {
            if (sRecipientsCache == null) {
                sRecipientsCache = new ContactEntry();
            }
            cet = sRecipientsCache;
        } else {
            cet = mConversation.getRecipients();
        }
        return cet;
    }

    /**
     * Sets up the conversation and working message for the current intent or saved state. It runs
     * from onCreate and again from onNewIntent when the target conversation changes. It needs
     * mHistoryList and mRecipientsLayout to exist already.
     */
    public void initialize(Bundle savedInstanceState, long originalThreadId) {
        boolean forwardDone = false;

        Intent intent = getIntent();
        mWorkingMessage = WorkingMessage.createEmpty(this);

        // restore from saved instance state
        if (savedInstanceState != null) {
            // Saved state holds only the recipients, serialized by onSaveInstanceState. The
            // conversation is looked up again from them, and the working message restores its own
            // fields from the bundle.
            String temp = savedInstanceState.getString("recipients");
            mConversation = ConversationData.get(this, ContactEntry.getByNumbers(temp, true));
            CacheHelper.addListener(this);

            mExitOnSent = savedInstanceState.getBoolean("exit_on_sent", false);
            mWorkingMessage.readStateFromBundle(savedInstanceState);
        } else { // restore from Intent
            // Intent sources in order of priority: a thread id extra, the data URI (which can also
            // carry a body), an "address" extra, and otherwise a new empty conversation.
            long threadId = intent.getLongExtra("thread_id", 0L);
            if (threadId > 0L) {
                mConversation = ConversationData.get(this, threadId);
            } else {
                Uri intentData = intent.getData();
                if (intentData != null) {
                    mConversation = ConversationData.get(this, intentData);
                    mWorkingMessage.setText(getBodyFromUri(intentData));
                } else {
                    String address = intent.getStringExtra("address");
                    if (!TextUtils.isEmpty(address)) {
                        mConversation = ConversationData.get(this, ContactEntry.getByNumbers(address, true));
                    } else {
                        mConversation = ConversationData.createNew(this);
                    }
                }
            }
            CacheHelper.addListener(this);

            mExitOnSent = intent.getBooleanExtra("exit_on_sent", false);

            if (intent.hasExtra("sms_body")) {
                mWorkingMessage.setText(intent.getStringExtra("sms_body"));
            }

            String subject = intent.getStringExtra("subject");
            // The subject is always set from the intent, even when the extra is absent.
            mWorkingMessage.setSubject(subject, true);
        }

        // Only logs a warning. onNewIntent passes the previous thread id, so re-initializing onto
        // the same thread is noticed.
        if (originalThreadId != 0L && originalThreadId == mConversation.getThreadId()) {
            MmsLog.warn("ComposeMessageActivity.initialize:  threadId didn't change from: " + originalThreadId);
        }

        cancelFailedToDeliverNotification(getIntent(), this);
        cancelFailedDownloadNotification(getIntent(), this);

        // The adapter is built only once per activity and later reused with the new conversation.
        // Group conversations get an 88 dp blank header, so the first message is not hidden under
        // the expanded recipients panel.
        if (mMsgListAdapter == null) {
            if (mConversation.getRecipients().size() > 1) {
                int padding = ScreenUtils.dpToPx(this, 88);
                TextView headerView = new TextView(this);
                headerView.setHeight(padding);
                mHistoryList.addHeaderView(headerView);
            }
            String highlightString = getIntent().getStringExtra("highlight");
            // The highlight matches at a word start and ignores case, so "cat" matches in
            // "Catalog" but not in "bobcat". The text is quoted, so regex characters in it are
            // matched literally.
            Pattern highlight = highlightString == null ? null
                    : Pattern.compile("\\b" + Pattern.quote(highlightString), Pattern.CASE_INSENSITIVE);

            mMsgListAdapter = new MessageListAdapter(this, mHistoryList, highlight);
            mMsgListAdapter.setListener(mMsgItemListener);
            mMsgListAdapter.setHandler(mUiHandler);
            mHistoryList.setAdapter(mMsgListAdapter);
            mHistoryList.setItemsCanFocus(false);
            mHistoryList.setVisibility(View.VISIBLE);
        }

        // Load the draft for this thread, unless shared data or a forwarded message is handled.
        boolean needLoadDraft = true;

        Bundle extras = intent.getExtras();
        if (extras != null) {
            String mime = intent.getType();
            String action = intent.getAction();
            if (Intent.ACTION_SEND.equals(action)) {
                if (extras.containsKey(Intent.EXTRA_STREAM)) {
                    // Shared content replaces loading the draft. A shared stream is attached by
                    // MIME type, and shared text becomes the body.
                    attachByMimeType(mime, (Uri) extras.getParcelable(Intent.EXTRA_STREAM), false);
                    needLoadDraft = false;
                } else if (extras.containsKey(Intent.EXTRA_TEXT)) {
                    mWorkingMessage.setText(extras.getString(Intent.EXTRA_TEXT));
                    needLoadDraft = false;
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
                    && extras.containsKey(Intent.EXTRA_STREAM)) {
                PreviewSource slideshow = mWorkingMessage.getSlideshow();
                ArrayList uriList = extras.getParcelableArrayList(Intent.EXTRA_STREAM);
                int oldSlideNum = 0;
                if (slideshow != null) {
                    oldSlideNum = slideshow.size();
                }

                int currentSlideNum = uriList.size();
                // At most 10 slides in total: with 3 existing slides and 9 shared files, only 7
                // are added and a toast reports it. The media is appended on a background thread.
                if (currentSlideNum + oldSlideNum > 10) {
                    currentSlideNum = Math.min(10 - oldSlideNum, currentSlideNum);
                    Toast.makeText(this, getString(R.string.em_too_many_attachments, 10, currentSlideNum),
                            Toast.LENGTH_LONG).show();
                }
                new Thread(new MediaAppendRunnable(this, currentSlideNum, uriList, mime), "addAttachment").start();
                needLoadDraft = false;
            }
        }

        if (needLoadDraft) {
            Intent it = getIntent();
            // A forwarded message also skips the stored draft. An image path is loaded after 100
            // ms on the main thread. Forwarded URIs are loaded on a thread into a fresh working
            // message. Otherwise the forwarded SMS body is used.
            forwardDone = it.getBooleanExtra("forwarded_message", false);
            if (forwardDone) {
                mForwardUris = (ArrayList) it.getExtra("uri_list");
                mForwardBody = (String) it.getExtra("body");
                mAttachmentPath = (String) it.getExtra("attchmentPath");

                if (!TextUtils.isEmpty(mAttachmentPath)) {
                    Uri uri = Uri.fromFile(new File(mAttachmentPath));
                    Log.i("abc", "----forward image uri:" + uri);
                    new Handler().postDelayed(new UriLoadRunnable(this, uri), 100L);
                } else if (mForwardUris != null && mForwardUris.size() > 0) {
                    mWorkingMessage = WorkingMessage.createEmpty(this);
                    new Thread(new MessageLoadRunnable(this)).start();
                } else {
                    mWorkingMessage.setText(it.getStringExtra("sms_body"));
                }

                // An empty URI list with a non-empty body means only SMS items were forwarded, so
                // the joined body becomes the text.
                if (mForwardUris != null && mForwardUris.size() == 0
                        && mForwardBody != null && mForwardBody.length() > 0) {
                    mWorkingMessage.setText(WorkingMessage.parseText(mForwardBody));
                }
                // The forward view starts with an empty message list instead of a thread's
                // history.
                mMsgListAdapter.changeCursor(null);
            }
            if (!forwardDone) {
                loadWorkingDraft();
            }
        }

        mWorkingMessage.setConversation(mConversation);

        // The recipients editor is hidden in both cases. Only a new conversation or a group
        // conversation then gets it initialized, together with the soft input mode for typing
        // recipients.
        if (mConversation.getThreadId() > 0L && mConversation.getRecipients().size() <= 1) {
            mRecipientsLayout.hideRecipientEditor();
        } else {
            mRecipientsLayout.hideRecipientEditor();
            mRecipientsLayout.initRecipientsEditor();
            getWindow().setSoftInputMode(20);
        }

        updateSendButtonState();

        refreshBodyView();

        Configuration config = getResources().getConfiguration();
        // A hardware keyboard that is open makes the editors focusable; see setEditFocus.
        mKeyboardOpen = config.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO;
        mIsLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;

        setEditFocus(mKeyboardOpen);

        updateTitle(mConversation.getRecipients());

        // A forwarded message with the recipients editor showing starts in that editor, since a
        // recipient must be chosen first.
        if (forwardDone && mRecipientsLayout.isRecipientsEditorVisible()) {
            mRecipientsEditor.requestFocus();
        }
    }

    public void loadMessageContent() {
        loadConversationDraft();
        updateSendFailedNotification();
        refreshBodyView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result ends the waiting state, so saveDraft can discard an empty message again. A
        // temporary MMS draft created for the launch is removed.
        mAwaitingResult = false;
        if (mWorkingMessage.isFakeMmsForDraft()) {
            mWorkingMessage.removeFakeMmsForDraft();
        }
        if (requestCode == REQUEST_CODE_PICK) {
            // Picker results update the working message's recipients from the conversation before
            // the picked contact is added.
            mWorkingMessage.updateRecipients(mConversation);
        }
        // the camera only reports success through the result code
        if (requestCode != REQUEST_CODE_TAKE_PICTURE ? data != null : resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ATTACH_IMAGE:
                    attachImage(data.getData(), true);
                    break;
                case REQUEST_CODE_TAKE_PICTURE:
                    try {
                        // The photo is read back from the scrap file the camera was told to write
                        // to. Failures are ignored, so a missing file adds nothing.
                        attachImage(Uri.fromFile(new File(TempFileProvider.getScrapPath(this))), true);
                    } catch (Exception e) {
                    }
                    break;
                case REQUEST_CODE_ATTACH_VIDEO:
                case REQUEST_CODE_TAKE_VIDEO:
                    attachVideo(data.getData(), false);
                    break;
                case REQUEST_CODE_ATTACH_SOUND: {
                    Uri uri = (Uri) data.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
                    // Choosing the default ringtone entry does not attach anything.
                    if (!Settings.System.DEFAULT_RINGTONE_URI.equals(uri)) {
                        attachAudio(uri);
                    }
                    break;
                }
                case REQUEST_CODE_RECORD_SOUND:
                    attachAudio(data.getData());
                    break;
                case REQUEST_CODE_CREATE_SLIDESHOW:
                    // The slideshow editor returns the draft URI. Loading it replaces the working
                    // message and updates the send button; a failed load keeps the current
                    // message.
                    if (data != null) {
                        WorkingMessage newMessage = WorkingMessage.load(this, data.getData());
                        if (newMessage != null) {
                            mWorkingMessage = newMessage;
                            mWorkingMessage.setConversation(mConversation);
                            updateSendButtonState();
                        }
                    }
                    break;
                case REQUEST_CODE_ECM_EXIT_DIALOG:
                    if (data.getBooleanExtra("exit_ecm_result", false)) {
                        checkEcmAndSend(false);
                    }
                    break;
                case REQUEST_CODE_ADD_CONTACT:
                    // After adding a contact, the cache entry for the email, or else the phone, in
                    // the launching intent is reloaded, so names update without a restart.
                    if (mContactIntent != null) {
                        String address = mContactIntent.getStringExtra("email");
                        if (address == null) {
                            address = mContactIntent.getStringExtra("phone");
                        }
                        if (address != null) {
                            CacheHelper contact = CacheHelper.get(address, false);
                            if (contact != null) {
                                contact.reload();
                            }
                        }
                    }
                    break;
                case REQUEST_CODE_PICK:
                    if (data != null) {
                        handlePickedContact(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttachmentChanged() {
        runOnUiThread(new AttachmentRefreshRunnable(this));
    }

    @Override
    public void onAttachmentError(int error) {
        runOnUiThread(new AttachmentErrorRunnable(this, error));
    }

    /**
     * The send button sends only when isReadyToSend allows it. The left title button opens the
     * cancel sheet in edit mode; otherwise it saves the draft, finishes and opens MessageActivity.
     * The right button cancels edit mode when it reads "cancel", and otherwise goes to the
     * contacts panel.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_button:
                if (isReadyToSend()) {
                    trySend();
                }
                break;
            case R.id.edit_delete_layout:
                new IosLikeBottomPopupMenu(this, mDeleteMenuItems, mMenuListener, Color.RED).show();
                break;
            case R.id.edit_replay_layout:
                if (MessageListAdapter.selectedItems.size() > 0) {
                    forwardMessage((MessageItemData) MessageListAdapter.selectedItems.get(0));
                }
                break;
            case R.id.buttonLeft:
                if (mEditMode) {
                    new IosLikeBottomPopupMenu(this, mEditCancelMenuItems, mMenuListener, Color.RED).show();
                    break;
                }
                saveDraft();
                finish();
                try {
                    startActivity(new Intent(getApplicationContext(), MessageActivity.class));
                } catch (Exception e) {
                }
                break;
            case R.id.buttonRight: {
                String text = titleBar.getRightButton().getText().toString();
                if (mEditMode && getString(R.string.em_cancel).equals(text)) {
                    updateUI(false);
                    mEditMode = false;
                    mHistoryList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    mMsgListAdapter.setEditMode(false);
                    mMsgListAdapter.notifyDataSetChanged();
                    break;
                }
                contactsPanelController.onRightButtonClick();
                break;
            }
            case R.id.recipients_picker: {
                // The recipient picker uses the dialer package's own contact list when it is
                // installed, and the system contact picker otherwise. Both report back through
                // REQUEST_CODE_PICK.
                if (MessageUtils2.isPackageInstalled(this, "org.ralvoto.dialer")) {
                    Intent intent = new Intent("org.ralvoto.contactlist.PICK_UP");
                    intent.putExtra("hide_title", true);
                    startActivityForResult(intent, REQUEST_CODE_PICK);
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                try {
                    startActivityForResult(intent, REQUEST_CODE_PICK);
                } catch (Exception e) {
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sConfigOrientation = newConfig.orientation;
        mKeyboardOpen = newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO;
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The orientation is stored for the static field and for landscape keyboard hiding. Popups
        // are dismissed, including the popups of visible list rows, because their positions no
        // longer fit the new layout.
        if (mIsLandscape != isLandscape) {
            mIsLandscape = isLandscape;
        }
        setEditFocus(mKeyboardOpen);

        if (mAttachPopup != null) {
            mAttachPopup.dismiss();
            mAttachPopup = null;
        }

        if (mSubjectPopup != null) {
            mSubjectPopup.dismiss();
            mSubjectPopup = null;
        }

        if (mEditPopup != null) {
            mEditPopup.dismiss();
            mEditPopup = null;
        }

        int childCount = mHistoryList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mHistoryList.getChildAt(i);
            if (child instanceof MessageListItem) {
                ((MessageListItem) child).dissmiss_popup();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_message_activity);
        setProgressBarVisibility(false);
        // Sets the window's initial soft input mode; initialize may change it when the recipients
        // editor is shown.
        getWindow().setSoftInputMode(18);

        mContext = this;

        // An intent without data counts as a new message. mStartedAsNew keeps that first value for
        // onStop, while mIsNewMessage affects the title.
        mIsNewMessage = getIntent().getData() == null;
        mStartedAsNew = mIsNewMessage;

        contactsPanelController = new ContactsPanelController(this);
        mRecipientsLayout = contactsPanelController.getRecipientsLayout();
        titleBar = contactsPanelController.getTitleBar();

        mHistoryList = (MessageListView) findViewById(R.id.history);
        mCounterView = (TextView) findViewById(R.id.text_counter);
        mHistoryList.setOnScrollOverListener(this);
        mHistoryList.setDivider(null);

        mBottomPanel = findViewById(R.id.bottom_panel);

        mTextEditor = (EmojiEditText) findViewById(R.id.embedded_text_editor);
        mSubjectEditor = (EmojiEditText) findViewById(R.id.embedded_subject_editor);
        mSubjectEditor.addTextChangedListener(mSubjectWatcher);
        mSubjectEditor.setOnKeyListener(mSubjectKeyListener);

        mTextEditor.addTextChangedListener(mBodyWatcher);
        // Limits the body length at input time, so typing and pasting stop at
        // FeatureFlags.getMaxTextLength().
        mTextEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(FeatureFlags.getMaxTextLength())});
        mSendButton = (Button) findViewById(R.id.send_button);
        mSendButton.setOnClickListener(this);

        // The chat login is checked only here. A login that happens later does not enable the chat
        // hint or colours until the activity is created again.
        if (MessageUtils2.isNetworkAvailable(this)) {
            IXMPPScript script = MmsApp.getXmppService();
            if (script != null) {
                try {
                    if (script.isLoggedIn()) {
                        mEmsgEnabled = true;
                    }
                } catch (Exception e) {
                }
            }
        }

        mContentResolver = getContentResolver();
        mQueryHandler = new ComposeQueryHandler(this, mContentResolver);

        // Must run after the list, the editors, the recipients layout and the query handler exist,
        // because initialize uses all of them and creates mMsgListAdapter for the calls below.
        initialize(savedInstanceState, 0L);

        mEditDeleteImage = (ImageView) findViewById(R.id.edit_delete);
        mEditReplyImage = (ImageView) findViewById(R.id.edit_reply);
        mCameraImage = (ImageView) findViewById(R.id.message_camera_image);
        mSmileyImage = (ImageView) findViewById(R.id.message_smiley_image);
        mEditDeleteLayout = (RelativeLayout) findViewById(R.id.edit_delete_layout);
        mEditReplyLayout = (RelativeLayout) findViewById(R.id.edit_replay_layout);

        mContentLayout = (MyRelativeLayout) findViewById(R.id.compose_content_layout);
        mContentLayout.startTime();
        mEmojiKeyboardLayout = (LinearLayout) findViewById(R.id.emoji_keyboard_ll);

        mEditDeleteLayout.setOnTouchListener(this);
        mEditReplyLayout.setOnTouchListener(this);

        mEmojiMode = SYSTEM_KEYBOARD;

        mEmojiKeyboardLayout.setVisibility(View.GONE);

        if (MessageUtils3.isSmsEmoji(mContext)) {
            mSmileyImage.setImageResource(R.drawable.smily_black);
        } else {
            mSmileyImage.setImageResource(R.drawable.ic_emoji_camera_normal);
        }

        mTextEditor.setEmojiEnabled(MessageUtils3.isSmsEmoji(mContext));
        mSubjectEditor.setEmojiEnabled(MessageUtils3.isSmsEmoji(mContext));

        mTextEditor.setOnTouchListener(new ComposeTouchListenerAdapter(this));
        mSubjectEditor.setOnTouchListener(new RecipientsEditorTouchListener(this));

        Boolean flag = MessageUtils3.isShowSubjectField(this);

        ContactEntry recipients = getRecipientsFromInput();
        // A single email recipient marks an email contact, which makes the subject field visible
        // even when the setting hides it.
        if (recipients.size() == 1) {
            mIsEmailContact = MessageUtils2.isEmailAddress(((CacheHelper) recipients.get(0)).getNumber());
        }

        mLineView = findViewById(R.id.view_line);
        if (flag || mIsEmailContact) {
            mSubjectEditor.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.VISIBLE);
        }

        mTextEditor.setOnLongClickListener(mLongClickListener);

        if (mWorkingMessage.hasSubject()) {
            mSubjectEditor.setText(mWorkingMessage.getSubject());
        }

        mEditLayout = (RelativeLayout) findViewById(R.id.edit_layout);
        mSendLayout = (LinearLayout) findViewById(R.id.message_bottom_send_layout);
        mEmojiKeyboard = (EmojiKeyboard) findViewById(R.id.emoji_keyboard);

        mMenuListener = new AttachmentDialogListener(this);

        mCameraImage.setOnClickListener(new MenuClickListener(this));
        mSmileyImage.setOnTouchListener(new ToggleIconTouchListener(this));
        mSmileyImage.setOnClickListener(new EmojiToggleClickListener(this));

        mMsgListAdapter.setConversation(mConversation);

        mXmppReceiver = new XMPPReceiver(this);
        IntentFilter intentFilter = new IntentFilter("xmpp_receiver_broadcast7pro");
        // Both receivers are registered as not exported, so only broadcasts from this app's own
        // process or uid reach them. onDestroy unregisters them.
        registerReceiver(mXmppReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        mNetworkReceiver = new NetworkReceiverHolder(this);
        registerReceiver(mNetworkReceiver, new IntentFilter(REFRES_UI_ACTION), Context.RECEIVER_NOT_EXPORTED);

        String action = getIntent().getAction();
        // Only the app's own SENDTO action can request auto-send. onWindowFocusChanged performs it
        // once, when the window first gains focus.
        if (action != null && action.equals("org.ralvoto.intent.action7.SENDTO")) {
            mAutoSendSms = getIntent().getBooleanExtra("auto_send_sms", false);
        }
        mBackTitle = getIntent().getStringExtra("back_title");

        // Records the open thread, or 0 for a new message, in MessageUtils3 so other parts of the
        // app can tell which thread is on screen.
        long threadId = mConversation.getThreadId();
        if (threadId > 0L) {
            MessageUtils3.setCurrentThreadId(this, threadId);
        } else {
            MessageUtils3.setCurrentThreadId(this, 0L);
        }
        Log.i("ddd", " mLeftFavorite " + mBackTitle + " thread id " + threadId);
    }

    @Override
    protected void onDestroy() {
        // Each receiver is unregistered once and then nulled. The current thread is reset to 0,
        // since nothing is open any more.
        if (mXmppReceiver != null) {
            unregisterReceiver(mXmppReceiver);
            mXmppReceiver = null;
        }

        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }

        MessageUtils3.setCurrentThreadId(this, 0L);

        mContentLayout.cancelTime();
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = true;
        // Enter without shift sends when ready and consumes the event. Shift+Enter returns false,
        // so the editor inserts a newline. An action without a key event, such as the IME send
        // button, also sends.
        if (event != null) {
            if (!event.isShiftPressed()) {
                if (isReadyToSend()) {
                    trySend();
                }
            } else {
                handled = false;
            }
        } else if (isReadyToSend()) {
            trySend();
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open emoji panel and restores the smiley icon. Only a
                // second press saves the draft and finishes.
                if (mEmojiKeyboardLayout.getVisibility() == View.VISIBLE) {
                    mEmojiKeyboardLayout.setVisibility(View.GONE);
                    if (MessageUtils3.isSmsEmoji(mContext)) {
                        mEmojiMode = SYSTEM_KEYBOARD;
                        mSmileyImage.setImageResource(R.drawable.smily_black);
                    }
                    return handled;
                }
                saveDraft();
                finish();
                return handled;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (isReadyToSend()) {
                    trySend();
                    return handled;
                }
                break;

            case KeyEvent.KEYCODE_DEL:
                // With the history list focused, Delete asks to remove the selected row. The
                // cursor's column 0 holds the type and column 1 the id. The lock flag is in column
                // 9 for SMS rows and column 20 for others, and locked rows get the stronger
                // warning.
                if ((null != mMsgListAdapter) && mHistoryList.isFocused()) {
                    Cursor cursor;
                    try {
                        cursor = (Cursor) mHistoryList.getSelectedItem();
                    } catch (ClassCastException e) {
                        Log.e(TAG, "Unexpected ClassCastException.", e);
                        return super.onKeyDown(keyCode, event);
                    }

                    if (null != cursor) {
                        boolean locked = cursor.getInt("sms".equals(cursor.getString(0)) ? 9 : 20) != 0;
                        DeleteMessageClickListener dListener = new DeleteMessageClickListener(this,
                                cursor.getLong(1), cursor.getString(0), locked);

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(locked ? R.string.em_confirm_dialog_locked_title
                                : R.string.em_confirm_dialog_title);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setCancelable(true);
                        builder.setMessage(locked ? R.string.em_confirm_delete_locked_message
                                : R.string.em_confirm_delete_message);
                        builder.setPositiveButton(R.string.em_delete, dListener);
                        builder.setNegativeButton(R.string.em_no, null);
                        builder.show();
                        return handled;
                    }
                }
                break;

            default:
                break;
        }

        handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public boolean onListViewBottomAndPullUp(MotionEvent event, int delta) {
        Log.i("scroll", "onListViewBottomAndPullUp  i " + (int) Math.ceil(delta));
        return true;
    }

    @Override
    public boolean onListViewTopAndPullDown(MotionEvent event, int delta) {
        Log.i("scroll", "onListViewTopAndPullDown  i " + (int) Math.ceil(delta));
        // Pulling down at the top of the list hides the system keyboard and the emoji panel, and
        // resets the emoji mode, giving the list more room.
        getWindow().setSoftInputMode(48);
        mTextEditor.hideInputMethod();
        if (mEmojiKeyboardLayout.getVisibility() == View.VISIBLE) {
            mEmojiKeyboardLayout.setVisibility(View.GONE);
        }
        if (MessageUtils3.isSmsEmoji(mContext)) {
            mEmojiMode = SYSTEM_KEYBOARD;
            mSmileyImage.setImageResource(R.drawable.smily_black);
        }
        return true;
    }

    @Override
    public boolean onListViewTopAndPullUp(MotionEvent event, int delta) {
        return false;
    }

    @Override
    public void onMaxPendingMessagesReached() {
        // When too many messages are pending, the current text is kept as a draft and a toast is
        // shown on the UI thread.
        saveDraft();
        runOnUiThread(new MaxPendingToastRunnable(this));
    }

    @Override
    public void onMessageSent() {
        // The list is reloaded only when it is empty, so the first message of a new conversation
        // appears once its thread exists.
        if (mMsgListAdapter.getCount() == 0) {
            loadConversationDraft();
        }
    }

    @Override
    public boolean onMotionDown(MotionEvent event) {
        mMotionPending = true;
        return false;
    }

    @Override
    public boolean onMotionMove(MotionEvent event, int overY) {
        // Only the first move after a down collapses the contacts panel. The later moves of the
        // same gesture leave it alone.
        if (mMotionPending) {
            contactsPanelController.collapse();
            mMotionPending = false;
        }
        return false;
    }

    @Override
    public boolean onMotionUp(MotionEvent event) {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);

        // Decides whether the new intent targets the conversation already open. A thread id extra
        // is compared by thread id and equality. A data URI is first checked with sameRecipient,
        // but only while the current conversation has no thread yet. A different target saves the
        // current draft and re-initializes with the old thread id for the warning.
        long originalThreadId = mConversation.getThreadId();
        long threadId = intent.getLongExtra("thread_id", 0L);
        Uri intentData = intent.getData();

        ConversationData conversation;
        boolean sameRecipient;
        if (threadId > 0L) {
            conversation = ConversationData.get(this, threadId);
            sameRecipient = false;
        } else {
            if (mConversation.getThreadId() == 0L) {
                // The working recipients are synced first so that sameRecipient compares against
                // what the user has typed.
                mWorkingMessage.syncWorkingRecipients();
                sameRecipient = mConversation.sameRecipient(intentData);
            } else {
                sameRecipient = false;
            }
            if (!sameRecipient) {
                conversation = ConversationData.get(this, intentData);
            } else {
                conversation = null;
            }
        }

        boolean sameThread = true;
        if (conversation != null) {
            conversation.blockMarkAsRead(true);
            if (conversation.getThreadId() != mConversation.getThreadId() || !conversation.equals(mConversation)) {
                sameThread = false;
            }
        } else {
            sameThread = sameRecipient;
        }

        if (!sameThread) {
            saveDraft();
            initialize(null, originalThreadId);
            loadMessageContent();
        }

        long newThreadId = mConversation.getThreadId();
        if (newThreadId > 0L) {
            MessageUtils3.setCurrentThreadId(this, newThreadId);
        } else {
            MessageUtils3.setCurrentThreadId(this, 0L);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_DELETE_CONVERSATION: {
                // Starts deleting the whole thread through the query handler.
                long threadId = mConversation.getThreadId();
                ConversationData.startDelete(mQueryHandler, true, threadId);
                break;
            }
            case MENU_ADD_ATTACHMENT:
                showAttachmentDialog(false);
                break;
            case MENU_DISCARD:
                mWorkingMessage.discard();
                finish();
                break;
            case MENU_SEND:
                if (isReadyToSend()) {
                    trySend();
                }
                break;
            case MENU_CALL: {
                if (getRecipients().size() == 0) {
                    break;
                }
                // Calls the first recipient's number directly. An empty recipient list does
                // nothing.
                String number = ((CacheHelper) getRecipients().get(0)).getNumber();
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
                break;
            }
            case MENU_SAVE_DRAFT: {
                Runnable runnable = new DraftRunnable(this);
                // An empty message runs the draft runnable without saving anything. A message
                // whose recipients editor holds no valid recipient asks whether to discard it.
                // Otherwise the draft is saved with the toast enabled.
                if (!mWorkingMessage.isWorthSaving()) {
                    runnable.run();
                    break;
                }
                if (mRecipientsLayout.isRecipientsEditorVisible()
                        && !mRecipientsEditor.hasValidRecipient(mWorkingMessage.requiresMms())) {
                    AttachmentOpener.confirmDiscardDraft(this, new DiscardDraftListener(this));
                    break;
                }
                mSaveAsDraft = true;
                runnable.run();
                break;
            }
            case MENU_VIEW_CONTACT: {
                ContactEntry recipients = getRecipients();
                // Opens the contact only for a single recipient that exists in the contacts
                // database.
                if (recipients.size() == 1 && ((CacheHelper) recipients.get(0)).existsInDatabase()) {
                    Uri contactUri = ((CacheHelper) recipients.get(0)).getUri();
                    Intent intent = new Intent(Intent.ACTION_VIEW, contactUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(intent);
                }
                break;
            }
            case MENU_SEARCH:
                onSearchRequested();
                break;
            case MENU_ADD_TO_CONTACTS:
                mContactIntent = item.getIntent();
                startActivityForResult(mContactIntent, REQUEST_CODE_ADD_CONTACT);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Popups are dismissed on pause, and the contact-cache listener is removed; onResume adds
        // it back.
        if (mAttachPopup != null) {
            mAttachPopup.dismiss();
            mAttachPopup = null;
        }
        if (mSubjectPopup != null) {
            mSubjectPopup.dismiss();
            mSubjectPopup = null;
        }
        if (mEditPopup != null) {
            mEditPopup.dismiss();
            mEditPopup = null;
        }

        int childCount = mHistoryList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mHistoryList.getChildAt(i);
            if (view instanceof MessageListItem) {
                ((MessageListItem) view).dissmiss_popup();
            }
        }

        CacheHelper.removeListener(this);
    }

    @Override
    public void onPreMessageSent() {
        // Runs on the UI thread because this callback can arrive from the sending thread.
        runOnUiThread(mPreSendRunnable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SEND, 0, R.string.em_send);
        menu.add(0, MENU_ADD_ATTACHMENT, 0, R.string.em_add_attachment);
        menu.add(0, MENU_SAVE_DRAFT, 0, R.string.em_save_draft);
        menu.add(0, MENU_DISCARD, 0, R.string.em_discard);
        menu.add(0, MENU_CALL, 0, R.string.em_call);
        menu.add(0, MENU_DELETE_CONVERSATION, 0, R.string.em_delete_thread);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onProtocolChanged(boolean emsgMode) {
        runOnUiThread(new CharCountRunnable(this, emsgMode));
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // On return, a discarded message is revived if it still has content. An empty new-message
        // composer goes back to the conversation list. Otherwise the stored draft is loaded again.
        if (mWorkingMessage.isDiscarded()) {
            if (mWorkingMessage.isWorthSaving()) {
                mWorkingMessage.unDiscard();
            } else if (mRecipientsLayout.isRecipientsEditorVisible()) {
                goToConversationList();
            } else {
                loadWorkingDraft();
                mWorkingMessage.setConversation(mConversation);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // ask to become the default SMS app where the platform has one
        if (Build.VERSION.SDK_INT > 18 && !mDefaultSmsChecked) {
            String myPackageName = getPackageName();
            String defaultSmsPackageName = "";
            try {
                defaultSmsPackageName = (String) Telephony.Sms.class
                        .getMethod("getDefaultSmsPackage", Context.class).invoke("", this);
                Log.d("aaa", "defaultPackage=" + defaultSmsPackageName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!myPackageName.equals(defaultSmsPackageName)) {
                mDefaultSmsChecked = true;
                Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
                intent.putExtra("package", myPackageName);
                Log.d("aaa", "myPackageName=" + myPackageName + " -->startActivity(intent);");
                startActivity(intent);
            }
        }

        // Returning to the activity always leaves edit mode.
        if (mEditMode) {
            mEditMode = false;
            mHistoryList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            mMsgListAdapter.setEditMode(false);
            mMsgListAdapter.notifyDataSetChanged();
            updateUI(false);
        }

        CacheHelper.addListener(this);

        // The title update is delayed by 100 ms and posted through mUiHandler, so it runs after
        // the resume has finished.
        mUiHandler.postDelayed(new TitleUpdateRunnable(this), 100L);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the recipients are saved for the conversation; initialize looks the conversation up
        // from them. exit_on_sent is written only when it is true, since false is the default on
        // restore.
        outState.putString("recipients", getRecipients().serialize());

        mWorkingMessage.writeStateToBundle(outState);

        if (mExitOnSent) {
            outState.putBoolean("exit_on_sent", mExitOnSent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Marking as read is blocked while the activity is visible, and onStop lifts the block.
        mConversation.blockMarkAsRead(true);

        if (mKeyboardOpen) {
            // With a hardware keyboard, focus goes to the empty recipients editor unless the body
            // already has it.
            if (mRecipientsLayout.isRecipientsEditorVisible() && TextUtils.isEmpty(mRecipientsEditor.getText())
                    && !mTextEditor.isFocused()) {
                mRecipientsEditor.requestFocus();
            } else {
                mTextEditor.requestFocus();
            }
        }

        loadMessageContent();

        mWorkingMessage.syncWorkingRecipients();

        contactsPanelController.collapse();

        updateTitle(mConversation.getRecipients());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("abc", "--------------onstop");

        mConversation.blockMarkAsRead(false);

        // The list cursor is released on stop except for composers started as new messages.
        if (mMsgListAdapter != null && !mStartedAsNew) {
            mMsgListAdapter.changeCursor(null);
            Log.i("abc", "---------------changecursor null");
        }

        titleBar.cancelAnim();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Both edit buttons react only while something is selected. Returning true consumes every
        // touch, so these buttons act here on ACTION_UP.
        int size = MessageListAdapter.selectedItems.size();
        switch (view.getId()) {
            case R.id.edit_delete_layout:
                if (size > 0) {
                    MotionEventUpdateBackground(view, event);
                }
                break;
            case R.id.edit_replay_layout:
                if (size > 0) {
                    MotionEventUpdateBackground(view, event);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onUpdate(CacheHelper contact) {
        // Contact updates may arrive off the UI thread, so the title refresh is posted to the UI
        // handler.
        mUiHandler.post(new TitleRefreshRunnable(this));
    }

    @Override
    public void onUserInteraction() {
        checkPendingNotification();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            checkPendingNotification();

            // The auto-send flag is cleared before the attempt, so a later focus gain does not
            // send again.
            if (mAutoSendSms) {
                mAutoSendSms = false;
                if (isReadyToSend()) {
                    trySend();
                }
            }
        }
    }

    /**
     * Both axes are scaled by the width ratio, so the aspect ratio is kept and h has no effect. A
     * 1000x800 bitmap with w 480 becomes 480x384. A createBitmap failure returns null, which
     * callers treat as no image.
     */
    public Drawable resizeImage(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // scale both axes by the width ratio to keep the aspect
        float scaleWidth = ((float) w) / width;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);

        Bitmap resizedBitmap;
        try {
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            return null;
        }

        return new BitmapDrawable(resizedBitmap);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Any nonnegative request code sets the waiting state that saveDraft and onActivityResult
        // use.
        if (requestCode >= 0) {
            mAwaitingResult = true;
        }
        super.startActivityForResult(intent, requestCode);
    }

    public void updateDeleteBackground(boolean update) {
        Drawable deleteDrawable = mEditDeleteImage.getBackground();
        Drawable replayDrawable = mEditReplyImage.getBackground();
        if (update) {
            // In edit mode both buttons are dimmed to alpha 70 while nothing is selected and shown
            // at full alpha otherwise. Outside edit mode they are always at full alpha.
            if (MessageListAdapter.selectedItems.size() <= 0) {
                deleteDrawable.setAlpha(70);
                replayDrawable.setAlpha(70);
            } else {
                deleteDrawable.setAlpha(255);
                replayDrawable.setAlpha(255);
            }
        } else {
            deleteDrawable.setAlpha(255);
            replayDrawable.setAlpha(255);
        }
        mEditDeleteImage.setBackgroundDrawable(deleteDrawable);
        mEditReplyImage.setBackgroundDrawable(replayDrawable);
    }

    public void updateSendButtonState() {
        boolean emsgEnable;
        ContactEntry recipients = getRecipientsFromInput();
        // Chat styling needs exactly one recipient that is an email address, a chat id, or a known
        // chat user by normalized number. The chat setting must be on, and mEmsgEnabled must have
        // been set in onCreate.
        if (recipients.size() == 1) {
            String number = ((CacheHelper) recipients.get(0)).getNumber();
            emsgEnable = MessageUtils2.isEmailAddress(number) || MessageUtils3.isRalvotoId(number);
            if (!emsgEnable) {
                String preNumber = MessageUtils2.normalizeNumber(mContext, number);
                emsgEnable = UserUtils.isEmessageUser(mContext, preNumber);
            }
        } else {
            emsgEnable = false;
        }
        boolean emsgSettingEnable = MessageUtils3.isEmessageEnabled(this);
        if (emsgEnable && emsgSettingEnable && mEmsgEnabled) {
            mTextEditor.setHint(R.string.em_item_essage);
        } else {
            mTextEditor.setHint(R.string.em_sms_mms);
        }

        boolean enable = isReadyToSend();

        mSendButton.setEnabled(enable);

        if (enable) {
            XmlResourceParser xml = null;
            try {
                if (emsgEnable && emsgSettingEnable && mEmsgEnabled) {
                    xml = getResources().getXml(R.color.emsg_send_selector);
                } else {
                    xml = getResources().getXml(R.color.sms_send_selector);
                }
                // The colour selector for the chosen mode is loaded from XML. If loading fails,
                // fixed colours are used instead. The parser is closed in every case.
                ColorStateList csl = ColorStateList.createFromXml(getResources(), xml);
                mSendButton.setTextColor(csl);
            } catch (Exception e) {
                int color = -14039783;
                if (emsgEnable && emsgSettingEnable && mEmsgEnabled) {
                    color = -16745729;
                }
                mSendButton.setTextColor(color);
            } finally {
                if (xml != null) {
                    xml.close();
                }
            }
        } else {
            mSendButton.setTextColor(-7437421);
        }
        // The send button can take focus only while it is enabled.
        mSendButton.setFocusable(enable);
    }

    public void updateTitle(ContactEntry contacts) {
        contactsPanelController.updateRecipients(contacts);

        String title;
        // A new message with the recipients panel showing gets the new-message title. Otherwise
        // the title depends on the recipient count: with none, the typed recipient text without
        // colons, or the new-message title if nothing is typed; with one, the contact's display
        // name, or a name looked up from the number; with several, a group label.
        if (mIsNewMessage && mRecipientsLayout.getVisibility() == View.VISIBLE) {
            title = getString(R.string.em_new_message);
            titleBar.enableLeftButton(false, getString(R.string.em_message_title), this);
            titleBar.enableRightButton(true, getString(R.string.return_button), this);
        } else {
            if (mBackTitle != null) {
                titleBar.enableLeftButton(true, mBackTitle, this);
            } else {
                titleBar.enableLeftButton(true, getString(R.string.em_message_title), this);
            }

            switch (contacts.size()) {
                case 0: {
                    titleBar.enableRightButton(false, this);
                    String recipientInput = null;
                    if (mRecipientsEditor != null) {
                        recipientInput = mRecipientsEditor.getText().toString();
                    }
                    if (TextUtils.isEmpty(recipientInput)) {
                        title = getString(R.string.em_new_message);
                        break;
                    }
                    title = recipientInput.replace(":", "");
                    break;
                }
                case 1: {
                    titleBar.enableRightButton(true, getString(R.string.em_contact), this);
                    String addrText = ((CacheHelper) contacts.get(0)).getName();
                    title = MessageUtils3.resolveDisplayName(this, addrText);
                    if (title == null) {
                        title = MessageUtils2.getContactName(this, ((CacheHelper) contacts.get(0)).getNumber());
                    }
                    break;
                }
                default:
                    titleBar.enableRightButton(true, getString(R.string.em_contacts), this);
                    title = getString(R.string.em_roll_out);
                    break;
            }
        }
        // Whatever recipients are shown here are the ones checkEcmAndSend will send to.
        mDebugRecipients = contacts.serialize();
        titleBar.setTitle(title);
    }

    /** Updates edit mode UI */
    public void updateUI(boolean editMode) {
        // Edit mode turns the title buttons into cancel and remove, hides the back arrow and swaps
        // the send row for the edit bar. Leaving it restores the contact button, the back title
        // and the send row.
        if (editMode) {
            titleBar.enableRightButton(true, getResources().getString(R.string.em_cancel), this);
            titleBar.enableLeftButton(true, getResources().getString(R.string.em_remove_all_contacts), this);
            mEditLayout.setVisibility(View.VISIBLE);
            mSendLayout.setVisibility(View.GONE);
            titleBar.setArrowLeftVisible(View.GONE);
        } else {
            titleBar.enableRightButton(true, getResources().getString(R.string.em_contact), this);
            if (mBackTitle != null) {
                titleBar.enableLeftButton(true, mBackTitle, this);
            } else {
                titleBar.enableLeftButton(true, getResources().getString(R.string.em_message_title), this);
            }
            mEditLayout.setVisibility(View.GONE);
            mSendLayout.setVisibility(View.VISIBLE);
            titleBar.setArrowLeftVisible(View.VISIBLE);
        }
    }

    public void updateViewBackground(View v, int alpha) {
        // The view's current background drawable is changed in place and set again.
        Drawable b = v.getBackground();
        b.setAlpha(alpha);
        v.setBackgroundDrawable(b);
    }
}
