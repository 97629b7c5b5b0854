package org.ralvoto.messages.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.AccountServer;
import org.ralvoto.messages.model.SortableName;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyNumberActivityTest {
	@Test
	public void dialPadAndCountryListSetTheNumberBoundThroughTheService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("5550100");
		AccountServer.start();
		String hash = MessageUtils2.hmacMd5("secret1", "ann@mail.example");
		AccountServer.accounts.put("ann@mail.example", hash);
		PreferenceStore.putString2(app, "ralvoto_email_key", "ann@mail.example");
		PreferenceStore.putString2(app, "ralvoto_pass_key", hash);

		MyNumberActivity a = Robolectric.buildActivity(MyNumberActivity.class).setup().get();
		a.findViewById(R.id.ll_choice_code).performClick();
		ListView list = (ListView) a.dialCodePopup.getContentView().findViewById(R.id.listview_dialcode);
		int germany = 0;
		while (!"49".equals(((SortableName) a.countryList.get(germany)).getName())) {
			germany++;
		}
		list.getAdapter().getView(germany, null, list).findViewById(R.id.dialcode_item_ll).performClick();
		assertEquals("+49", ((TextView) a.findViewById(R.id.tv_dialingCode)).getHint().toString());
		for (int key : new int[] {R.id.one, R.id.five, R.id.one, R.id.two, R.id.three}) {
			a.findViewById(key).performClick();
		}
		a.findViewById(R.id.tv_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("+4915123", PreferenceStore.getString2(app, "ralvoto_my_number_key", ""));
		Waits.until(() -> AccountServer.phones.containsKey("ann@mail.example"));
		assertEquals("+4915123", AccountServer.phones.get("ann@mail.example").get("5550100"));
	}
}
