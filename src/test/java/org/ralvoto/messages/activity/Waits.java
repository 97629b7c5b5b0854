package org.ralvoto.messages.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Waits, running the main looper, for what the guide's worker threads do. */
final class Waits {
	private Waits() {
	}

	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The next started activity of that class; started activities of other classes are passed over. */
	static Intent started(Class<?> activity) throws InterruptedException {
		final Intent[] found = new Intent[1];
		until(() -> {
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
}
