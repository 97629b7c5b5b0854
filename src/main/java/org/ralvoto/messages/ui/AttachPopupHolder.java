package org.ralvoto.messages.ui;

import android.widget.PopupWindow;

/**
 * The attach popup while it is shown; the screen closes it on pause and on rotation.
 */
final class AttachPopupHolder {
    PopupWindow popup;

    final void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
