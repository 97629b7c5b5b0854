/*
 * A plain data object with no logic beyond field access. One instance serves either as a
 * conversation, with a photo, title, subtitle, last message and message lists, or as a contact
 * record, with phone, email, address, IM, organization, event and name lists. Several accessor
 * pairs are aliases for one field, so writing through one name changes what the other returns.
 * toString yields the title, or an empty string.
 */
package org.ralvoto.messages.model;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one conversation's display fields and its raw message lists. The setters keep the caller's
 * list references, and each message list is null until set; the contact lists start empty.
 */
public final class ConversationData { 

    /**
     * Set only by the Context constructor; the no-argument constructor leaves it null.
     */
    private Context context;
    public Bitmap photo;
    public String title;
    public String subtitle;
    /**
     * Returned by getThreadItem; this is a separate field from messageItem.
     */
    public MessageItem lastMessage;
    private List sentItems;         //外发短信集合
    private List unread;            //未读短信集合
    private List archived;          //归档的短信集合
    private List pinned;
    private List starred;
    private List threads;           //所有短信记录的集合
    /**
     * Shared by setMessageItem and setNickname, so the message object and a contact nickname
     * occupy the same slot.
     */
    private MessageItem messageItem; //短信对象
    /**
     * Starts empty rather than null.
     */
    public String text = "";         //短信的内容
    // as a contact record (the me card, a received vCard); the nickname is messageItem
    public String id;
    public String name;
    public MessageItem note;
    public MessageItem item;
    public MessageItem primaryItem;
    public Object extra;
    /**
     * Each of these alias pairs returns this same list instance, for example getPhones and
     * getPhoneList.
     */
    private List phones = new ArrayList();
    private List emails = new ArrayList();
    private List addresses = new ArrayList();
    private List ims = new ArrayList();
    private List organizations = new ArrayList();
    private List events = new ArrayList();
    private List names = new ArrayList();
    private List items = new ArrayList();

	/**
	 * Leaves context null; the list fields keep their initial values.
	 */
	public ConversationData() {

    }

    public ConversationData(Context context) {
        super();
        this.context = context;
    }

    /**
     * Returns the list stored by setThreads, so it stays null until that is called.
     */
    public final List getMessages() {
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

    /**
     * Reads lastMessage, not the messageItem slot.
     */
    public final MessageItem getThreadItem() { return lastMessage; }
    public final List getPhones() { return phones; }
    /**
     * Passing null replaces the list without any check, so both aliases then return null.
     */
    public final void setPhones(List list) { phones = list; }
    public final List getPhoneList() { return phones; }
    public final void setPhoneList(List list) { phones = list; }
    public final List getEmails() { return emails; }
    public final void setEmails(List list) { emails = list; }
    public final List getEmailList() { return emails; }
    public final void setEmailList(List list) { emails = list; }
    public final List getAddresses() { return addresses; }
    public final void setAddresses(List list) { addresses = list; }
    public final List getAddressList() { return addresses; }
    public final void setAddressList(List list) { addresses = list; }
    public final List getIms() { return ims; }
    public final void setIms(List list) { ims = list; }
    public final List getImList() { return ims; }
    /**
     * getCompanyList returns this same list; there is no setter under that name.
     */
    public final List getOrganizations() { return organizations; }
    public final void setOrganizations(List list) { organizations = list; }
    public final List getCompanyList() { return organizations; }
    public final List getEvents() { return events; }
    public final void setEvents(List list) { events = list; }
    public final List getNameList() { return names; }
    public final void setNameList(List list) { names = list; }
    public final void setItemList(List list) { items = list; }
    /**
     * Nickname aliases messageItem, so setNickname also replaces what getMessageItem returns.
     */
    public final MessageItem getNickname() { return messageItem; }
    public final void setNickname(MessageItem nickname) { messageItem = nickname; }

    @Override
    public final String toString() {
    	
    	// Returns an empty string while title is unset.
    	return this.title == null ? "" : this.title;
    }
}
