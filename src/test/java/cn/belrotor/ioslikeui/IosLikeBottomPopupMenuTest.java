package cn.belrotor.ioslikeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IosLikeBottomPopupMenuTest {
	long chosenId;
	String chosenTag;

	@Test
	public void listenerReadsTheChosenRowsStringIdAndTag() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// title slot, two items, gap, cancel: the form of the photo and attachment menus
		long[] ids = { 2131165189L, R.string.about_share, R.string.about_feedback, 2131165190L, 2131166047L };
		DialogInterface.OnClickListener listener = (dialog, which) -> {
			ListView list = ((AlertDialog) dialog).getListView();
			chosenId = list.getItemIdAtPosition(which);
			chosenTag = (String) list.getChildAt(which).getTag();
		};
		new IosLikeBottomPopupMenu(activity, ids, listener, "tel:123").show();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(activity.getMainLooper()).idle();
		ListView list = dialog.getListView();
		assertEquals("Cancel", ((TextView) list.getChildAt(4).findViewById(R.id.text)).getText().toString());
		assertFalse(list.getAdapter().isEnabled(0));
		assertFalse(list.getAdapter().isEnabled(3));

		shadowOf(dialog).clickOnItem(2);
		assertEquals(R.string.about_feedback, chosenId);
		assertEquals("tel:123", chosenTag);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void textFormCountsTheTitleAsRowZero() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String[] items = { "Anna", "Call", activity.getString(R.string.transparent_separator),
				activity.getString(R.string.em_cancel) };
		IosLikeBottomPopupMenu menu = new IosLikeBottomPopupMenu(activity, items,
				(dialog, which) -> chosenId = which);
		menu.setTitleColor(R.color.ios7_bottom_popup_title);
		menu.show();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(dialog.getListView().getAdapter().isEnabled(0));
		assertFalse(dialog.getListView().getAdapter().isEnabled(2));
		shadowOf(dialog).clickOnItem(1);
		assertEquals(1, chosenId);
	}
}
