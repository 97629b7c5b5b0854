package org.ralvoto.messages.model;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Holds one conversation's display fields and its raw message lists. The setters keep the caller's
 * list references, and each list is null until set.
 */
public final class ConversationData { 

    private Context context;
    public Bitmap photo;
    public String title;
    public String subtitle;
    public MessageItem lastMessage;
    private List sentItems;         //外发短信集合
    private List unread;            //未读短信集合
    private List archived;          //归档的短信集合
    private List pinned;
    private List starred;
    private List threads;           //所有短信记录的集合
    private MessageItem messageItem; //短信对象
    public String text = "";         //短信的内容

	/**
	 * Leaves context null; only the Context constructor sets it.
	 */
	public ConversationData() {

    }

    public ConversationData(Context context) {
        super();
        this.context = context;
    }

    public final List getThreads() {
    	//get 所有短信
        return this.threads;
    }

    public final void setThreads(List list) {
    	//set 所有短信
        this.threads = list;
    }

    public final void setMessageItem(MessageItem messageItem) {
    	//set 短信对象
        this.messageItem = messageItem;
    }

    public final MessageItem getMessageItem() {
    	//get 短信对象
        return this.messageItem;
    }

    public final void setStarred(List list) {
    	//set 星号的短信集合
        this.starred = list;
    }

    public final List getStarred() {
    	//get 星号的短信集合
        return this.starred;
    }

    public final void setPinned(List list) {
        this.pinned = list;
    }

    public final List getPinned() {
        return this.pinned;
    }

    public final void setArchived(List list) {
    	//set 归档的短信代码集合
        this.archived = list;
    }

    public final List getArchived() {
    	//get 归档的短信代码集合
        return this.archived;
    }

    public final void setUnread(List list) {
    	//set 未读短信
        this.unread = list;
    }

    public final List getUnread() {
    	//get 未读短信
        return this.unread;
    }

    public final void setSentItems(List list) {
    	//set 外发短信
        this.sentItems = list;
    }

    public final List getSentItems() {
    	//get 外发短信
        return this.sentItems;
    }

    @Override
    public final String toString() {
    	
    	// Throws NullPointerException while title is unset.
    	return this.title.toString();
    }
}
