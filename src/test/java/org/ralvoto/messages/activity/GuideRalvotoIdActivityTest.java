package org.ralvoto.messages.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import mobi.ralvoto.guide.net.GuideApi;
import mobi.ralvoto.res.ViewIds;
import mobi.ralvoto.utils.TaskUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.AccountServer;
import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages.xmpp.RalvotoXMPPService;
import org.ralvoto.messages.xmpp.XMPPScriptStub;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Register an ID, sign in with it, and sign in to XMPP from the settings, against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GuideRalvotoIdActivityTest {
	private GuideRalvotoIdActivity a;

	@Before
	public void server() throws Exception {
		AccountServer.start();
	}

	private EditText field(int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		field.requestFocus();
		shadowOf(a).setCurrentFocus(field);
		field.setText(text);
		return field;
	}

	@Test
	public void registersANewIdThenGoesOnToMyNumber() throws Exception {
		a = Robolectric.buildActivity(GuideRalvotoIdActivity.class).setup().get();
		a.findViewById(R.id.ll_register_now).performClick();
		View submit = a.findViewById(R.id.tv_right);
		EditText email = field(R.id.et_email_address, "new@mail.example");
		field(R.id.et_email_password, "secret1");
		field(R.id.et_verify_email_password, "secret1");
		email.requestFocus();
		assertTrue(submit.isEnabled());
		// emptying the repeat field clears its own flag, not the password's
		field(R.id.et_verify_email_password, "").setText("secret1");
		email.requestFocus();
		assertTrue(submit.isEnabled());
		submit.performClick();
		Intent next = Waits.started(MyNumberActivity.class);
		assertEquals("guide", next.getStringExtra("type"));
		assertEquals(MessageUtils2.hmacMd5("secret1", "new@mail.example"), AccountServer.accounts.get("new@mail.example"));
		assertEquals("new@mail.example", PreferenceStore.getString2(a, "ralvoto_email_key", ""));
	}

	@Test
	public void signsInWithTheIdAfterABadPasswordDialog() throws Exception {
		AccountServer.accounts.put("ann@mail.example", MessageUtils2.hmacMd5("secret1", "ann@mail.example"));
		a = Robolectric.buildActivity(GuideRalvotoIdActivity.class).setup().get();
		field(R.id.et_email_address, "ann@mail.example");
		field(R.id.et_email_password, "wrong1");
		a.findViewById(R.id.tv_right).performClick();
		// the licence check's dialogs share TaskUI's queue: show each queued one until the login error
		TextView message;
		do {
			Robolectric.buildActivity(TaskUI.class, Waits.started(TaskUI.class)).setup();
			message = (TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.message_text);
		} while (message == null || !a.getString(R.string.em_guide_Login_Error).equals(message.getText().toString()));
		field(R.id.et_email_password, "secret1");
		a.findViewById(R.id.tv_right).performClick();
		Intent next = Waits.started(MyNumberActivity.class);
		assertEquals("ann@mail.example", next.getStringExtra("email"));
		assertEquals("secret1", next.getStringExtra("pass"));
	}

	/** Needs the local prosody (stubs/prosody/start): registering makes the ID an XMPP account there. */
	@Test
	public void settingModeSignsInToXmpp() throws Exception {
		String id = "setting@mail.example";
		assertEquals("ok", GuideApi.registerAccount("client", id, GuideApi.encryptPassword("secret1", id)));
		RalvotoXMPPService service = Robolectric.buildService(RalvotoXMPPService.class).create().get();
		Field xmpp = MmsApp.class.getDeclaredField("xmppService");
		xmpp.setAccessible(true);
		xmpp.set(null, XMPPScriptStub.asInterface(service.onBind(new Intent())));
		a = Robolectric.buildActivity(GuideRalvotoIdActivity.class, new Intent().putExtra("type", "setting")).setup().get();
		field(R.id.et_email_address, id);
		field(R.id.et_email_password, "secret1");
		a.findViewById(R.id.tv_right).performClick();
		Waits.until(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(MmsApp.getXmppService().isLoggedIn());
		assertEquals(id, PreferenceStore.getString2(a, "ralvoto_email_key", ""));
	}
}
