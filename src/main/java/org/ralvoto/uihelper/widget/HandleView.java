package org.ralvoto.uihelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class HandleView extends View{
	private Context context = null;
	private final static int DEFAULT_COLOR = Color.rgb(110,110,110);
	private static final PaintFlagsDrawFilter DRAW_FILTER =
			new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final RectF bounds = new RectF();
	private final Paint paint = new Paint();
	private final Path path = new Path();

	// 1 is the normal state; 2, 4, 8 and 16 keep the handle redrawing.
	int state = 1;
	private float inset = 0;
	private final PointF startPoint = new PointF();
	private final PointF endPoint = new PointF();
	final PointF topPoint = new PointF();
	final PointF bottomPoint = new PointF();
	final PointF centerPoint = new PointF();
	final PointF currentPoint = new PointF();
	float animStep = 0;

	private int width = 0;
	private int height = 0;

	private final Handler handler = new HandleViewHandler(this);

	public HandleView(Context paramContext)
	{
		this(paramContext, null);
	}

	public HandleView(Context paramContext, AttributeSet paramAttributeSet)
	{
		this(paramContext, paramAttributeSet, 0);
	}

	public HandleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		paint.setStyle(Paint.Style.STROKE);  
		paint.setStrokeCap(Paint.Cap.ROUND); 
		paint.setAntiAlias(true);  
		paint.setColor(DEFAULT_COLOR);
		paint.setStrokeWidth(inset);
		// Example for a short side of 1080 px: inset 23.625, width (int)168.75 = 168, height
		// (int)74.25 = 74.
		int iScreenWidth = getScreenWidth(this.context);
		inset = 0.021875f * iScreenWidth;
		width = (int)(0.112500f * iScreenWidth + 2 * inset);
		height = (int)(0.034374997f * iScreenWidth * 2);
		float yPos = height / 2.0f;
		float xPos = width / 2.0f;
		bounds.set(0, 0, width, height);

		// Initialize points.
		startPoint.set(inset, yPos);
		endPoint.set(width - inset, yPos);
		topPoint.set(xPos, inset);
		bottomPoint.set(xPos, height - inset);
		centerPoint.set(xPos, yPos);

		currentPoint.set(centerPoint);

		// Initialize paint.
		paint.setStrokeWidth(inset);
		// A quarter of the gap between top and center; with the example numbers it is (37 -
		// 23.625) / 4 = 3.34375 px.
		animStep = Math.abs(topPoint.y - centerPoint.y) / 4;
	}

	/**
	 * Returns the smaller of the two display sizes, so the handle has the same size in portrait
	 * and landscape.
	 */
	public int getScreenWidth(Context paramContext)
	{
		int iWidth = paramContext.getResources().getDisplayMetrics().widthPixels;
		int iHeight = paramContext.getResources().getDisplayMetrics().heightPixels;
		if (iHeight > iWidth) return iWidth;
		else return iHeight;
	}

	public boolean isNormal()
	{
		return state == 1;
	}

	protected void onDraw(Canvas paramCanvas) {
		paramCanvas.setDrawFilter(DRAW_FILTER);
		path.reset();
		path.moveTo(startPoint.x, startPoint.y);
		path.lineTo(currentPoint.x, currentPoint.y);
		path.lineTo(endPoint.x, endPoint.y);
		paramCanvas.drawPath(path, paint);
		// In any other state no message is posted here, so the 20 ms loop stops.
		if ((state == 2) || (state == 4) ||
				(state == 8) || (state == 16))
			handler.sendEmptyMessageDelayed(1, 20);
	}

	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's measure specs and always reports the fixed size computed in the
		// constructor.
		setMeasuredDimension(width, height);
	}

	public void setHandleColor(int color)
	{
		paint.setColor(color);
	}

	public void toDown()
	{
		if (state == 64)
			return;
		state = 4;
		handler.sendEmptyMessage(1);
	}

	public void toNomal()
	{
		if (state == 1)
			return;
		// Screen y grows downward, so 16 is chosen when the middle vertex is below the center and
		// 8 otherwise, including when it is exactly at the center.
		state = (currentPoint.y > centerPoint.y) ? 16 : 8;
		handler.sendEmptyMessage(1);
	}   

	public void toUp()
	{
		if (state == 32)
			return;
		state = 2;
		handler.sendEmptyMessage(1);
	}
}
