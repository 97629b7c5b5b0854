package org.ralvoto.messages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The delete-limit picker: the buttons step the value, the ends hold, Set reports it. */
@RunWith(RobolectricTestRunner.class)
public class NumberPickerDialogTest {

    @Test
    public void buttonsStepWithinTheRangeAndSetReportsTheValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List chosen = new ArrayList();
        NumberPickerDialog dialog = new NumberPickerDialog(activity, chosen::add, 11, 10, 12,
                R.string.em_pref_title_sms_delete);
        dialog.show();
        EditText input = (EditText) dialog.findViewById(R.id.numberpicker_input);
        assertEquals("11", input.getText().toString());

        dialog.findViewById(R.id.increment).performClick();
        dialog.findViewById(R.id.increment).performClick();   // stops at the end, no wrap to 10
        assertEquals("12", input.getText().toString());
        for (int i = 0; i < 4; i++) {
            dialog.findViewById(R.id.decrement).performClick();
        }
        assertEquals("10", input.getText().toString());

        input.getText().append("3");   // 103 is above the range: the key is refused
        assertEquals("10", input.getText().toString());
        input.requestFocus();
        input.setText("12");   // typed: taken when the field loses focus on Set
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(List.of(12), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void longPressRepeatsUntilReleased() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberPickerDialog dialog = new NumberPickerDialog(activity, null, 100, 10, 5000,
                R.string.em_pref_title_mms_delete);
        dialog.show();
        EditText input = (EditText) dialog.findViewById(R.id.numberpicker_input);
        NumberPickerButton up = (NumberPickerButton) dialog.findViewById(R.id.increment);
        up.performLongClick();
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(370));
        up.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals("103", input.getText().toString());   // at 0, 150 and 300 ms
    }
}
