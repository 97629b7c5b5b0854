/*
 * Runs the conversation list screen. onCreate wires up the pull-down list, search box, title
 * buttons and a ConversationListAdapter. onStart then queries conversations through the static
 * mQueryHandler using tokens 1701 and 1702. Each keystroke in the search box builds a SQL where
 * clause from the typed text and from contact tokens in cantactListMap whose names or numbers
 * match, then requeries. The edit button either toggles sIsEdit or, when hasDelButShow is set,
 * resets each marked entry in ConversationListAdapter.delButtonStates through workHandler. Public
 * static fields hold the edit, search and delete-button state outside any one instance.
 */
package org.ralvoto.messages;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SqliteWrapper;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.NewRotationLoadDialog;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.ralvoto.messages.adapter.ContentChangeListener;
import org.ralvoto.messages.adapter.ConversationListAdapter;
import org.ralvoto.messages.adapter.ConversationListItem;
import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.data.ContactEntry;
import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.provider.AddressUtils;
import org.ralvoto.messages.transaction.MessagingNotification;
import org.ralvoto.messages.ui.ComposeMessageActivity;
import org.ralvoto.messages.util.DraftListener;
import org.ralvoto.messages.util.MessageEventDispatcher;
import org.ralvoto.messages.widget.PullDownView;
import org.ralvoto.messages.widget.ScrollLayout;
import org.ralvoto.messages.widget.ScrollOverListView;
import org.ralvoto.messages7pro.R;

