package org.ralvoto.messages.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.messages.model.BaseInfo;
import org.ralvoto.messages.model.ConversationData;
import org.ralvoto.messages.util.ContactHelper;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MePageActivityTest {
	private static MePageActivity open() {
		return Robolectric.buildActivity(MePageActivity.class).setup().get();
	}

	@Test
	public void cardTypedInIsStoredAndShownAgain() {
		MePageActivity page = open();
		((EditText) page.findViewById(R.id.add_edit_name)).setText("Ann Lee");
		ViewGroup numbers = (ViewGroup) page.findViewById(R.id.display_body_number);
		numbers.getChildAt(numbers.getChildCount() - 1).performClick();
		((EditText) numbers.getChildAt(0).findViewById(R.id.et_item_text)).setText("5550100");
		page.findViewById(R.id.btn_edit).performClick();

		ConversationData stored = ContactHelper.getContactById(page, String.valueOf(MessageUtils3.getMeId(page)));
		assertEquals("Ann Lee", stored.name);
		assertEquals("5550100", ((BaseInfo) stored.getPhones().get(0)).getNumber());
		MePageActivity again = open();
		assertEquals("Ann Lee", ((TextView) again.findViewById(R.id.tv_name)).getText().toString());
		ViewGroup shown = (ViewGroup) again.findViewById(R.id.display_body_number);
		assertEquals("5550100", ((TextView) shown.getChildAt(0).findViewById(R.id.item_text)).getText().toString());
	}

	@Test
	public void shareSendsTheCardAsVcard() throws Exception {
		ConversationData card = new ConversationData();
		card.name = "Ann Lee";
		BaseInfo phone = new BaseInfo();
		phone.setNumber("5550100");
		phone.setType("2");
		card.getPhones().add(phone);
		MePageActivity page = open();
		MessageUtils3.setMeId(page, ContactHelper.saveContact(page, card));
		page = open();
		page.findViewById(R.id.btn_share).performClick();

		Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/x-vcard", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());   // a phone refuses a file URI to another app
		InputStream shared = page.getContentResolver().openInputStream(stream);
		String vcf = new String(shared.readAllBytes(), "UTF-8");
		assertTrue(vcf, vcf.contains("FN:Ann Lee"));
		assertTrue(vcf, vcf.contains("TEL;TYPE=cell:5550100"));
	}

	@Test
	public void photoFromTheCameraGoesToTheCrop() throws Exception {
		MePageActivity page = open();
		page.findViewById(R.id.iv_contactPhoto).performClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(page.getMainLooper()).idle();
		// as a phone does for a target of 24 and up: a file URI handed to another app throws
		ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
		try {
			shadowOf(menu).clickOnItem(1);
		} finally {
			ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
		}
		Intent camera = shadowOf(page).getNextStartedActivity();
		OutputStream out = page.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(page).getNextStartedActivity();
		assertTrue(new File(crop.getStringExtra("bitmap_path")).length() > 0);
	}

	@Test
	public void photoFromTheGalleryGoesThroughTheCropOntoTheCard() throws Exception {
		MePageActivity page = open();
		page.findViewById(R.id.iv_contactPhoto).performClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(page.getMainLooper()).idle();
		assertEquals(0x7f0703baL, menu.getListView().getItemIdAtPosition(2));
		shadowOf(menu).clickOnItem(2);
		Intent gallery = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		File picked = new File(page.getFilesDir(), "gallery.png");
		OutputStream out = new FileOutputStream(picked);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(page).getNextStartedActivity();
		assertEquals(FmCropActivity.class.getName(), crop.getComponent().getClassName());
		assertTrue(new File(crop.getStringExtra("bitmap_path")).length() > 0);
		out = page.openFileOutput(MePageActivity.CROP_TEMP_PIC_PATH, 0);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK, null);
		assertNotNull(page.contact.photo);
	}
}
