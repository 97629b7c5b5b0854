package org.ralvoto.messages.ui;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ralvoto.messages7pro.R;

/**
 * A number field between an up and a down button. A tap moves the value by one, a long press
 * repeats every repeatDelay ms until the button is released; past either end the value wraps.
 */
public class NumberPicker extends LinearLayout {

    static final char[] acceptedChars = new char[] {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };

    final Handler handler = new Handler();
    final Runnable repeatRunnable = new AutoRepeatRunnable(this);
    final EditText inputText;
    final InputFilter numberInputFilter;
    String[] displayedValues;
    int minValue;
    int maxValue;
    int current;
    boolean incrementing;
    boolean decrementing;
    long repeatDelay = 300;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);
        numberInputFilter = new PickerKeyListener(this, (byte) 0);

        View.OnClickListener clickListener = new PickerClickListener(this);
        View.OnLongClickListener longClickListener = new PickerLongClickListener(this);
        NumberPickerButton increment = (NumberPickerButton) findViewById(R.id.increment);
        increment.setOnClickListener(clickListener);
        increment.setOnLongClickListener(longClickListener);
        increment.setPicker(this);
        NumberPickerButton decrement = (NumberPickerButton) findViewById(R.id.decrement);
        decrement.setOnClickListener(clickListener);
        decrement.setOnLongClickListener(longClickListener);
        decrement.setPicker(this);

        inputText = (EditText) findViewById(R.id.numberpicker_input);
        inputText.setOnFocusChangeListener(new PickerFocusChangeListener(this));
        inputText.setFilters(new InputFilter[] { new PickerInputFilter(this, (byte) 0) });
        inputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setRange(int start, int end) {
        minValue = start;
        maxValue = end;
        current = start;
        updateView();
    }

    public void setCurrent(int value) {
        current = value;
        updateView();
    }

    public void setSpeed(long speed) {
        repeatDelay = speed;
    }

    public int getCurrent() {
        return current;
    }

    protected int getBeginRange() {
        return minValue;
    }

    protected int getEndRange() {
        return maxValue;
    }

    final void updateCurrent(int value) {
        changeCurrent(value);
    }

    protected void changeCurrent(int value) {
        if (value > maxValue) {
            value = minValue;
        } else if (value < minValue) {
            value = maxValue;
        }
        current = value;
        updateView();
    }

    final void cancelIncrement() {
        incrementing = false;
    }

    final void cancelDecrement() {
        decrementing = false;
    }

    private void updateView() {
        inputText.setText(displayedValues == null ? String.valueOf(current)
                : displayedValues[current - minValue]);
        inputText.setSelection(inputText.getText().length());
    }

    /** The value typed: its number, or the start of the range when it is none. */
    static int parseValue(NumberPicker picker, String text) {
        if (picker.displayedValues == null) {
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
            }
        } else {
            for (int i = 0; i < picker.displayedValues.length; i++) {
                if (picker.displayedValues[i].toLowerCase().startsWith(text.toLowerCase())) {
                    return picker.minValue + i;
                }
            }
        }
        return picker.minValue;
    }

    /** Takes the typed text as the value when it lies in the range, then shows the value. */
    static void applyInput(NumberPicker picker, View view) {
        String text = String.valueOf(((TextView) view).getText());
        int value = parseValue(picker, text);
        if (!"".equals(text) && value >= picker.minValue && value <= picker.maxValue) {
            picker.current = value;
        }
        picker.updateView();
    }

}
