package mobi.ralvoto.license.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import java.util.function.Consumer;

import mobi.ralvoto.billing.Receiver;
import mobi.ralvoto.res.ViewIds;
import mobi.ralvoto.trial.Event;
import mobi.ralvoto.utils.TaskUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Each trial receiver, bound and given the event that it answers with a dialog. */
@RunWith(RobolectricTestRunner.class)
public class TrialReceiversTest {
    private Application app;

    private void expect(Receiver receiver, Consumer<Receiver> event, String title, String message) {
        receiver.onBind(app);
        event.accept(receiver);
        Robolectric.buildActivity(TaskUI.class, shadowOf(app).getNextStartedActivity()).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String name = receiver.getClass().getName();
        assertEquals(name, title, ((TextView) dialog.findViewById(ViewIds.title)).getText().toString());
        assertTrue(name, ((TextView) dialog.findViewById(ViewIds.message_text)).getText().toString().contains(message));
    }

    @Test
    public void everyReceiverShowsTheDialogOfItsEvent() {
        app = RuntimeEnvironment.getApplication();
        Event refused = new Event();
        refused.status = 200;
        refused.response = "invalid";
        refused.detail = "http://apps.example/zhcn/apps/app-info?pack_name=" + app.getPackageName();

        expect(new mobi.ralvoto.core.billing.lifecycle.LifecycleReceiver(), r -> r.handleEvent(refused),
                "Welcome", "Thank you for using Messages");
        expect(new mobi.ralvoto.core.billing.lifecycle.LifecycleReceiver(), r -> r.onUpdate(refused),
                "Not licensed", "Messages is not licensed");
        expect(new mobi.ralvoto.core.billing.receiver.BillingReceiver(), r -> r.onUpdate(refused),
                "Not licensed", "Messages is not licensed");
        expect(new mobi.ralvoto.core.billing.trial.BillingReceiver(), Receiver::onReset,
                "Licence", "licence state of Messages was reset");
        expect(new mobi.ralvoto.license.receiver.basic.LifecycleReceiver(), r -> r.onUpdate(refused),
                "Not licensed", "Messages is not licensed");
        expect(new mobi.ralvoto.license.receiver.extended.TrialReceiver(), r -> r.onUpdate(refused),
                "Notice", "new offer for Messages");
        expect(new mobi.ralvoto.license.receiver.extended.ExpiryReceiver(), r -> r.handleEvent(refused),
                "Trial", "The trial of Messages has started again. It runs until 20");
        expect(new mobi.ralvoto.license.receiver.impl.TrialReceiver(), r -> r.handleEvent(refused),
                "Trial", "7 days of the trial are left. It ends on 20");
        expect(new mobi.ralvoto.license.receiver.impl.TrialReceiver(), r -> r.onUpdate(refused),
                "Notice", "How do you like Messages");
    }
}
