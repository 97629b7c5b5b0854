/*
 * On any broadcast it receives, triggers the item view's delete-detail action, but only while the
 * delete button is shown and the view is in edit mode.
 */
package org.ralvoto.messages.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HitDelDetailReceiver extends BroadcastReceiver {
	final ContactDetailItemView view;

	HitDelDetailReceiver(ContactDetailItemView contactdetailitemview) {
		view = contactdetailitemview;
	}

	public final void onReceive(Context context, Intent intent) {
		if (view.delBtnShown && view.isEdit)
			view.hitDelDetailBtn();
	}
}