public class RalvotoMessage extends MultiLanguageBaseActivity implements TextWatcher,
        View.OnClickListener, AbsListView.OnScrollListener, DraftListener {

    private PullDownView pullDownView;
    private EditText searchEditText;
    private View newMsgLayout;
    private Button newMsgButton;
    private Button editButton;
    TextView titleView;
    ScrollOverListView listView;
    LinearLayout titleLayout;
    ConversationListAdapter adapter;
    /**
     * Set true by onStart and cleared by onDataReady.
     */
    boolean started;
    ScrollLayout scrollLayout;
    /**
     * Holds the last where clause built by onTextChanged; onStart runs it again when mIsSearching
     * is set.
     */
    private String searchQuery;

    public static NewRotationLoadDialog mDialogDelete;
    /**
     * Replaced in every onCreate; the static delete helpers and onStart send their queries through
     * it.
     */
    public static ThreadQueryHandler mQueryHandler;

    private final int modeNormal = 1;
    private final int modeEdit = 2;
    private final int modeSearch = 3;

    MainHandler workHandler;

    /**
     * Each key holds space-separated tokens, and token j pairs with element j of its ContactEntry
     * value in onTextChanged.
     */
    public static Map cantactListMap = new HashMap();
    public static boolean mIsSearching = false;
    public static boolean sIsEdit = false;

    public static final int UPDATE_TITLE_BUTTON = 1004;
    public static final int DELETE_ITEM = 1005;
    public static final int HIT_OR_SHOW_TITLE = 1006;
    public static final int MARK_AS_FAVORITE = 1007;
    /**
     * While set, the edit button clears the marked delete buttons instead of toggling edit mode.
     */
    public static boolean hasDelButShow = false;
    public static final int LISTVIEW_ITEAM_CLICKED = 10003;
    public static final int REFRESH_BUTTON_SELECTED_STATUS = 10002;
    public static final int REFRESH_CONVERSATION_LIST = 10001;
    public static final int DELETE_CONVERSATION_TOKEN = 1801;
    public static final int HAVE_LOCKED_MESSAGES_TOKEN = 1802;
    public static int positionOfViewDelBut = -1;

    private final ContentChangeListener selectionCallback = new RalvotoMessageCallback(this);

    final Runnable refreshRunnable = new ObsoleteThreadsRunnable(this);

    /**
     * Both queries go through mQueryHandler, so it must be set by onCreate first; SQLite errors
     * are passed to SqliteWrapper.checkSQLiteException rather than thrown.
     */
    final void queryFavoriteAndUnread() {
        try {
            ConversationData.startQuery(mQueryHandler, 1701,
                    "is_favorite=0");
            ConversationData.startQuery(mQueryHandler, 1702,
                    "read=0 AND is_favorite = 0");
        } catch (SQLiteException e) {
            SqliteWrapper.checkSQLiteException(this, e);
        }

    }

    // Shows the message count in the title and broadcasts it.
    static void updateUnreadCount(RalvotoMessage activity, int count) {
        String title = activity.getApplicationContext().getResources().getString(R.string.em_message_title);
        // A count of 3 shows the title followed by " (3)". Zero or a negative count shows the bare
        // title, but the broadcast still carries the raw value.
        activity.titleView.setText(count > 0 ? title + " (" + count + ")" : title);
        Intent intent = new Intent("org.ralvoto.messages7.COUNTS_ACTION");
        intent.putExtra("message_count", count);
        activity.getApplicationContext().sendBroadcast(intent);
    }

    public static void confirmDeleteThread(long threadId, AsyncQueryHandler handler) {
        Collection<Long> threadIds = null;
        // An id of -1 leaves threadIds null, and confirmDeleteThreads treats null as a request to
        // delete every thread.
        if (threadId != -1) {
            threadIds = new ArrayList<Long>();
            threadIds.add(threadId);
        }
        confirmDeleteThreads(threadIds, handler);
    }

    public static void confirmDeleteThreadDialog(final ConfirmDeleteListener listener,
            Collection<Long> threadIds, boolean allLocked, Context context) {

    }

    /**
     * Both branches send through the static mQueryHandler, so this relies on onCreate having run.
     */
    public static void confirmDeleteThreads(Collection<Long> threadIds, AsyncQueryHandler handler) {
        if (threadIds == null)
        {
            // Deleting everything also clears MessageEventDispatcher.
            ConversationData.startDeleteAll(mQueryHandler, false);

            MessageEventDispatcher.getInstance().clear();
        } else
        {
            Iterator it = threadIds.iterator();
            while (it.hasNext())
            {
                Long threadId = (Long)it.next();
                // Each id gets its own delete request, and its draft state is set to false.
                ConversationData.startDelete(mQueryHandler, true, threadId.longValue());

                MessageEventDispatcher.getInstance().setDraftState(threadId.longValue(), false);
            }
        }
    }

    public static Intent createAddContactIntent(String address)
    {
        Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
        intent.setType("vnd.android.cursor.item/contact");

        // An email address goes in the email extra; anything else is passed as a phone number with
        // phone_type 2.
        if (AddressUtils.isEmailAddress(address))
        {
            intent.putExtra("email", address);
        } else
        {
            intent.putExtra("phone", address);
            intent.putExtra("phone_type", 2);
        }

        intent.setFlags(524288);

        return intent;
    }

    // Marks the activity as no longer started.
    static boolean onDataReady(RalvotoMessage activity) {
        activity.started = false;
        return false;
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.title_new_msg_layout:
            case R.id.title_new_msg_btn:
                startActivity(ComposeMessageActivity.createIntent(this, 0L));
                return;

            case R.id.title_edit_btn:
                // The edit button has two roles: with no delete button showing, it toggles edit
                // mode, and otherwise it dismisses the marked delete buttons.
                if(!hasDelButShow){
                    sIsEdit = !sIsEdit;
                    if (this.sIsEdit)
                    {
                        // Entering edit mode shows the cover over the search header; leaving it
                        // hides the cover and restores the new-message controls.
                        pullDownView.setCoverSearchHeadView(View.VISIBLE);
                        // Edit mode hides the new-message controls.
                        newMsgButton.setVisibility(View.GONE);
                        newMsgLayout.setVisibility(View.GONE);
                    } else
                    {
                        pullDownView.setCoverSearchHeadView(View.GONE);
                        newMsgButton.setVisibility(View.VISIBLE);
                        newMsgLayout.setVisibility(View.VISIBLE);
                    }

                    editButton.setText(sIsEdit ? R.string.elp_notification_finish_text : R.string.elp_notification_edit_text);
                    if (adapter != null)
                    {
                        adapter.setIconMode(sIsEdit);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                } else {

                    //check which button is pressed
                    Iterator<Entry<Integer, Boolean>> iterator = ConversationListAdapter.delButtonStates.entrySet().iterator();

                    for (; iterator.hasNext();) {
                        Entry<Integer, Boolean> entry = iterator.next();

                        if (entry.getValue() == true) {
                            //found state = true i.e. del button is a hit

                            Message msg = new Message();
                            Bundle data = new Bundle();

                            data.putInt("position", entry.getKey());

                            msg.setData(data);
                            ConversationListAdapter.delButtonStates.put(entry.getKey(), false);

                            msg.what = REFRESH_BUTTON_SELECTED_STATUS;
                            workHandler.sendMessage(msg);
                        }
                    }
                    // Clearing the flag means the next press toggles edit mode again.
                    hasDelButShow = false;

                    editButton.setText(!sIsEdit ? R.string.elp_notification_edit_text : R.string.elp_notification_finish_text);


                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list_activity);

        // workHandler must exist before pullDownView.setHandler and the adapter constructor below
        // receive it.
        workHandler = new MainHandler(this);
        mDialogDelete = new NewRotationLoadDialog(this);
        pullDownView = (PullDownView) findViewById(R.id.pulldownview);
        searchEditText = pullDownView.getEditText();
        searchEditText.addTextChangedListener(this);
        listView = pullDownView.getListView();
        listView.setOnScrollListener(this);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        titleView = (TextView) findViewById(R.id.title_textview);
        editButton = (Button) findViewById(R.id.title_edit_btn);
        newMsgButton = (Button) findViewById(R.id.title_new_msg_btn);
        newMsgLayout = findViewById(R.id.title_new_msg_layout);
        scrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout);
        editButton.setOnClickListener(this);
        newMsgLayout.setOnClickListener(this);
        newMsgButton.setOnClickListener(this);
        pullDownView.setTitleLayout(titleLayout);
        pullDownView.setHandler(workHandler);
        // This replaces the static handler that the static delete helpers and onStart queries use.
        mQueryHandler = new ThreadQueryHandler(this, this.getContentResolver());
        adapter = new ConversationListAdapter(this, workHandler);

        adapter.setChangeListener(selectionCallback);
        listView.setAdapter(adapter);
        listView.setRecyclerListener(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDraftChanged(final long threadId, final boolean hasDraft)
    {
        // Posts a ListRefreshRunnable on the query handler instead of refreshing directly;
        // threadId and hasDraft are not passed on.
        mQueryHandler.post(new ListRefreshRunnable(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        switch (keyCode)
        {
            case 4:
                // While searching, key code 4 cancels the search through pullDownView's cancel
                // listener and is consumed. Otherwise control falls through to default.
                if (mIsSearching)
                {
                    pullDownView.cancelSearchListener.onClick(pullDownView);
                    result = true;
                    break;
                }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // For each visible child, the view's tag is read as its position. If delButtonStates marks
        // that position, hitDelBtnFast runs and the title buttons are updated.
        for (int i = 0; i < listView.getChildCount(); i++)
            try {
                ConversationListItem cliv =
                        (ConversationListItem) listView.getChildAt(i);

                if (cliv != null) {
                    int position = (Integer) cliv.getTag();
                    boolean isHit = (Boolean) ConversationListAdapter.delButtonStates.get(position);

                    if (isHit) {
                        cliv.hitDelBtnFast();
                        updateTitleButton();
                    }
                }
            } catch (Exception e) {
            }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        adapter.setPending();

        // Leaving edit mode or an open delete button on resume returns the screen to normal mode.
        if ((adapter != null) && (sIsEdit || hasDelButShow))
        {
            sIsEdit = false;
            adapter.setIconMode(sIsEdit);
            adapter.setPending();
            adapter.notifyDataSetChanged();
            // sIsEdit is always false here, so this always passes View.GONE.
            pullDownView.setCoverSearchHeadView(!sIsEdit ? View.GONE : View.VISIBLE);
            newMsgButton.setVisibility(View.VISIBLE);
            newMsgLayout.setVisibility(View.VISIBLE);
            editButton.setText(sIsEdit ? R.string.elp_notification_finish_text : R.string.elp_notification_edit_text);

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount)
    {
        if (adapter != null)
        {
            // The adapter is told it is pending on every scroll callback.
            adapter.setPending();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int newState)
    {

    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the draft listener that onStart added.
        MessageEventDispatcher.getInstance().removeOnDraftChangedListener((DraftListener) this);
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        MessagingNotification.cancelNotification(getApplicationContext(), 239);
        // Registering here makes draft changes call onDraftChanged.
        MessageEventDispatcher.getInstance().addOnDraftChangedListener((DraftListener) this);
        started = true;
        // When searching, the saved searchQuery runs again so the results stay filtered; otherwise
        // the default two queries run.
        if (mIsSearching)
        {
            ConversationData.startQuery(mQueryHandler, 1701, searchQuery);
        } else
        {
            queryFavoriteAndUnread();

        }
        // The cache is loaded only while ConversationData reports it is not yet initialized.
        if (!ConversationData.isInitialized())
        {
            CacheHelper.loadCache();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (s.length() != 0)
        {
            if (s != null && !s.equals(""))
            {
                // Collects the tokens from cantactListMap keys whose contact name or number
                // contains the typed text.
                List list = new ArrayList();
                Iterator entries = cantactListMap.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry entry = (Entry) entries.next();

                    String key = (String) entry.getKey();

                    ContactEntry entry2 = (ContactEntry) entry.getValue();
                    // Token j of the key belongs to element j of the ContactEntry.
                    String[] touduiwmae = key.split(" ");
                    int j = 0;
                    while (j < entry2.size())
                    {
                        CacheHelper cc = (CacheHelper) entry2.get(j);
                        // Numbers are compared with dashes and spaces removed, so typing 5551234
                        // matches a stored "555-1234".
                        if ((cc.getName().contains(s.toString()) || cc.getNumbers().trim().replace("-", "").replace(" ", "")
                                .contains(s.toString())
                        ))
                        {
                            if (cc.getName().contains(s.toString()))
                            {
                                list.add(touduiwmae[j]);
                            }
                            // After dashes are removed the numbers are split on spaces, and a
                            // token is added only once even if several numbers match.
                            String kk[] = cc.getNumbers().trim().replace("-", "").split(" ");
                            for (int l = 0; l < kk.length; l++)
                            {
                                if (kk[l].contains(s.toString()) && !list.contains(touduiwmae[j]))
                                    list.add(touduiwmae[j]);
                            }
                        }
                        j++;
                    }
                }
                // Quotes are doubled so the typed text stays inside the SQL literal
                String where = "snippet like '%" + s.toString().replace("'", "''") + "%'";
                // Typing "ab" with one matched token "5" gives: snippet like '%ab%' or
                // ' ' || recipient_ids || ' ' like '% 5 %' (whole ids, so 15 does not match).
                if (list.size() > 0)
                {
                    for (int i = 0; i < list.size(); i++)
                    {
                        where += " or ' ' || recipient_ids || ' ' like '% " + list.get(i) + " %'";
                    }
                }
                // Hides the cover so the filtered list is visible.
                pullDownView.setCoverListViewVisiable(View.GONE);
                searchQuery = where;
                ConversationData.startQuery(mQueryHandler, 1701, where);
            }

        } else
        {
            // Empty text shows the cover again if a search is active, then reruns the
            // is_favorite=0 query under token 1701.
            if (mIsSearching)
            {
                pullDownView.setCoverListViewVisiable(View.VISIBLE);
            }
            ConversationData.startQuery(mQueryHandler, 1701,
                    "is_favorite=0");
        }
    }

    public void updateTitleButton()
    {
        // Edit mode and a showing delete button both hide the new-message controls, show the
        // search-header cover and switch the button to its finish text.
        this.newMsgButton.setVisibility((this.hasDelButShow) || (sIsEdit) ? View.GONE : View.VISIBLE);
        this.newMsgLayout.setVisibility((this.hasDelButShow) || (sIsEdit) ? View.GONE : View.VISIBLE);
        this.pullDownView.setCoverSearchHeadView((hasDelButShow) || (sIsEdit) ? View.VISIBLE : View.GONE);
        editButton.setText(!hasDelButShow && !sIsEdit ? R.string.elp_notification_edit_text : R.string.elp_notification_finish_text);

    }

}
