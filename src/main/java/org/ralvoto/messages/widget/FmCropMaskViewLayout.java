/*
 * Covers a screen-sized area with translucent black except for a circular hole that marks the crop
 * region. onDraw clips out a circle centred on the screen, with a radius of half the shortest side
 * minus 20dp, then fills the rest. All sizes come from the screen, not from the view's own bounds.
 */
package org.ralvoto.messages.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import cn.belrotor.ioslikeui.util.ScreenUtils;
import org.ralvoto.messages.util.MessageUtils3;

/**
 * 选头像界面的圆形遮罩层
 */
public class FmCropMaskViewLayout extends View{

    private final Paint maskPaint = new Paint();

    private int screenWidth;
    private int screenHeight;
    private final Context context;


    public FmCropMaskViewLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FmCropMaskViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FmCropMaskViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        screenWidth = ScreenUtils.getShortestSide(context);
        screenHeight = ScreenUtils.getLongestSide(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // save and restore bracket both clips, so drawing done after this method is not clipped.
        canvas.save();

        Rect outRect = new Rect(0, 0, screenWidth, screenHeight);
        canvas.clipRect(outRect);

        Path path = new Path();
        // The centre uses integer division. On a 1080-pixel-wide screen at density 3, 20dp is 60
        // px, so the radius is 540 − 60 = 480.
        path.addCircle(screenWidth/2, screenHeight/2, screenWidth/2 - MessageUtils3.dipToPx(context, 20F), Path.Direction.CW);
        try{
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        } catch (Exception e){
            // if clipping fails, the mask is drawn without the circular hole
        }

        maskPaint.setColor(Color.rgb(0, 0, 0));
        // An alpha of 165 out of 255 gives roughly 65% opacity.
        maskPaint.setAlpha(165);
        maskPaint.setAntiAlias(true);

        canvas.drawRect(outRect, maskPaint);

        canvas.restore();
    }
}
