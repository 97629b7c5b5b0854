/*
 * Drives the on-screen keypad of the my-number screen. The constructor finds the ten digit keys,
 * the add key and the delete key. It tags each digit key with its digit as a string and the add
 * key with "10", then registers itself as their click listener. A key press appends a numeric code
 * to the activity's digits list and the matching text to numberInput. Delete removes the code
 * before the cursor and rebuilds the whole text from the list, so the list and the field must stay
 * in step.
 */
package org.ralvoto.messages.activity;

import android.view.View;
import android.widget.ImageView;

import org.ralvoto.messages7pro.R;

public final class DialPadListener implements View.OnClickListener {
    final MyNumberActivity activity;
    private final ImageView addView;
    private final ImageView deleteView;
    private final ImageView eightView;
    private final ImageView fiveView;
    private final ImageView fourView;
    private final ImageView nineView;
    private final ImageView oneView;
    private final ImageView sevenView;
    private final ImageView sixView;
    private final ImageView threeView;
    private final ImageView twoView;
    private final ImageView zeroView;

    private DialPadListener(MyNumberActivity myNumberActivity) {
        activity = myNumberActivity;
        zeroView = (ImageView)myNumberActivity.findViewById(R.id.zero);
        oneView = (ImageView)myNumberActivity.findViewById(R.id.one);
        twoView = (ImageView)myNumberActivity.findViewById(R.id.two);
        threeView = (ImageView)myNumberActivity.findViewById(R.id.three);
        fourView = (ImageView)myNumberActivity.findViewById(R.id.four);
        fiveView = (ImageView)myNumberActivity.findViewById(R.id.five);
        sixView = (ImageView)myNumberActivity.findViewById(R.id.six);
        sevenView = (ImageView)myNumberActivity.findViewById(R.id.seven);
        eightView = (ImageView)myNumberActivity.findViewById(R.id.eight);
        nineView = (ImageView)myNumberActivity.findViewById(R.id.nine);
        addView = (ImageView)myNumberActivity.findViewById(R.id.add);
        deleteView = (ImageView)myNumberActivity.findViewById(R.id.delete);
        zeroView.setOnClickListener(this);
        zeroView.setTag("0");
        oneView.setOnClickListener(this);
        oneView.setTag("1");
        twoView.setOnClickListener(this);
        twoView.setTag("2");
        threeView.setOnClickListener(this);
        threeView.setTag("3");
        fourView.setOnClickListener(this);
        fourView.setTag("4");
        fiveView.setOnClickListener(this);
        fiveView.setTag("5");
        sixView.setOnClickListener(this);
        sixView.setTag("6");
        sevenView.setOnClickListener(this);
        sevenView.setTag("7");
        eightView.setOnClickListener(this);
        eightView.setTag("8");
        nineView.setOnClickListener(this);
        nineView.setTag("9");
        addView.setOnClickListener(this);
        addView.setTag("10");
        // The delete key gets no tag. onClick recognises it by reference instead.
        deleteView.setOnClickListener(this);
    }

    /**
     * The byte parameter is unused; this constructor only forwards to the private one.
     */
    DialPadListener(MyNumberActivity myNumberActivity, byte byte0) {
        this(myNumberActivity);
    }

    /**
     * Maps a key tag back to its digit by comparing it with each digit key's tag in turn. A tag
     * that matches none of 0 to 9, including the add key's "10", yields 10.
     */
    final int tagToDigit(String s)
    {
        if(s.equals(zeroView.getTag()))
        {
            return 0;
        }
        if(s.equals(oneView.getTag()))
        {
            return 1;
        }
        if(s.equals(twoView.getTag()))
        {
            return 2;
        }
        if(s.equals(threeView.getTag()))
        {
            return 3;
        }
        if(s.equals(fourView.getTag()))
        {
            return 4;
        }
        if(s.equals(fiveView.getTag()))
        {
            return 5;
        }
        if(s.equals(sixView.getTag()))
        {
            return 6;
        }
        if(s.equals(sevenView.getTag()))
        {
            return 7;
        }
        if(s.equals(eightView.getTag()))
        {
            return 8;
        }
        return !s.equals(nineView.getTag()) ? 10 : 9;
    }

    @Override
    public final void onClick(View view) {
        // Delete removes the code just before the cursor. With digits [1, 2, 3] and the cursor at
        // 2, index 1 is removed, the text becomes "13" and the cursor moves to 1.
        if (view == deleteView) {
            if (activity.digits.size() > 0) {
                int cursor = activity.numberInput.getSelectionEnd();
                // Nothing changes when the cursor is at the start, or when it sits past the end
                // because the field holds more characters than the list has entries.
                if (cursor == 0 || activity.digits.size() < cursor) {
                    return;
                }
                activity.digits.remove(cursor - 1);
                StringBuffer text = new StringBuffer();
                for (int i = 0; i < activity.digits.size(); i++) {
                    int value = ((Integer)activity.digits.get(i)).intValue();
                    // Codes 10 and 11 both show as "+". Codes 12 to 15 show the first to fourth
                    // character of the static countryCode, which must be at least that long for
                    // charAt to succeed.
                    if (value == 10 || value == 11) {
                        text.append("+");
                    } else if (value == 12) {
                        text.append(MyNumberActivity.countryCode.charAt(0));
                    } else if (value == 13) {
                        text.append(MyNumberActivity.countryCode.charAt(1));
                    } else if (value == 14) {
                        text.append(MyNumberActivity.countryCode.charAt(2));
                    } else if (value == 15) {
                        text.append(MyNumberActivity.countryCode.charAt(3));
                    } else {
                        text.append(String.valueOf(value));
                    }
                }
                activity.numberInput.setText(text.toString());
                // The cursor is put back one place left of where it was, just after the character
                // before the removed one.
                activity.numberInput.setSelection(cursor - 1);
            } else {
                // With an empty list, the field's text and hint are both cleared instead.
                activity.numberInput.setText(null);
                activity.numberInput.setHint(null);
            }
        } else {
            // Digit keys add their digit, 0 to 9. The add key resolves to 10, which is appended as
            // "+" rather than as the number.
            int value = tagToDigit(view.getTag().toString());
            activity.digits.add(Integer.valueOf(value));
            if (value == 10) {
                activity.numberInput.append("+");
            } else {
                activity.numberInput.append(String.valueOf(value));
            }
        }
    }
}
