package org.ralvoto.messages.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.SettingInfo;
import cn.belrotor.ioslikeui.SettingsController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import mobi.ralvoto.res.ViewIds;
import mobi.ralvoto.utils.TaskUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.LicenseServer;
import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.ui.MessagingPreferenceActivity;
import org.ralvoto.messages.util.LicenseChecker;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages.xmpp.IXMPPScript;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The Settings tab: its switch rows, the pickers, the e-message and silent links, the licence re-check. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity activity;

    @Before
    public void setUp() {
        SettingsController.reload();
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Every shown list of the tab. */
    private List<ListView> lists() {
        List<ListView> lists = new ArrayList<>();
        ViewGroup column = (ViewGroup) activity.findViewById(R.id.mainContainer);
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i) instanceof IosLikeListContainer) {
                lists.add(((IosLikeListContainer) column.getChildAt(i)).getListView());
            }
        }
        return lists;
    }

    private View row(String id) {
        for (ListView list : lists()) {
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (id.equals(((SettingInfo) list.getItemAtPosition(i)).getId())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    private void click(String id) {
        View row = row(id);
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.indexOfChild(row), 0);
        idle();
    }

    @Test
    public void everySwitchShowsAndFlipsItsStoredValue() {
        Map<String, Function<Context, Boolean>> stored = new LinkedHashMap<>();
        stored.put("send_read_receipts", MessageUtils3::isSendReadReceipts);
        stored.put("send_os_sms", MessageUtils3::isSendAsSms);
        stored.put("show_subject", MessageUtils3::isShowSubjectField);
        stored.put("character_count", c -> PreferenceStore.getBoolean(c, "character_count_key", false));
        stored.put("silent", MessageUtils3::isSmsSilent);
        stored.put("vibrate", MessageUtils3::isSmsVibrate);
        stored.put("notification", MessageUtils3::isSmsNotification);
        stored.put("shielded", MessageUtils3::isSmsShielded);
        stored.put("emoji_alter", c -> PreferenceStore.getBoolean(c, "emoji_alter_key", true));
        stored.put("sms_emoji", MessageUtils3::isSmsEmoji);
        stored.put("keyboard", MessageUtils3::isSmsKeyboard);
        stored.put("success_ringing", MessageUtils3::isChargeSoundsOpen);
        stored.put("eMessage", MessageUtils3::isEmessageEnabled);
        for (Map.Entry<String, Function<Context, Boolean>> e : stored.entrySet()) {
            boolean before = e.getValue().apply(activity);
            assertEquals(e.getKey(), before,
                    ((CompoundButton) row(e.getKey()).findViewById(R.id.toggle_footer)).isChecked());
            click(e.getKey());
            assertEquals(e.getKey(), !before, e.getValue().apply(activity));
            assertEquals(e.getKey(), !before,
                    ((CompoundButton) row(e.getKey()).findViewById(R.id.toggle_footer)).isChecked());
        }
    }

    @Test
    public void eMessageOffUnbindsXmppAndDisablesTheIdRowsAndOnBindsAndEnablesThem() {
        ShadowApplication app = shadowOf(activity.getApplication());
        assertTrue(MessageUtils3.isEmessageEnabled(activity));
        ServiceConnection xmpp = app.getBoundServiceConnections().get(0);   // bound by the app's start
        IXMPPScript first = MmsApp.getXmppService();
        assertNotNull(first);
        assertTrue(row("ralvoto_id").isEnabled() || ((ListView) row("ralvoto_id").getParent()).getAdapter().isEnabled(0));
        click("eMessage");
        assertFalse(MessageUtils3.isEmessageEnabled(activity));
        assertEquals(List.of(xmpp), app.getUnboundServiceConnections());
        assertTrue(app.getBoundServiceConnections().isEmpty());
        assertFalse(((ListView) row("ralvoto_id").getParent()).getAdapter().isEnabled(0));
        assertFalse(((ListView) row("my_number").getParent()).getAdapter().isEnabled(0));
        click("eMessage");
        assertTrue(MessageUtils3.isEmessageEnabled(activity));
        assertEquals(List.of(xmpp), app.getBoundServiceConnections());
        assertNotSame(first, MmsApp.getXmppService());   // a fresh service, connected again
        assertTrue(((ListView) row("my_number").getParent()).getAdapter().isEnabled(0));
    }

    @Test
    public void silentDisablesTheSmsSoundRow() {
        click("silent");
        assertTrue(MessageUtils3.isSmsSilent(activity));
        ListView list = (ListView) row("ringing").getParent();
        assertFalse(list.getAdapter().isEnabled(list.indexOfChild(row("ringing"))));
    }

    @Test
    public void smsSoundPickedThroughTheRingtonePicker() {
        click("ringing");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), MessageUtils3.getSmsSoundUri(activity));
    }

    @Test
    public void sentSoundRowsFollowTheSwitchesAndTheCustomSoundIsPicked() {
        assertNotNull(row("custom_charge_sound"));
        assertEquals(null, row("custom_charge_sound_choose_key"));   // custom sound off at first
        click("custom_charge_sound");
        assertTrue(MessageUtils3.isCustomChargeSoundsOpen(activity));
        click("custom_charge_sound_choose_key");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri tone = Uri.parse("content://media/internal/audio/media/9");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), MessageUtils3.getChargeSoundPath(activity));
        assertEquals(tone.toString(), MessageUtils3.getChargeSoundUri(activity));

        click("success_ringing");   // sent sound off: only its switch stays
        assertFalse(MessageUtils3.isChargeSoundsOpen(activity));
        assertEquals(null, row("custom_charge_sound"));
        click("success_ringing");
        assertNotNull(row("custom_charge_sound_choose_key"));
    }

    @Test
    public void navigationRowsOpenTheirScreens() {
        click("emoji");
        assertEquals(EmojiManagementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click("about");
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click("messaging_preferences");
        assertEquals(MessagingPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAdsRechecksAndTheRefusalLeavesTheTrialVersion() throws Exception {
        assertTrue(MessageUtils3.isFullVersion(activity));   // the tab marks it, as it always has
        LicenseServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LicenseChecker.getInstance(activity).reinitialize();   // About's validation: refused
        shadowOf(activity.getMainLooper()).idle();
        click("remove_admod");   // the refusal switched the tab to the trial version and its row
        assertFalse(MessageUtils3.isFullVersion(activity));
        Intent sent = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "org.ralvoto.messages.REMOVE_ADMOD_ACTION".equals(i.getAction()))
                .reduce((a, b) -> b).get();
        assertFalse(sent.getBooleanExtra("rmflag", true));

        // the unlicensed dialog, through the dialog queue; "Get" opens the store's purchase page
        ActivityController<TaskUI> ui =
                Robolectric.buildActivity(TaskUI.class, shadowOf(activity).getNextStartedActivity()).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Not licensed", ((TextView) dialog.findViewById(ViewIds.title)).getText().toString());
        assertEquals("Get", ((TextView) dialog.findViewById(ViewIds.negative)).getText().toString());
        dialog.findViewById(ViewIds.negative).performClick();
        ui.pause().stop().destroy();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://apps.example/zhcn/apps/app-info?pack_name=" + activity.getPackageName(),
                store.getDataString());
    }
}
