/*
 * Pop-up showing a three-button PositionSmartPopupView3 with a pointer triangle on a transparent,
 * outside-touchable window. showAt derives the triangle side and vertical offset from triPos,
 * aligns the popup horizontally to the anchor and shows it as a drop-down. Below API 14 the
 * constructor swaps the window's scroll listener, reached by reflection, for a
 * PopupScrollListener3 that wraps the original.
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

public final class PositionSmartPopupWindow3 extends PopupWindow{
    private PositionSmartPopupView3 view = null;
    private Context context = null;
    /**
     * triPos starts at 0, and resetPosition restores it; at that value showAt places the popup
     * above the anchor.
     */
    private int triPos = 0;
    /**
     * yOffset persists between showAt calls; only codes 0 and 2 overwrite it.
     */
    private int yOffset = 0;
    private int xOffset = 0;

    public PositionSmartPopupWindow3(final Context context, final String strFirst, final String strSecond, final String strThird, final View.OnClickListener listenerFirst, final View.OnClickListener listenerSecond, final View.OnClickListener listenerThird){
        super(context);
        this.context = context;
        view = new PositionSmartPopupView3(this.context, strFirst, strSecond, strThird, listenerFirst, listenerSecond, listenerThird);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // A failed field lookup or access is printed, and the window keeps its default scroll
        // listener.
        if(Build.VERSION.SDK_INT < 14){
            try{
                Field fieldAnchor = PopupWindow.class.getDeclaredField("mAnchor");
                fieldAnchor.setAccessible(true);
                Field fieldScrollChangeListener = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                fieldScrollChangeListener.setAccessible(true);
                final PopupWindow popupWindow = this;
                ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener)fieldScrollChangeListener.get(this);
                // 生成我们自定义的OnScrollChangeListener并设置给mOnScrollChangeListener
                PopupScrollListener3 listener = new PopupScrollListener3(this, fieldAnchor, popupWindow, originalListener);
                fieldScrollChangeListener.set(this, listener);
            }catch(Exception exception){
                exception.printStackTrace();
            }
        }
    }

    public final void resetPosition()
    {
        triPos = 0;
    }

    public final void showAt(final View anchor){
        int width = anchor.getRight() - anchor.getLeft();
        int height = anchor.getBottom() - anchor.getTop();
        int view_width = view.getViewWidth();
        int view_height = view.getViewHeight();
        switch(triPos)
        {
        default:
            break;

        case 0:
            view.setTriPos(1);
            // Shifts the popup up from the drop-down spot by the anchor height plus the popup
            // height. For example, an anchor 40 tall and a popup 100 tall give -140, so the popup
            // sits just above the anchor.
            yOffset = -height - view_height;
            break;

        case 1:
            view.setTriPos(1);
            break;

        case 2:
            view.setTriPos(0);
            yOffset = 0;
            break;
        }

        // A wider anchor centres the popup: an anchor 200 wide and a popup 120 wide give xOffset
        // 40, with the triangle at 60.
        if(width > view_width){
            view.setTriX(view.getViewWidth() / 2);
            xOffset = (width - view_width) / 2;
        }else
        if(anchor.getLeft() < ScreenUtils.getShortestSide(context) / 2){
            view.setTriX(width / 2);
            xOffset = 0;
        }else{
            // Right-edge alignment: an anchor 80 wide and a popup 120 wide give xOffset -40 and
            // triangle x 80, which is the anchor's centre in popup coordinates.
            view.setTriX(view_width - width / 2);
            xOffset = width - view_width;
        }
        showAsDropDown(anchor, xOffset, yOffset);
        update();
    }

}
