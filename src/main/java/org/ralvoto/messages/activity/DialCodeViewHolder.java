/*
 * Holds the four views of one dial-code row, so DialCodeAdapter can refill a recycled row without
 * looking them up again. The byte argument of the package constructor is ignored.
 */
package org.ralvoto.messages.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

final class DialCodeViewHolder {
	final MyNumberActivity activity;
    TextView code;
    TextView countryName;
    TextView dialCode;
    LinearLayout layout;

    private DialCodeViewHolder(MyNumberActivity myNumberActivity) {
        activity = myNumberActivity;
    }

    DialCodeViewHolder(MyNumberActivity myNumberActivity, byte byte0) {
        this(myNumberActivity);
    }
}
