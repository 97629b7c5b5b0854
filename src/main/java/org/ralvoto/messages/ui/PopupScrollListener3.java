/*
 * Wraps a PopupWindow's own scroll-change listener so that scroll events reach it only while the
 * window's private anchor WeakReference, read through reflection, still refers to a view.
 */
package org.ralvoto.messages.ui;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

final class PopupScrollListener3 implements ViewTreeObserver.OnScrollChangedListener{

    final PositionSmartPopupWindow3 outer;
    final Field anchorField;
    final PopupWindow window;
    final ViewTreeObserver.OnScrollChangedListener listener;

    PopupScrollListener3(final PositionSmartPopupWindow3 position3, final Field anchorField, final PopupWindow window, final ViewTreeObserver.OnScrollChangedListener listener) {
        super();
        outer = position3;
        this.anchorField = anchorField;
        this.window = window;
        this.listener = listener;
    }

    public final void onScrollChanged() {
        try {
            WeakReference weakreference = (WeakReference) anchorField.get(window);
            // A null reference or a collected view means there is no anchor to follow, so the
            // original listener is skipped.
            if (weakreference != null && weakreference.get() != null) {
                listener.onScrollChanged();
            }
        } catch (IllegalAccessException illegalaccessexception) {
            illegalaccessexception.printStackTrace();
        }
    }

}
