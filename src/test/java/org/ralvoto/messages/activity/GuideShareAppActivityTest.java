package org.ralvoto.messages.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.AccountServer;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

/** Recommend by SMS from the guide (type "mynumber"), then the thanks page. */
@RunWith(RobolectricTestRunner.class)
public class GuideShareAppActivityTest {
	private GuideShareAppActivity share;

	@Before
	public void contacts() throws Exception {
		PhoneProviders.install();
		AccountServer.start();
		PhoneProviders.addContact("Bob", "5550101");
		PhoneProviders.addContact("Eve", "5550102");
		share = Robolectric.buildActivity(GuideShareAppActivity.class, new Intent().putExtra("type", "mynumber")).setup().get();
		PreferenceStore.putString2(share, "ralvoto_email_key", "ann@mail.example");
		Waits.until(() -> share.appItems.size() == 2);
	}

	@Test
	public void sendsToTheChosenContactThenThanks() throws Exception {
		ListView list = (ListView) share.findViewById(R.id.listView);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(1), 1, 0);
		TextView send = (TextView) share.findViewById(R.id.tv_right);
		assertEquals(share.getString(R.string.em_send), send.getText().toString());
		send.performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(share.appItems.get(1).getNumber(), sms.getDestinationAddress());
		assertTrue(sms.getText().startsWith(share.getString(R.string.account_share_text)));
		GuideThanksActivity thanks = Robolectric.buildActivity(GuideThanksActivity.class,
				Waits.started(GuideThanksActivity.class)).setup().get();
		Waits.until(() -> "1".equals(AccountServer.shares.get("ann@mail.example")));
		thanks.findViewById(R.id.thanks_done).performClick();
		assertTrue(thanks.isFinishing());
	}

	@Test
	public void cancelSendsNothing() {
		share.findViewById(R.id.tv_left).performClick();
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertTrue(share.isFinishing());
	}
}
