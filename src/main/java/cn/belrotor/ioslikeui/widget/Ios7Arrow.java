/*
 * Chevron view that points left by default, or right after setToRightDirect, drawn as a filled
 * six-point polygon whose corners updateGeometry computes from the arrow width, an inset and the
 * padding offsets. Each call that changes direction or padding recomputes every point and resets
 * the color from resources, so setColor must come after those calls to stick. onMeasure reports
 * the arrow box plus padding.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import cn.belrotor.ioslikeui.R;
import cn.belrotor.ioslikeui.util.ScreenUtils;

/**
 * iOS7风格的箭头
 */
public class Ios7Arrow extends View {
	private final Paint paint = new Paint();
	private final Path arrowPath = new Path();
	private final PointF tipPoint = new PointF();// 箭头尖端外侧点
	private final PointF middleTopPoint = new PointF();// 箭头尖端内侧点
	private final PointF topPoint = new PointF();// 上端的一个点
	private final PointF middlePoint = new PointF();// 上端的另一个点
	private final PointF bottomPoint = new PointF();// 下端的一个点
	private final PointF middleBottomPoint = new PointF();// 下端的另一个点

	private int paddingLeftOffset;
	private int paddingTopOffset;
	private int arrowWidth = 0;
	private int arrowHeight = 0;
	private int color;
	private int strokeInset = 0;
	private boolean toRightDirect;
	private Context context;

	/**
	 * Shared filter that adds anti-aliasing and bitmap filtering to every paint drawn on the
	 * canvas in onDraw.
	 */
	private static final PaintFlagsDrawFilter drawFilter =
		new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public Ios7Arrow(Context context) {
		this(context, null);
	}

	public Ios7Arrow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Ios7Arrow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1.0f);
		updateGeometry();
	}

	/**
	 * Right-pointing arrows take dpToPx of 15 as width and the settings description color;
	 * left-pointing ones take dpToPx of 20 and the navigation bar text color.
	 */
	private void updateGeometry() {
		if (toRightDirect) {
			arrowWidth = ScreenUtils.dpToPx(context, 15);
			strokeInset = (int) (arrowWidth * 0.25f);
			color = getContext().getResources().getColor(
					R.color.ui7_setting_title_dec_text_color);
			paint.setColor(color);
		} else {
			arrowWidth = ScreenUtils.dpToPx(context, 20);
			strokeInset = (int) (arrowWidth * 0.25f);
			color = getContext().getResources().getColor(
					R.color.ios_navigation_bar_text_color);
			paint.setColor(color);
		}
		// strokeAdd is the inset divided by the square root of 2, and the height is twice the
		// width left after subtracting it; with arrowWidth 40 the inset is 10, strokeAdd about
		// 7.07 and arrowHeight (int) 65.86 = 65.
		float strokeAdd = (float) Math
				.sqrt(strokeInset * strokeInset / 2.0f);
		arrowHeight = (int) ((arrowWidth - strokeAdd) * 2.0f);
		final float x = paddingLeftOffset, y = paddingTopOffset;
		if (toRightDirect) {
			topPoint.set(x + strokeAdd, y + 0);
			middlePoint.set(x + 0, y + strokeAdd);

			tipPoint.set(x + arrowWidth, y + arrowHeight / 2.0f);
			middleTopPoint.set(x + arrowWidth
					- (float) Math.sqrt(strokeInset * strokeInset * 2),
					y + arrowHeight / 2.0f);

			bottomPoint.set(x + strokeAdd, y + arrowHeight);
			middleBottomPoint.set(x + 0, y + arrowHeight - strokeAdd);
		} else {
			topPoint.set(x + arrowWidth - strokeAdd, y + 0);
			middlePoint.set(x + arrowWidth, y + strokeAdd);

			// Left-pointing example at zero offset with arrowWidth 40: tip (0, 32.5), inner tip
			// (14.14, 32.5), upper corners (32.93, 0) and (40, 7.07), lower corners (32.93, 65)
			// and (40, 57.93).
			tipPoint.set(x + 0, y + arrowHeight / 2.0f);
			middleTopPoint.set(x
					+ (float) Math.sqrt(strokeInset * strokeInset * 2),
					y + arrowHeight / 2.0f);

			bottomPoint.set(x + arrowWidth - strokeAdd, y + arrowHeight);
			middleBottomPoint.set(x + arrowWidth, y + arrowHeight - strokeAdd);
		}
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		// The path runs along the outer edge from top to tip to bottom, then back along the inner
		// edge, so filling it gives a thick chevron rather than a triangle.
		arrowPath.reset();
		arrowPath.moveTo(topPoint.x, topPoint.y);
		arrowPath.lineTo(tipPoint.x, tipPoint.y);
		arrowPath.lineTo(bottomPoint.x, bottomPoint.y);
		arrowPath.lineTo(middleBottomPoint.x, middleBottomPoint.y);
		arrowPath.lineTo(middleTopPoint.x, middleTopPoint.y);
		arrowPath.lineTo(middlePoint.x, middlePoint.y);
		arrowPath.lineTo(topPoint.x, topPoint.y);
		arrowPath.close();
		canvas.drawPath(arrowPath, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(arrowWidth + getPaddingLeft() + getPaddingRight(),
				arrowHeight + getPaddingTop() + getPaddingBottom());
	}

	/**
	 * The left and top offsets move the drawn points, while all four values also go to setPadding
	 * so that onMeasure counts them.
	 */
	public void setArrowPadding(final int left, final int top, int right,
			int bottom) {
		this.paddingTopOffset = top;
		this.paddingLeftOffset = left;
		updateGeometry();
		super.setPadding(left, top, right, bottom);
	}

	/**
	 * Holds only until updateGeometry runs again, which reloads the color from resources.
	 */
	public void setColor(int color) {
		this.color = color;
		paint.setColor(this.color);
		invalidate();
	}

	/**
	 * 设置箭头指向是否朝右
	 */
	public void setToRightDirect(boolean toRightDirect) {
		this.toRightDirect = toRightDirect;
		updateGeometry();
		invalidate();
	}
}
