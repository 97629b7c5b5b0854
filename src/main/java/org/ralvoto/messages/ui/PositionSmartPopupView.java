/*
 * A popup label view whose height is derived from the metrics of its label font. setTriPos stores
 * whether the arrow sits above or below and recomputes the height and the text baseline through
 * getDrawTextInfo. onMeasure reports that height with a width of 0. Touches track a pressed flag
 * and redraw the view on every event.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import cn.belrotor.ioslikeui.util.ScreenUtils;

public class PositionSmartPopupView extends View {

    public final static int UP = 0;
    public final static int DOWN = 1;
    private final int viewWidth = 0;
    private int triPos = DOWN;
    private int viewHeight = 0;
    private final static int edgePadding = 10;
    private int triX = 0;

    private final int originX = 0;
    private final int originY = 0;
    private boolean pressed;
    
    private final static int arrowHeight = 22;
    private final Paint paint = null;
    private Path path = null;
    private final OnClickListener clickListener = null;

    private final static int textTop = 36;// 字的距离
    private final String label = "";
    private final static int textSize = 28;
    private int textY = 0;// label的y坐标

   

    public PositionSmartPopupView(Context context) {

        super(context);
    }


	/**
	 * The font is the regular typeface at textSize 28, with textTop padding above and below.
	 * Example: font metrics top -30, bottom 8 and ascent -26 give height 38 + 72 = 110 and
	 * baseline 36 + 26 = 62.
	 */
	public void getDrawTextInfo()
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(ScreenUtils.getRegularTypeface(mContext));
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        viewHeight =(int)(fontMetrics.bottom - fontMetrics.top)+(textTop)*2;
        float baseLineY = textTop - fontMetrics.ascent;
        int arrowheight = this.triPos == UP?0:0;
        // The arrow term is 0 for both positions, so textY is the baseline plus originY.
        this.textY = (int) (baseLineY + arrowheight + originY);
    }

	
	//计算字符串的像素宽度
	public float getStringWidth(String str, float textsize)
	{
		// A fresh Paint with the same regular typeface measures the string's width in pixels at
		// the given size.
		Paint p = new Paint();
		p.setTypeface(ScreenUtils.getRegularTypeface(mContext));
		p.setTextSize(textsize);
		return p.measureText(str);
	}

    
    public int getTriPos() {
        return triPos;
    }

    public int getViewHeight() {
        // Stays 0 until setTriPos has run getDrawTextInfo.
        return 0 + viewHeight;
    }

    public int getViewWidth()
    {
        return 0;
    }

   
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
    } 
    
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The measure specs from the parent are ignored; the size comes only from fields.
        int measureWidth = 0;
        int measureHeight = 0 + viewHeight;
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // pressed is set on down and cleared on up, and the redraw below runs for every event.
            pressed = true;
            break;
        case MotionEvent.ACTION_UP:
            pressed = false;
            break;

        }
        invalidate();

        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (clickListener != null) {
                clickListener.onClick(this);
            }

        }
        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }

    
    // 设置三角型停留在view的底部还是顶部
     public void setTriPos(int triPos) {
     this.triPos = triPos;
     // Changing the arrow side recomputes the height and text position, so the next measure picks
     // them up.
     getDrawTextInfo();
     }

    // 设置三角形x坐标
    public void setTriX(int triX) {
        this.triX = triX;

        // 距离左右最少10的内边距
        if (this.triX < edgePadding) {
            this.triX = edgePadding;
        }

        if (this.triX > -edgePadding) {
            this.triX = -edgePadding;
        }
    }

}
