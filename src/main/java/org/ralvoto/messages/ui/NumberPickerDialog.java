/*
 * An AlertDialog holding a NonWrapNumberPicker, inflated from a layout and set to the given range
 * and initial value. Pressing Set passes the picker's current value to the IndexCallback and
 * dismisses. The current value is saved in the instance state under "number" and restored over the
 * initial value when the dialog is recreated.
 */
package org.ralvoto.messages.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import org.ralvoto.messages7pro.R;

public final class NumberPickerDialog extends AlertDialog implements
        DialogInterface.OnClickListener {
    private final NonWrapNumberPicker picker;
    private final IndexCallback listener;
    private int initialValue;

    public NumberPickerDialog(Context context, IndexCallback listener,
            int initialValue, int min, int max, int titleResId) {
        // The dialog uses the platform's Holo light dialog theme.
        super(context, android.R.style.Theme_Holo_Light_Dialog);
        this.listener = listener;
        this.initialValue = initialValue;

        setTitle(titleResId);
        this.setButton(DialogInterface.BUTTON_POSITIVE,
                context.getText(R.string.em_set), this);
        // The negative button has no listener, so only Set reaches onClick.
        this.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getText(R.string.em_no), (OnClickListener) null);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.number_picker_dialog, null);
        setView(view);

        picker = (NonWrapNumberPicker) view.findViewById(R.id.number_picker);
        picker.setRange(min, max);
        picker.setCurrent(initialValue);
        picker.setSpeed(150L);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With no listener the Set press reports nothing and this method returns without
        // dismissing.
        if (null == listener) {
            return;
        }
        picker.clearFocus();
        listener.onIndexChanged(picker.getCurrent());
        dialog.dismiss();
    }

    @Override
    public final Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // Saved under "number" so onRestoreInstanceState can put back the value the user had
        // picked.
        state.putInt("number", picker.getCurrent());
        return state;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt gives 0 if the key is missing, and setCurrent then receives 0.
        final int number = savedInstanceState.getInt("number");
        picker.setCurrent(number);
    }

    /**
     * A picker whose value is clamped to its range; it does not wrap around. Example: range 10 to
     * 100, 101 becomes 100 and 9 becomes 10.
     */
    public static class NonWrapNumberPicker extends NumberPicker {

        public NonWrapNumberPicker(Context context) {
            this(context, null);
        }

        public NonWrapNumberPicker(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * defStyle is accepted but not passed on to NumberPicker.
         */
        public NonWrapNumberPicker(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs);
        }

        @Override
        protected final void changeCurrent(int current) {
            if (current > getEndRange()) {
                current = getEndRange();
            } else if (current < getBeginRange()) {
                current = getBeginRange();
            }
            super.changeCurrent(current);
        }

    }
}
