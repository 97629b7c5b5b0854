/*
 * Increment and decrement buttons for a NumberPicker that stop the picker's repeating step when
 * released. Release means key up of D-pad center or Enter, or a touch or trackball up or cancel.
 * The button's view id picks which repeat is cancelled, and setPicker must be called before any
 * such event reaches it.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import org.ralvoto.messages7pro.R;

class NumberPickerButton extends ImageButton {
    private NumberPicker picker;

    public NumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NumberPickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerButton(Context context) {
        super(context);
    }

    public final void setPicker(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Other keys skip straight to super; only center and Enter release a repeat.
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            stopRepeat();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The repeat is stopped before super, and super still runs so normal click handling is
        // unchanged.
        handleTouchEnd(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        handleTouchEnd(event);
        return super.onTrackballEvent(event);
    }

    private void stopRepeat() {
        // A button whose id is neither increment nor decrement cancels nothing.
        if (R.id.increment == getId()) {
            picker.cancelIncrement();
        } else if (R.id.decrement == getId()) {
            picker.cancelDecrement();
        }
    }

    private void handleTouchEnd(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            stopRepeat();
        }
    }
}
