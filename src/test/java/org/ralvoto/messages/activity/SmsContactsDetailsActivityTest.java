package org.ralvoto.messages.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.messages.ui.ComposeMessageActivity;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsContactsDetailsActivityTest {
	@Test
	public void unknownNumberCardCallsTextsAddsAndSharesTheNumber() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SmsContactsDetailsActivity card = Robolectric.buildActivity(SmsContactsDetailsActivity.class,
				new Intent().putExtra(SmsContactsDetailsActivity.KEY_NUMBER, "5550123")).setup().get();
		card.findViewById(R.id.call_text_view).performClick();
		Intent call = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550123", call.getDataString());

		card.findViewById(R.id.send_sms_text_view).performClick();
		Intent message = shadowOf(card).getNextStartedActivity();
		assertEquals("org.ralvoto.intent.action7.SENDTO", message.getAction());
		// Android hands it to the activity whose filter matches: this app's compose screen
		assertEquals(ComposeMessageActivity.class.getName(), card.getPackageManager()
				.resolveActivity(message, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		ComposeMessageActivity compose = Robolectric.buildActivity(ComposeMessageActivity.class, message).setup().get();
		assertEquals("5550123", ((TextView) compose.findViewById(R.id.title)).getText().toString());

		card.findViewById(R.id.new_contacts_text_view).performClick();
		Intent create = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, create.getAction());
		assertEquals("5550123", create.getStringExtra("phone"));

		card.findViewById(R.id.add_existing_text_view).performClick();
		Intent add = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, add.getAction());
		assertEquals("5550123", add.getStringExtra("phone"));

		card.findViewById(R.id.share_text_view).performClick();
		Intent send = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/x-vcard", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());   // a phone refuses a file URI to another app
		InputStream stream = card.getContentResolver().openInputStream(uri);
		String vcf = new String(stream.readAllBytes(), "UTF-8");
		assertTrue(vcf, vcf.contains("5550123"));
	}
}
