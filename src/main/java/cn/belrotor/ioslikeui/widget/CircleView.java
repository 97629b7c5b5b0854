/*
 * Fixed-size view that draws a white disc with a soft drop shadow and a thin dark outline, sized
 * from the shorter screen side rather than from its layout.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
	private static final int SHADOW_COLOR = Color.argb(51, 0, 0, 0);

	private final PointF center = new PointF();
	private final Paint paint = new Paint();
	private Context appContext = null;

	private int minScreenSize = 0;
	private int circleWidth = 0;
	private int circleHeight = 0;

	private float radius = 0.0f;

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(1.0f);

		appContext = context.getApplicationContext();

		int w = appContext.getResources().getDisplayMetrics().widthPixels;
		int h = appContext.getResources().getDisplayMetrics().heightPixels;

		// Using the shorter side keeps the circle the same size in portrait and landscape.
		minScreenSize = (h > w) ? w : h;

		circleWidth = (int) (minScreenSize * 0.096875f);
		circleHeight = (int) (minScreenSize * 0.096875f);

		// The radius leaves a 10% inset on each side for the shadow; with a 1080 px short side the
		// box is 104 px, the inset 10 px and the radius (104 - 20) / 2 = 42.
		radius = (circleHeight - ((int) (circleHeight * 0.1f) * 2)) / 2.0f;

		center.set(circleWidth / 2.0f, circleHeight / 2.0f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		
		// 绘制白色底
		paint.setColor(Color.WHITE);
		// Each draw sets color and style again first, because the one shared paint is left in
		// outline mode with the grey color at the end of the previous draw.
		paint.setStyle(Paint.Style.FILL);
		paint.setShadowLayer(radius * 0.08f, 0, radius * 0.08f * 2.0f,
				SHADOW_COLOR);
		canvas.drawCircle(center.x, center.y, radius, paint);

		// 绘制暗色圆圈描边
		paint.setColor(SHADOW_COLOR);
		paint.setStyle(Paint.Style.STROKE);
		paint.clearShadowLayer();
		canvas.drawCircle(center.x, center.y, radius, paint);
		
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(circleWidth, circleHeight);
	}

}
