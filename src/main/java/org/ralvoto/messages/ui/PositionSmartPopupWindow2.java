/*
 * Pop-up with two or three buttons, chosen by constructor, that shows a PositionSmartPopupView2 or
 * PositionSmartPopupView3 with a pointer triangle. Callers set a position code and optionally a y
 * offset, then call showAt. showAt sets the triangle and vertical offset from the code, picks a
 * horizontal alignment and shows the window as a drop-down of the anchor. Below API 14,
 * hookScrollListener replaces the window's scroll listener with a PopupScrollListener2 that skips
 * events when no anchor is set.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

import cn.belrotor.ioslikeui.util.ScreenUtils;

public final class PositionSmartPopupWindow2 extends PopupWindow{
    /**
     * Typed as the common base so that either content view fits; showAt uses only its size and
     * triangle setters.
     */
    private PositionSmartPopupView view = null;
    private Context context = null;
    private int position = 0;
    /**
     * The offsets are fields, so a value survives between showAt calls unless a position case
     * overwrites it.
     */
    private int yOffset = 0;
    private int xOffset = 0;

    public PositionSmartPopupWindow2(Context context, String btn1Str, String btn2Str,
               View.OnClickListener listenerOne, View.OnClickListener listenerTwo) {
        super(context);
        this.context = context;
        view = new PositionSmartPopupView2(this.context, btn1Str, btn2Str, listenerOne, listenerTwo);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        hookScrollListener(this);
    }
    public PositionSmartPopupWindow2(Context context, String btn1Str, String btn2Str, String btn3Str,
               View.OnClickListener listenerOne, View.OnClickListener listenerTwo, View.OnClickListener listenerThree) {
        super(context);
        this.context = context;
        view = new PositionSmartPopupView3(this.context, btn1Str, btn2Str, btn3Str,
                                           listenerOne, listenerTwo, listenerThree);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        hookScrollListener(this);
    }
    /**
     * Reads PopupWindow's private mAnchor and mOnScrollChangedListener by reflection and installs
     * the wrapper over the original listener. A failed lookup is printed and leaves the default
     * listener in place.
     */
    private void hookScrollListener(PopupWindow popupWindow){
        if (Build.VERSION.SDK_INT < 14) {
            try {
                Field anchorField = PopupWindow.class.getDeclaredField("mAnchor");
                anchorField.setAccessible(true);

                Field onScrollChangeListenerField =
                        PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                onScrollChangeListenerField.setAccessible(true);

                ViewTreeObserver.OnScrollChangedListener originalListener =
                        (ViewTreeObserver.OnScrollChangedListener) onScrollChangeListenerField.get(popupWindow);

                PopupScrollListener2 listener = new PopupScrollListener2(this, anchorField, popupWindow,
                                originalListener);
                onScrollChangeListenerField.set(popupWindow, listener);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    public final void setPosition(int position) {
        this.position = position;
    }
    public final void showAt(View parent){
       
        int parentWidth = parent.getRight() - parent.getLeft();
        int parentHeight = parent.getBottom() - parent.getTop();

        int popupWidth = view.getViewWidth();
        int popupHeight = view.getViewHeight();

        switch(position){
            case 0:
                view.setTriPos(1);
                // Code 0 places the popup above the anchor. For example, an anchor 40 tall and a
                // popup 100 tall give -140, which puts the popup's bottom on the anchor's top.
                yOffset = -parentHeight - popupHeight;
                break;
            case 1:
                // Code 1 uses the same triangle setting as code 0 but leaves yOffset as set by
                // setYOffset or by the previous show.
                view.setTriPos(1);
                break;
            case 2:
                // Code 2 shows the popup right under the anchor with triangle position 0; other
                // codes change neither the triangle nor the offset.
                view.setTriPos(0);
                yOffset = 0;
                break;
            default:
                break;
        }

        // A wider anchor centres the popup: an anchor 200 wide and a popup 120 wide give xOffset
        // 40. Otherwise, which half of the screen's shortest side the anchor's left edge falls in
        // picks left-edge or right-edge alignment, with the triangle under the anchor's centre.
        if (parentWidth > popupWidth) {
            view.setTriX(view.getViewWidth() / 2);
            xOffset = (parentWidth - popupWidth) / 2;
        } else {
            if (parent.getLeft() < ScreenUtils.getShortestSide(context) / 2) {
                view.setTriX(parentWidth / 2);
                xOffset = 0;
            } else {
                view.setTriX(popupWidth - parentWidth / 2);
                xOffset = parentWidth - popupWidth;
            }
        }

        showAsDropDown(parent,xOffset,yOffset);
        update();
    }

    /**
     * Matters only for code 1 or an unknown code, since codes 0 and 2 overwrite yOffset during
     * showAt.
     */
    public final void setYOffset(int yOffset){
        this.yOffset = yOffset;
    }
}
