/*
 * Pop-up showing a one-button PositionSmartPopupView1 with a pointer triangle, sized to its
 * content on a transparent, outside-touchable window. showAt places it below or above an anchor
 * view according to the content's triangle position, aligns it horizontally, and tells the content
 * where to draw the triangle. Below API 14 the constructor swaps the window's internal scroll
 * listener for a PopupScrollListener1 that wraps the original.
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

public final class PositionSmartPopupWindow1 extends PopupWindow{

    private PositionSmartPopupView1 contentView = null;
    private Context context = null;

    public PositionSmartPopupWindow1(final Context context, final String strFirst, final View.OnClickListener listenerFirst){
        super(context);
        this.context = context;
        contentView = new PositionSmartPopupView1(this.context, strFirst, listenerFirst);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Reflection reads PopupWindow's private mAnchor and mOnScrollChangedListener fields. If a
        // lookup fails, the error is printed and the default listener stays.
        if(Build.VERSION.SDK_INT < 14){
            try{
                Field fieldAnchor = PopupWindow.class.getDeclaredField("mAnchor");
                fieldAnchor.setAccessible(true);
                Field fieldScrollChangeListener = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                fieldScrollChangeListener.setAccessible(true);
                final PopupWindow popupWindow = this;
                ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener)fieldScrollChangeListener.get(this);
                // 生成我们自定义的OnScrollChangeListener并设置给mOnScrollChangeListener
                PopupScrollListener1 listener = new PopupScrollListener1(this, fieldAnchor, popupWindow, originalListener);
                fieldScrollChangeListener.set(this, listener);
            }catch(Exception exception){
                exception.printStackTrace();
            }
        }
    }

    /**
     * Triangle position 1 makes showAt lift the popup above the anchor instead of dropping it
     * below.
     */
    public final void setTriangleDown(){
        contentView.setTriPos(1);
    }

    public final void showAt(final View view_anchor){
        int yOffset = 0;
        int view_anchor_width = view_anchor.getRight() - view_anchor.getLeft();
        int view_anchor_height = view_anchor.getBottom() - view_anchor.getTop();
        int popup_width = contentView.getViewWidth();
        int popup_height = contentView.getViewHeight();
        switch(contentView.getTriPos()){
            default:
                break;
            // Position 0, like any value other than 1, keeps yOffset 0, so the popup drops just
            // under the anchor.
            case 0:
                yOffset = 0;
                break;

            case 1:
                // showAsDropDown places the popup just under the anchor, so shifting it up by both
                // heights puts its bottom on the anchor's top. For example, an anchor 40 tall and
                // a popup 100 tall give -140.
                yOffset = -view_anchor_height - popup_height;
                break;
        }
        int xOffset;
        // A wider anchor centres the popup over it. For example, an anchor 200 wide and a popup
        // 120 wide give xOffset 40, with the triangle at the popup's middle, 60.
        if(view_anchor_width > popup_width){
            contentView.setTriX(contentView.getViewWidth() / 2);
            xOffset = (view_anchor_width - popup_width) / 2;
        }else
        if(view_anchor.getLeft() < ScreenUtils.getShortestSide(context) / 2){
            contentView.setTriX(view_anchor_width / 2);
            xOffset = 0;
        }else{
            contentView.setTriX(popup_width - view_anchor_width / 2);
            xOffset = view_anchor_width - popup_width;
        }
        showAsDropDown(view_anchor, xOffset, yOffset);
        update();
    }


}
