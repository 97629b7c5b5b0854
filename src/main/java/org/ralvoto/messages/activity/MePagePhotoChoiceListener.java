/*
 * Chooses the camera or the gallery action from a tap in the photo source dialog. It matches the
 * entry's item id rather than its position, so the order of entries does not matter.
 */
package org.ralvoto.messages.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.ListView;

final class MePagePhotoChoiceListener implements DialogInterface.OnClickListener {
	final MePageActivity activity;

	MePagePhotoChoiceListener(MePageActivity mePageActivity) {
		activity = mePageActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Log.i("abc", "-----which=" + which);
		AlertDialog alertDialog = (AlertDialog) dialog;
		ListView listView = alertDialog.getListView();
		// item ids are the string resource ids of the dialog entries
		long resId = listView.getItemIdAtPosition(which);
		// One of the two fixed ids leads to the camera and the other to the gallery; any other id
		// does nothing.
		if (resId == 2131166137L) {
			Log.i("abc", "-----takephoto");
			activity.onTakePhotoChosen();
		} else if (resId == 2131166138L) {
			Log.i("abc", "-----takegallery");
			activity.onPickFromGalleryChosen();
		}
	}
}
