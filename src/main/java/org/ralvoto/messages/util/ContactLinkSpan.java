package org.ralvoto.messages.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.belrotor.ioslikeui.IosLikeBottomPopupMenu;

import org.ralvoto.messages7pro.R;

/**
 * A clickable text span that opens a bottom popup menu of actions for its link when clicked. The
 * scheme prefix of the link picks which action list is shown. All three menus share one
 * ContactActionListener, which is built with this span.
 */
public final class ContactLinkSpan extends ClickableSpan {
    @Override
    public final void onClick(View view) {
        // The prefixes are checked in order: "tel:", then anything starting with "http" or "rtsp"
        // (which includes "https"), then "mailto". A null link or any other prefix does nothing.
        if (link != null) {
            if (link.startsWith("tel:")) {
                new IosLikeBottomPopupMenu(this.context, this.telMenuIds,
                        menuListener, link).show();
                return;
            }
            if (link.startsWith("http") || link.startsWith("rtsp")) {
                new IosLikeBottomPopupMenu(this.context,
                        this.webMenuIds, menuListener, link).show();
                return;
            }
            if (link.startsWith("mailto")) {
                new IosLikeBottomPopupMenu(this.context,
                        this.mailMenuIds, menuListener, link).show();
                return;
            }
        }
    }

    Context context;
    private String link;
    /**
     * Each array lists menu entry ids in display order, and the whole array is handed to the popup
     * menu.
     */
    private final long[] webMenuIds = {R.string.em_action_copy,
            R.string.share,
            R.string.open_in_browser,
            R.string.em_action_add_to_bookmark,
            R.string.em_action_add_to_notes};
    private final long[] telMenuIds = {R.string.em_action_copy,
            R.string.em_send_message_to,
            R.string.em_new_contact,
            R.string.em_add_to_existing_contact,
            R.string.open_in_browser,
            R.string.em_action_add_to_bookmark,
            R.string.em_action_add_to_notes};
    private final long[] mailMenuIds = {R.string.em_action_copy,
            2131166107L,
            R.string.em_add_to_existing_contact,
            R.string.open_in_browser,
            R.string.em_action_add_to_bookmark,
            R.string.em_action_add_to_notes};
    private DialogInterface.OnClickListener menuListener = null;

    public ContactLinkSpan(Context context, String link) {
        this.context = context;
        this.link = link;
        // The listener is created after the context and link are set and is given this span, so it
        // serves whichever menu a click opens.
        menuListener = new ContactActionListener(this);
    }
}
