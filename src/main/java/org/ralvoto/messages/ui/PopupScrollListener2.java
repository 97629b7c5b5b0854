/*
 * Takes the place of a PopupWindow's scroll-change listener. It forwards events to the window's
 * original listener only while the window's private anchor WeakReference, read by reflection,
 * still holds a view.
 */
package org.ralvoto.messages.ui;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

final class PopupScrollListener2 implements ViewTreeObserver.OnScrollChangedListener{

    final PositionSmartPopupWindow2 outer;
    final Field anchorField;
    final PopupWindow window;
    final ViewTreeObserver.OnScrollChangedListener listener;

    PopupScrollListener2(final PositionSmartPopupWindow2 position2, final Field anchorField, final PopupWindow window, final ViewTreeObserver.OnScrollChangedListener listener) {
        super();
        outer = position2;
        this.anchorField = anchorField;
        this.window = window;
        this.listener = listener;
    }

    public final void onScrollChanged() {
        try {
            WeakReference weakreference = (WeakReference) anchorField.get(window);
            // No reference, or a cleared one, means no anchor is set, so the event goes no
            // further.
            if (weakreference != null && weakreference.get() != null) {
                listener.onScrollChanged();
            }
        } catch (IllegalAccessException illegalaccessexception) {
            illegalaccessexception.printStackTrace();
        }
    }

}
