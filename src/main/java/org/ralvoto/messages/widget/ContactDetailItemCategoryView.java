/*
 * List section of a contact detail page that shows every entry of one category (phone, email,
 * address, IM, company, nickname, note or event) as ContactDetailItemView children. When the
 * hosting MePageActivity is in edit mode, an add row follows the entries. setData fills the
 * section from a ConversationData. addNewItem appends an empty MessageItem to the contact and to
 * the activity's add list, and inserts its view just above the add row. removeView keeps
 * visibility and dividers in step, and puts the add row back for the single-value categories. The
 * context must be a MePageActivity, because several methods cast it.
 */
package org.ralvoto.messages.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.ralvoto.messages.activity.MePageActivity;
import org.ralvoto.messages.model.BaseInfo;
import org.ralvoto.messages.model.ConversationData;
import org.ralvoto.messages.model.MessageItem;
import org.ralvoto.messages7pro.R;

/**
 * The switches below use the raw numbers 0 to 7, which match the category constants declared in
 * this class.
 */
public class ContactDetailItemCategoryView extends LinearLayout
    implements android.view.View.OnClickListener
{

    /**
     * The edit_layout found in the last view passed to updateDividers; only whether it is null
     * matters.
     */
    private LinearLayout editLayout;
    /**
     * Divider line of the last item view passed to updateDividers.
     */
    private View divider;
    Context context;
    /**
     * One of PHONE to EVENT; it stays 0 (PHONE) until setData assigns it.
     */
    int category;
    /**
     * Contact whose lists and single values are read by setData and written by addNewItem.
     */
    ConversationData contact;
    /**
     * add_item_right view of the most recently built add row.
     */
    private View addItemRight;

    /**
     * Category codes for setData, addAddItemRow, addNewItem and removeView.
     */
    public static final int PHONE = 0;
    public static final int EMAIL = 1;
    public static final int ADDRESS = 2;
    public static final int IM = 3;
    public static final int COMPANY = 4;
    public static final int NICKNAME = 5;
    public static final int REMARK = 6;
    public static final int EVENT = 7;

    public ContactDetailItemCategoryView(Context context1)
    {
        super(context1);
        category = 0;
    }

    public ContactDetailItemCategoryView(Context context1, AttributeSet attributeset)
    {
        super(context1, attributeset);
        category = 0;
    }

    /**
     * Builds the add row for the current category and gives it a click listener that wraps this
     * section. It labels the row with the matching add-new string. The row is appended only while
     * the activity is in edit mode; outside edit mode it is built and then dropped.
     */
    private void addAddItemRow()
    {
        View v = View.inflate(context, R.layout.contacts_item_display_add, null);
        v.findViewById(R.id.iv_add);
        addItemRight = v.findViewById(R.id.add_item_right);
        v.setOnClickListener(new ContactDetailItemClickListener(this));
        TextView tvAddType = (TextView)v.findViewById(R.id.tv_add_type);
        // A category outside 0 to 7 leaves the row's label as inflated from the layout.
        switch(category)
        {
        case 0:
            tvAddType.setText(context.getResources().getString(R.string.ed_add_new_phone));
            break;

        case 1:
            tvAddType.setText(context.getResources().getString(R.string.ed_add_new_email));
            break;

        case 2:
            tvAddType.setText(context.getResources().getString(R.string.ed_add_new_address));
            break;

        case 3:
            tvAddType.setText(context.getResources().getString(R.string.ed_add_new_im));
            break;

        case 4:
            tvAddType.setText(context.getResources().getString(R.string.ed_add_new_company));
            break;

        case 5:
            tvAddType.setText(context.getResources().getString(R.string.ed_add_new_nickname));
            break;

        case 6:
            tvAddType.setText(context.getResources().getString(R.string.ed_add_new_note));
            break;

        case 7:
            tvAddType.setText(context.getResources().getString(R.string.ed_add_new_event));
            break;
        }
        // Appending also makes the section visible, because a section with no entries may still be
        // hidden.
        if(((MePageActivity)context).getIsEdit() == true)
        {
            setVisibility(View.VISIBLE);
            addView(v);
        }
    }

    /**
     * Decides whether an item view shows its divider line, given its index i among j rows. The
     * divider shows when the item is the only row (j is 1), or when the item has no edit_layout
     * and is the last row (i is j - 1); in all other cases it is hidden. In edit mode, callers
     * count the add row in j, so no list item counts as last. For example, three phones viewed
     * read-only give j 3, and only i 2 can show its divider. The same three phones in edit mode
     * give j 4, and none of them does.
     */
    final void updateDividers(View view, int i, int j)
    {
        editLayout = (LinearLayout)view.findViewById(R.id.edit_layout);
        divider = view.findViewById(R.id.v_line);
        // The divider is hidden first, so each call sets visibility from scratch using only i, j
        // and edit_layout.
        divider.setVisibility(View.GONE);
        if(j == 1)
            divider.setVisibility(View.VISIBLE);
        if(editLayout == null && i == j - 1)
        {
            divider.setVisibility(View.VISIBLE);
            return;
        } else
        {
            return;
        }
    }

    // Adds an empty, editable entry of the view's category in front of the add row.
    static void addNewItem(ContactDetailItemCategoryView view)
    {
        // Creates the empty item and stores it in the contact according to category. List
        // categories append it, while nickname and note replace the single value. The item is then
        // recorded in the activity's add-contact list, and an editable ContactDetailItemView for
        // it is inserted.
        MessageItem item = new MessageItem();
        switch(view.category)
        {
        case 0:
            // The MIME strings are the Android ContactsContract data item types for each kind of
            // contact detail.
            item.setMimeType("vnd.android.cursor.item/phone_v2");
            item.setType("7");
            view.contact.getPhones().add(item);
            break;

        case 1:
            item.setMimeType("vnd.android.cursor.item/email_v2");
            view.contact.getEmails().add(item);
            break;

        case 2:
            item.setMimeType("vnd.android.cursor.item/postal-address_v2");
            view.contact.getAddresses().add(item);
            break;

        case 3:
            item.setMimeType("vnd.android.cursor.item/im");
            view.contact.getIms().add(item);
            break;

        case 4:
            item.setMimeType("vnd.android.cursor.item/organization");
            view.contact.getOrganizations().add(item);
            break;

        case 5:
            item.setMimeType("vnd.android.cursor.item/nickname");
            view.contact.setNickname(item);
            break;

        case 6:
            item.setMimeType("vnd.android.cursor.item/note");
            view.contact.note = item;
            break;

        case 7:
            item.setMimeType("vnd.android.cursor.item/contact_event");
            view.contact.getEvents().add(item);
            break;
        }
        ContactDetailItemView contactDetailItemView = new ContactDetailItemView(view.context, true, view.category, item, view.contact);
        ((MePageActivity)view.context).getAddContactList().add(item);
        // Index childCount - 1 assumes the add row is the last child. For example, two phones plus
        // the add row make 3 children, so the new view goes to index 2 and the add row moves to 3.
        int i = view.getChildCount() - 1;
        view.addView(contactDetailItemView, i);
        switch(view.category)
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 7:
            // After insertion the count includes the add row, so i is always count - 2 and the
            // last-row divider rule never fires. For example, i 2 with 4 children hides the new
            // item's divider.
            view.updateDividers(contactDetailItemView, i, view.getChildCount());
            break;

        case 5:
        case 6:
            // single-value categories: the add row goes away
            view.removeViewAt(view.getChildCount() - 1);
            // With the add row gone, the new item is the only child, so it is passed as index 0 of
            // 1 and its divider shows.
            view.updateDividers(contactDetailItemView, 0, 1);
            break;
        }
        ((EditText)contactDetailItemView.findViewById(R.id.et_item_text)).requestFocus();
    }

    /**
     * Passes straight through to LinearLayout.addView; callers set visibility themselves.
     */
    public void addView(View view)
    {
        super.addView(view);
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        }
    }

    /**
     * Removes a child and hides the section when no children remain. Nickname and note hold a
     * single entry, so in edit mode an add row is appended again, letting a new value be entered.
     * Finally the first child's divider is recomputed against the new count.
     */
    public void removeView(View view)
    {
        super.removeView(view);
        // The section is hidden before the add row is restored, and addAddItemRow makes it visible
        // again in edit mode.
        if(getChildCount() <= 0)
            setVisibility(View.GONE);
        switch(category)
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 7:
            break;

        case 5:
            if(((MePageActivity)context).getIsEdit() == true)
                addAddItemRow();
            break;

        case 6:
            if(((MePageActivity)context).getIsEdit() == true)
                addAddItemRow();
            break;
        }
        // With one child left, no divider is recomputed. With more than one, only the first child
        // is updated, as index 0 of the new count.
        if(getChildCount() == 1)
        {
            getChildAt(0).findViewById(R.id.add_item_right);
        } else
        if(getChildCount() > 1)
            updateDividers(getChildAt(0), 0, getChildCount());
    }

    /**
     * Binds the section to one category of the contact. It stores the context, category and
     * contact and registers this view as its own click listener. It then adds one
     * ContactDetailItemView per stored entry, each tagged with an identifier. List categories
     * always end with addAddItemRow and count the add row in edit mode when setting dividers.
     * Nickname and note get an add row only when they are empty.
     */
    public void setData(Context ctx, int category, ConversationData contact,
                        boolean editable)
    {
        context = ctx;
        this.category = category;
        this.contact = contact;
        setOnClickListener(this);
        if(editable)
            setBackgroundColor(0);
        switch(category)
        {
        case 0:
        {
            // Phones arrive as BaseInfo and are copied into new MessageItem objects, while the
            // other categories pass the contact's own MessageItems to their views.
            List<BaseInfo> phoneList = contact.getPhones();
            // The section becomes visible only when entries exist, or later through an add row in
            // edit mode; otherwise its visibility is left unchanged.
            if(phoneList.size() > 0)
            {
                setVisibility(View.VISIBLE);
                phoneList.size();
                int i = 0;
                for(BaseInfo baseInfo : phoneList)
                {
                    MessageItem item = new MessageItem();
                    item.setData(baseInfo.getNumber());
                    item.setType(baseInfo.getType());
                    // The id is parsed from the title text, so "42" gives id 42. A null or empty
                    // title skips parsing altogether.
                    if(baseInfo.getTitle() != null && baseInfo.getTitle().length() > 0)
                    {
                        try
                        {
                            item.setId(Long.valueOf(Long.parseLong(baseInfo.getTitle())));
                        }
                        catch(Exception e)
                        {
                            // the entry is kept without an id
                        }
                    }
                    item.setLabel(baseInfo.getLabel());
                    ContactDetailItemView contactDetailItemView = new ContactDetailItemView(ctx, editable, category, item, contact);
                    if(editable)
                        updateDividers(contactDetailItemView, i, phoneList.size() + 1);
                    else
                        updateDividers(contactDetailItemView, i, phoneList.size());
                    // Phone views are tagged with the raw title string, whereas the other
                    // categories tag with the item id.
                    contactDetailItemView.setTag(baseInfo.getTitle());
                    addView(contactDetailItemView);
                    i++;
                }
            }
            phoneList.size();
            // The add row is built even for an empty list, but addAddItemRow only shows it in edit
            // mode.
            addAddItemRow();
            break;
        }

        case 1:
        {
            List<MessageItem> emails = contact.getEmails();
            if(emails.size() > 0)
            {
                emails.size();
                setVisibility(View.VISIBLE);
                int i = 0;
                for(MessageItem item : emails)
                {
                    ContactDetailItemView contactDetailItemView1 = new ContactDetailItemView(ctx, editable, category, item, contact);
                    contactDetailItemView1.setTag(item.getId());
                    if(editable)
                        updateDividers(contactDetailItemView1, i, emails.size() + 1);
                    else
                        updateDividers(contactDetailItemView1, i, emails.size());
                    addView(contactDetailItemView1);
                    i++;
                }
            }
            emails.size();
            addAddItemRow();
            break;
        }

        case 2:
        {
            List<MessageItem> addresses = contact.getAddresses();
            if(addresses.size() > 0)
            {
                addresses.size();
                setVisibility(View.VISIBLE);
                int i = 0;
                for(MessageItem item : addresses)
                {
                    ContactDetailItemView contactDetailItemView2 = new ContactDetailItemView(ctx, editable, category, item, contact);
                    contactDetailItemView2.setTag(item.getId());
                    if(editable)
                        updateDividers(contactDetailItemView2, i, addresses.size() + 1);
                    else
                        updateDividers(contactDetailItemView2, i, addresses.size());
                    addView(contactDetailItemView2);
                    i++;
                }
            }
            addresses.size();
            addAddItemRow();
            break;
        }

        case 3:
        {
            List<MessageItem> ims = contact.getIms();
            if(ims.size() > 0)
            {
                ims.size();
                setVisibility(View.VISIBLE);
                int i = 0;
                for(MessageItem item : ims)
                {
                    ContactDetailItemView contactDetailItemView3 = new ContactDetailItemView(ctx, editable, category, item, contact);
                    contactDetailItemView3.setTag(item.getId());
                    if(editable)
                        updateDividers(contactDetailItemView3, i, ims.size() + 1);
                    else
                        updateDividers(contactDetailItemView3, i, ims.size());
                    addView(contactDetailItemView3);
                    i++;
                }
            }
            ims.size();
            addAddItemRow();
            break;
        }

        case 4:
        {
            List<MessageItem> cos = contact.getOrganizations();
            // Companies are shown only when the first organization has data. An empty first entry
            // skips all of them, including later entries that have data.
            if(cos.size() > 0 && !TextUtils.isEmpty(cos.get(0).getData()))
            {
                setVisibility(View.VISIBLE);
                cos.size();
                int i = 0;
                for(MessageItem item : cos)
                {
                    ContactDetailItemView contactDetailItemView4 = new ContactDetailItemView(ctx, editable, category, item, contact);
                    contactDetailItemView4.setTag(item.getId());
                    if(editable)
                        updateDividers(contactDetailItemView4, i, cos.size() + 1);
                    else
                        updateDividers(contactDetailItemView4, i, cos.size());
                    addView(contactDetailItemView4);
                    i++;
                }
            }
            cos.size();
            addAddItemRow();
            break;
        }

        case 5:
        {
            MessageItem nickname = contact.getNickname();
            // A missing or empty nickname gets only the add row, because this category holds one
            // value.
            if(nickname == null || TextUtils.isEmpty(nickname.getData()))
            {
                addAddItemRow();
                break;
            }
            setVisibility(View.VISIBLE);
            ContactDetailItemView contactDetailItemView5 = new ContactDetailItemView(ctx, editable, category, nickname, contact);
            addView(contactDetailItemView5);
            // A single entry is index 0 of 1, so its divider always shows.
            updateDividers(contactDetailItemView5, 0, 1);
            contactDetailItemView5.setTag(nickname.getId());
            break;
        }

        case 6:
        {
            MessageItem note = contact.note;
            // Like the nickname, a missing or empty note produces only the add row.
            if(note == null || TextUtils.isEmpty(note.getData()))
            {
                addAddItemRow();
                break;
            }
            setVisibility(View.VISIBLE);
            ContactDetailItemView contactDetailItemView6 = new ContactDetailItemView(ctx, editable, category, note, contact);
            contactDetailItemView6.setTag(note.getId());
            // The single note is treated as index 0 of 1, so its divider shows; calling
            // updateDividers before addView is fine because the method reads only the item's own
            // subviews.
            updateDividers(contactDetailItemView6, 0, 1);
            addView(contactDetailItemView6);
            break;
        }

        case 7:
        {
            List<MessageItem> events = contact.getEvents();
            if(events.size() > 0)
            {
                events.size();
                setVisibility(View.VISIBLE);
                int i = 0;
                for(MessageItem item : events)
                {
                    ContactDetailItemView contactDetailItemView7 = new ContactDetailItemView(ctx, editable, category, item, contact);
                    contactDetailItemView7.setTag(item.getId());
                    if(editable)
                        updateDividers(contactDetailItemView7, i, events.size() + 1);
                    else
                        updateDividers(contactDetailItemView7, i, events.size());
                    addView(contactDetailItemView7);
                    i++;
                }
            }
            events.size();
            addAddItemRow();
            break;
        }
        }
    }
}
