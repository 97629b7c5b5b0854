/*
 * Feeds the conversation list from a cursor of SMS and MMS rows in PROJECTION order. newView
 * inflates a receive or send layout by direction and records the choice in the view's tag.
 * bindView builds or reuses a MessageItemData through getMessageItem, binds it to the
 * MessageListItem and files that row under its address in mItemsByKey, so ContactQueryHandler can
 * later call rebindItems when an avatar arrives. Selection state lives in static collections
 * shared by every adapter instance, and notifyDataSetChanged resets the item cache and the checked
 * map.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.mms.MmsException;
import org.ralvoto.messages.provider.SmsProvider;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

public final class MessageListAdapter extends CursorAdapter {
    /**
     * Static, so these collections outlive the adapter and are shared across instances; only
     * checkedItems and pendingIds are reset in this class.
     */
    public static Map selectMap = new HashMap();

    // 列表位置对应的选中状态
    public static HashMap checkedItems = new HashMap();

    public static List pendingIds = new ArrayList();

    public static List selectedItems = new ArrayList();

    public static List readyItems = new ArrayList();
    /**
     * 跟部分列的匹配 的静态数组;主意顺序，sms跟mms某列在前，其在数据库中的关系
     */
    static final String[] PROJECTION = {
            "transport_type",
            "_id",
            "thread_id",
            "address",
            "body",
            "date",
            "read",
            "type",
            "status",
            "locked",
            "error_code",
            "sub",
            "sub_cs",
            "date",
            "read",
            "m_type", "msg_box", "d_rpt", "rr", "err_type",
            "locked", "emessage_type", "subject",
            "emessage_status", "emessage_id", "emessage_address", "emessage_date"
    };

    protected LayoutInflater mInflater;
    private final ListView mListView;
    /**
     * A MessageItemCache keyed by cacheKey values, holding at most 50 items.
     */
    private final LinkedHashMap mItemCache;
    private final MessageColumns mColumnsMap;
    private final ContactLoadState mContactLoadState;
    private MessageItemData mLastItem;//当前的信息item
    private boolean mEditMode = false;//控制界面是展示多选泡泡按钮
    private ConversationData mConversation;
    Context context;
    //联系人号码与显示该号码的MessageListItem的对应关系
    private final HashMap<String, HashSet<MessageListItem>> mItemsByKey =
            new HashMap<String, HashSet<MessageListItem>>();
    private Pattern pattern;
    /**
     * Records the position last passed to getView.
     */
    private int mLastPosition = -1;
    private Handler handler;
    private OnDataSetChangedListener mListener;



    public MessageListAdapter(Context context, ListView listView,
                              Pattern pattern) {

        super(context, null, false/*autoRequery*/);
        this.context = context;
        this.pattern = pattern;

        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mListView = listView;
        mItemCache = new MessageItemCache(this);//设置缓存的可存放最大数量
        mColumnsMap = new MessageColumns();//初始化columnMap 匹配表
        // Created last, once context is set, because the load state takes the content resolver
        // from it.
        mContactLoadState = new ContactLoadState(this);
        Log.i("listdebug" ," mSelectMap ..... count ");
    }

    /**
     * Inbox rows (type or msg_box 1) get view type 0, the receive layout; every other box gets 1,
     * the send layout. SMS rows read the type column and MMS rows read msg_box.
     */
    private int getViewType(Cursor cursor) {
        String transportType = cursor.getString(mColumnsMap.mColumnTransportType);
        int type = "sms".equals(transportType) ? cursor.getInt(mColumnsMap.mColumnSmsType) : cursor.getInt(mColumnsMap.mColumnMmsMessageBox);
        return type == 1 ? 0 : 1;
    }

    private static long cacheKey(String type, long id) {
        // Negating MMS ids keeps them apart from SMS ids in one map: SMS 7 maps to 7 and MMS 7
        // maps to -7.
        return type.equals("mms") ? -id : id;
    }

    /**
     * 根据消息类型和数据库id获取对应的messageItem
     *
     * @param type   消息类型
     * @param msgId  消息的id值
     * @param cursor cursor
     * @return 对应的messageItem，无法生成时为null
     */
    public final MessageItemData getMessageItem(String type, long msgId,
                                                Cursor cursor) {
        //从cache中获取
        MessageItemData item = (MessageItemData) mItemCache.get(cacheKey(type, msgId));
        // A cache miss is filled only when the cursor sits on a real row; otherwise the method
        // returns null.
        boolean cursorValid = cursor != null && !cursor.isClosed() && !cursor.isBeforeFirst() && !cursor.isAfterLast();

        if (item == null && cursorValid) {
            try {
                //新生成一个
                item = new MessageItemData(this.context, type, cursor, this.mColumnsMap,
                        pattern);
                mItemCache.put(cacheKey(item.type, item.msgId), item);
            } catch (MmsException e) {
                // A failed build is only logged; item stays null and nothing is cached.
                Log.e("MessageListAdapter", "getCachedMessageItem: ", e);
            }
        }

        //只把id最大的那条emessage收信标记为selected
        if (item != null && cursor != null) {

            // msgType is read from the SMS type column even for MMS rows. Example: with mLastItem
            // at id 10, an eMessage row with id 12 and type 2 clears the flag on 10 and becomes
            // mLastItem, while id 8 leaves the flag on 10. Equal ids keep the same item selected.
            int emessage_type = cursor.getInt(mColumnsMap.mColumnEMessageType);
            int msgType = cursor.getInt(mColumnsMap.mColumnSmsType);
            if ((mLastItem == null || item.msgId >= mLastItem.msgId) && (emessage_type != 0) && msgType != 1) {
                if (mLastItem != null) {
                    Log.d("uuu","getCachedMessageItem  mLastItem.mMsgId="+mLastItem.msgId+" item.mMsgId="+item.msgId);
                    mLastItem.selected = false;
                    mLastItem = null;
                }
                item.selected = true;
                mLastItem = item;
            }
        }

        return item;
    }


    /**
     * 设置handler
     *
     * @param handler
     */
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Called by ContactQueryHandler once a photo is decoded for this address. Each row still
     * registered under the address is bound again with its current item, so the new avatar shows.
     */
    public final void rebindItems(String paramString)//重新绑定item
    {
        HashSet localHashSet = (HashSet) mItemsByKey.get(paramString);
        if (localHashSet != null) {
            Iterator localIterator = localHashSet.iterator();
            while (localIterator.hasNext()) {
                MessageListItem localMessageListItem = (MessageListItem) localIterator.next();
                localMessageListItem.bind(mContactLoadState, localMessageListItem.getMessageItem());
            }
        }
    }

    public final void setConversation(ConversationData paramContactList) {
        this.mConversation = paramContactList;
    }

    public final void setListener(OnDataSetChangedListener paramListener) {
        this.mListener = paramListener;
    }

    /**
     * 设置过编辑状态，用于是否显示多选泡泡效果
     *
     * @param editMode
     */
    public final void setEditMode(boolean editMode) {
        this.mEditMode = editMode;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        if (view instanceof MessageListItem) {

            String type = cursor.getString(mColumnsMap.mColumnTransportType);

            long msgId = cursor.getLong(mColumnsMap.mColumnMsgId);

            // These read the SMS type and read columns; the report below fires only for unread
            // inbox eMessages when the read-receipt setting is on.
            int isSend = cursor.getInt(this.mColumnsMap.mColumnSmsType);
            int hasRead = cursor.getInt(this.mColumnsMap.mColumnSmsRead);

            int emessage_type = cursor.getInt(mColumnsMap.mColumnEMessageType);

            if (hasRead== 0 && isSend == 1 && (emessage_type != 0) && MessageUtils3.isSendReadReceipts(context)) {
                String read_emessage_id = cursor.getString(this.mColumnsMap.mColumnEMessageId);
                String from_jid = cursor.getString(this.mColumnsMap.mColumnEMessageAddress);
                Log.d("uuu","bindView  eMessageId="+read_emessage_id+" fromAddress="+from_jid);
                // Runs on every matching bind; DisplayReportTask itself skips ids already in
                // knownEids.
                new Thread(new DisplayReportTask(this,read_emessage_id, from_jid)).start();
            }

            //MessageItemData持有cursor中对应列的数据
            MessageItemData item = getMessageItem(type, msgId, cursor);
            // When getMessageItem returns null, the view keeps its previous binding and
            // registration.
            if (item != null) {
                MessageListItem messageListItem = (MessageListItem) view;
                MessageItemData localItem = messageListItem.getMessageItem();
                HashSet localHashSet;
                // A recycled view is first removed from the set of its previous item's address, so
                // rows are listed only under the address they now show.
                if (localItem != null) {
                    String localAddress = localItem.address;
                    if (localAddress != null) {
                        localHashSet = mItemsByKey.get(localAddress);
                        if (localHashSet != null) {
                            localHashSet.remove(messageListItem);
                        }
                    }
                }

                messageListItem.bind(mContactLoadState, item);
                messageListItem.setMsgListItemHandler(this.handler);
                messageListItem.setmConversation(mConversation);

                int position = cursor.getPosition();
                messageListItem.setItemPosition(position);
                messageListItem.setEditState(mEditMode);
                // checkedItems is keyed by boxed Integer positions; a missing entry counts as
                // unchecked.
                boolean checked = checkedItems.get(position) == null ? false : ((Boolean) checkedItems.get(cursor.getPosition())).booleanValue();
                messageListItem.setChecked(checked);
                if (this.mEditMode == true) {
                    messageListItem.setEditViewVisible(View.VISIBLE);
                } else {
                    messageListItem.setEditViewVisible(View.GONE);
                }
                //保存信息item和对应的联系人号码的关系 并放入mItemsByKey
                String key = null;
                boolean isSpecialType = SmsProvider.isSpecialType(item.boxType);

                // Special box types all share the unknown key instead of an address.
                if (!isSpecialType) {
                    key = item.address;
                } else {
                    key = ContactUtils.getUnknownKey();
                }

                localHashSet = mItemsByKey.get(key);
                if (localHashSet == null) {
                    localHashSet = new HashSet<MessageListItem>();
                    mItemsByKey.put(key, localHashSet);
                }
                // Sets are kept per key, and a second add of the same row changes nothing.
                localHashSet.add(messageListItem);
            }
        }
    }

    @Override
    public final void changeCursor(Cursor cursor) {
        // Clears the newest-eMessage marker so selection is recomputed against the new cursor's
        // rows.
        mLastItem = null;
        super.changeCursor(cursor);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        mLastPosition = position;
        View view=convertView;
        try{
         // Passing null forces newView each time, so the layout always matches the row direction.
         // If this throws, the given convertView is returned hidden, or the error is rethrown
         // when there is none.
         view = super.getView(position, null, parent);
        }catch (Exception e){
            Log.e("MessageListAdapter", "getView: ", e);
            if (view == null) {
                throw new IllegalStateException(e);
            }
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * 按收发方向填充不同的列表项布局
     *
     * @param context
     * @param cursor
     * @param parent
     * @return
     */
    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // 根据发信收信方向返回不同类型的view
        int viewType = getViewType(cursor);
        int res = viewType == 0 ? R.layout.message_list_item_recv : R.layout.message_list_item_send;
        View messageItem = mInflater.inflate(res, parent, false);

        // The tag carries the view type; MessageLongClickListener reads it to tell receive rows
        // (0) from send rows.
        messageItem.setTag(Integer.valueOf(viewType));

        if (getViewType(cursor) != 0) {
            // Send rows pick their bubble background by eMessage type: plain messages (type 0) use
            // the normal sent background.
            if (cursor.getInt(this.mColumnsMap.mColumnEMessageType) == 0) {
                messageItem.findViewById(R.id.content).setBackgroundResource(R.drawable.msg_item_sent_bg);
            } else {
                messageItem.findViewById(R.id.content).setBackgroundResource(R.drawable.imsg_item_sent_bg_nomal);
            }
        }

        // Text width is capped by a dimension chosen from the orientation stored statically in
        // ComposeMessageActivity.
        int config = ComposeMessageActivity.sConfigOrientation;
        int maxTextViewWidth;

        if (config == Configuration.ORIENTATION_PORTRAIT) {
            maxTextViewWidth = this.context.getResources().getDimensionPixelSize(R.dimen.msg_list_item_content_maxwidth_portrait);
        } else {
            maxTextViewWidth = this.context.getResources().getDimensionPixelSize(R.dimen.msg_list_item_content_maxwidth_landscape);
        }
        TextView textView = (TextView) messageItem.findViewById(R.id.text_view);
        TextView subjectView=(TextView) messageItem.findViewById(R.id.msg_subject_tv);
        textView.setMaxWidth(maxTextViewWidth);
        subjectView.setMaxWidth(maxTextViewWidth);
        messageItem.setWillNotCacheDrawing(true);
        messageItem.setDrawingCacheEnabled(false);

        return messageItem;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Selecting the count moves the list to its last row after every change.
        this.mListView.setSelection(this.mListView.getCount());
        // Emptying the cache makes the next bind rebuild each MessageItemData from the new data.
        mItemCache.clear();
        // onListChanged runs after the cache is cleared but before checkedItems is reset.
        if (this.mListener != null) {
            this.mListener.onListChanged();
        }
        Cursor cursor = getCursor();

        if(cursor != null) {
            // Every position gets an explicit false; e.g. a 3-row cursor yields keys 0, 1 and 2.
            // The loop leaves the cursor after its last row, and an empty cursor adds nothing.
            MessageListAdapter.checkedItems.clear();
            MessageListAdapter.pendingIds.clear();
            int len = cursor.getCount();
            cursor.moveToFirst();
            for(int i = 0 ; i< len;i++){
                int position = cursor.getPosition();
                MessageListAdapter.checkedItems.put(position, false);
                cursor.moveToNext();
            }
        }
    }

    @Override
    protected final void onContentChanged() {
        // Does not requery: a change is only forwarded to the listener, and only while the cursor
        // is open.
        if ((getCursor() != null) && (!getCursor().isClosed())) {
            if (mListener != null) {
                mListener.onContentChanged();
            }
        }
    }

}
