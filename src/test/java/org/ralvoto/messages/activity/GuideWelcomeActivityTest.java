package org.ralvoto.messages.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.EmbeddedActivities;
import org.ralvoto.messages.MessageActivity;
import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EmbeddedActivities.Tabs.class, EmbeddedActivities.Host.class, EmbeddedActivities.Spec.class,
		EmbeddedActivities.Embedded.class})
public class GuideWelcomeActivityTest {
	@Test
	public void firstStartWithoutAnIdShowsTheWelcomeUntilSkipped() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MmsApp.cancelRegister = false;
		ActivityController<MessageActivity> main = Robolectric.buildActivity(MessageActivity.class).setup();
		Intent welcome = Waits.started(GuideWelcomeActivity.class);
		GuideWelcomeActivity page = Robolectric.buildActivity(GuideWelcomeActivity.class, welcome).setup().get();
		page.findViewById(R.id.welcome_skip).performClick();
		assertTrue(page.isFinishing());
		assertTrue(PreferenceStore.getBoolean(app, "is_cancel_register_key", false));
		main.pause().resume();
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			assertNotEquals(GuideWelcomeActivity.class.getName(), i.getComponent().getClassName());
		}
	}
}
