/*
 * Click handler that opens an IosLikeBottomPopupMenu built from the compose activity's attach menu
 * items. The activity's menu listener receives the chosen item.
 */
package org.ralvoto.messages.ui;

import android.view.View;

import cn.belrotor.ioslikeui.IosLikeBottomPopupMenu;

final class MenuClickListener implements View.OnClickListener{

	final ComposeMessageActivity activity;
	
	MenuClickListener(ComposeMessageActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		new IosLikeBottomPopupMenu(activity, activity.mAttachMenuItems, activity.mMenuListener).show();
	}

}
