package org.ralvoto.messages.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.messages.model.ConversationData;
import org.ralvoto.messages.util.ContactHelper;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MePageSettingActivityTest {
	@Test
	public void meTabShowsMyCardOpensItAndTheHelpThread() {
		MePageSettingActivity tab = Robolectric.buildActivity(MePageSettingActivity.class).setup().get();
		ConversationData card = new ConversationData();
		card.name = "Ann Lee";
		MessageUtils3.setMeId(tab, ContactHelper.saveContact(tab, card));
		tab.sendBroadcast(new Intent(MePageActivity.ME_VCARD_REFRESH).setPackage(tab.getPackageName()));
		shadowOf(tab.getMainLooper()).idle();
		assertEquals("Ann Lee", ((TextView) tab.findViewById(R.id.settings_head_name)).getText().toString());

		tab.findViewById(R.id.settings_head_layout).performClick();
		assertEquals(MePageActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		tab.findViewById(R.id.setting_item_help).performClick();
		assertEquals("smsto:" + MessageUtils3.systemNumber2, shadowOf(tab).getNextStartedActivity().getDataString());
	}
}
