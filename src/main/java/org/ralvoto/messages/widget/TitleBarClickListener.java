/*
 * Handles the contacts bar's call and detail buttons for the single contact the bar shows. Call
 * opens a bottom popup whose dialog listener dials the number; detail opens the contact details
 * screen.
 */
package org.ralvoto.messages.widget;

import android.view.View;

import cn.belrotor.ioslikeui.IosLikeBottomPopupMenu;

import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages7pro.R;

final class TitleBarClickListener implements android.view.View.OnClickListener {
	final NaviTitleContactsBar7 bar;

	TitleBarClickListener(NaviTitleContactsBar7 navititlecontactsbar7) {
		bar = navititlecontactsbar7;
	}

	/**
	 * Buttons other than call and detail are ignored.
	 */
	public final void onClick(View view) {
		String s = bar.contact.getName();
		String number = bar.contact.getNumber();
		String s2 = "number=" + number + " name=" + s;
		if (view == bar.callButton) {
			// Index 1 must stay the call label because TitleBarDialogListener dials only on index
			// 1. The title is the contact's name as stored, with no fallback to the number.
			String[] items = {
					s,
					bar.appContext.getString(R.string.ed_call),
					bar.appContext
							.getString(R.string.transparent_separator),
					bar.appContext.getString(R.string.em_cancel) };
			TitleBarDialogListener dialogListener = new TitleBarDialogListener(
					this, number);
			IosLikeBottomPopupMenu menu = new IosLikeBottomPopupMenu(
					bar.activity, items, dialogListener);
			menu.setTitleColor(R.color.ios7_bottom_popup_title);
			menu.show();
		} else if (view == bar.detailButton) {
			MessageUtils2.openContactDetails(bar.activity, s, number);
		} 
	}
}
