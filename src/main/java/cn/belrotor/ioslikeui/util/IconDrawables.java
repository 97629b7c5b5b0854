/*
 * Draws icons into new ARGB bitmaps in code and wraps them as BitmapDrawables: a shadowed white
 * circle, a filled right-pointing chevron, and a blue outlined circle with a plus inside. Each
 * method takes a fixed dp size, converts it with ScreenUtils.dpToPx, and then multiplies by
 * display density to get the bitmap width. It derives radii and points as fractions of that width
 * and draws with a Paint configured per call. The shadow colour is the only state the methods
 * share.
 */
package cn.belrotor.ioslikeui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import cn.belrotor.ioslikeui.R;

public final class IconDrawables {
	
	/**
	 * Black at alpha 51 of 255, about 20% opaque, used for both the circle's drop shadow and its
	 * thin outline.
	 */
	private static final int shadowColor = Color.argb(51, 0, 0, 0);

	public static BitmapDrawable createCircleIcon(Context context) {
		Bitmap b = createShadowCircle(context);
		return b != null ? new BitmapDrawable(b) : null;
	}

	public static BitmapDrawable createChevronIcon(Context context) {

		Bitmap b = null;
		Paint strokePaint = new Paint();
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeCap(Cap.ROUND);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.FILL);
		strokePaint.setStrokeWidth(1);
		strokePaint.setColor(context.getResources().getColor(R.color.ui7_setting_title_dec_text_color));

		float scale = context.getResources().getDisplayMetrics().density;

		// The dp result is multiplied by density again, so at density 3 dpToPx(15) = 24 becomes a
		// 72 px width. The arm thickness is then (int)(72 × 0.28125) = 20, its 45-degree
		// half-extent is sqrt(200) ≈ 14.14, and the height is (int)((72 − 14.14) × 2) = 115.
		int fixedWidth = (int) ((ScreenUtils.dpToPx(context, 15)) * scale);
		int fixedChevronWidth = (int) (fixedWidth * 0.28125f);
		float triangleHalf = (float) Math.sqrt(fixedChevronWidth * fixedChevronWidth / 2.0f);
		int height = (int) ((float) (fixedWidth - triangleHalf) * 2.0f);

		int bitmapWidth = fixedWidth;
		int bitmapHeight = (int) height;

		b = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Config.ARGB_8888);
		final Canvas c = new Canvas(b);

		// The six points trace a thick '>' shape: p333 and p444 cut the top-left corner, p111 is
		// the tip at the right edge at mid-height, and p555 and p666 cut the bottom-left corner.
		// p222 is the inner notch, set back from the tip by realHalfWidth (sqrt(800) ≈ 28.28 in
		// the example), so each arm is about fixedChevronWidth thick.
		PointF p111 = new PointF();
		PointF p222 = new PointF();
		PointF p333 = new PointF();
		PointF p444 = new PointF();
		PointF p555 = new PointF();
		PointF p666 = new PointF();

		p333.set(triangleHalf, 0.0f);
		p444.set(0, triangleHalf);

		p111.set(bitmapWidth, bitmapHeight / 2.0f);

		float realHalfWidth = (float) Math.sqrt(fixedChevronWidth * fixedChevronWidth * 2);

		p222.set((float) bitmapWidth - realHalfWidth, bitmapHeight / 2.0f);
		p555.set(triangleHalf, bitmapHeight);
		p666.set(0, bitmapHeight - triangleHalf);

		Path triangle = new Path();
		triangle.reset();
		triangle.moveTo(p333.x, p333.y);
		triangle.lineTo(p111.x, p111.y);
		triangle.lineTo(p555.x, p555.y);
		triangle.lineTo(p666.x, p666.y);
		triangle.lineTo(p222.x, p222.y);
		triangle.lineTo(p444.x, p444.y);
		triangle.lineTo(p333.x, p333.y);
		triangle.close();
		// The path is drawn filled, because the setStyle(FILL) call comes after setStyle(STROKE)
		// and replaces it.
		c.drawPath(triangle, strokePaint);
		c.save();
		c.restore();

		BitmapDrawable result = null;
		if (b != null) {
			result = new BitmapDrawable(b);
			Log.d("src", " ... height=" + b.getHeight() + " widht=" + b.getWidth());
		}

		return result;
	}

	public static BitmapDrawable createPlusCircleIcon(Context context) {

		float scale = context.getResources().getDisplayMetrics().density;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setColor( Color.argb(255, 0, 122, 255) );
		paint.setStrokeWidth(2.5f * scale);

		// At density 2, dpToPx(55) = 56, so the bitmap is 112 px square. A 10% border of 11.2 px
		// per side leaves a radius of 44.8, which keeps the 5 px stroke inside the bitmap.
		float bitmapFixedWidth = (ScreenUtils.dpToPx(context, 55)) * scale;
		float bitmapWidth = bitmapFixedWidth;
		float penBorder = bitmapFixedWidth* 0.10f;  
		float radius = (bitmapWidth - penBorder * 2) / 2.0f;

		PointF center = new PointF();
		center.set(bitmapWidth / 2.0f, bitmapWidth / 2.0f);

		// draw circle outline with a plus sign inside
		final Bitmap b = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapWidth, Config.ARGB_8888);
		final Canvas c = new Canvas(b);
	
		c.drawCircle(center.x, center.y, radius, paint);
		paint.setStrokeWidth(2 * scale);
		// Each plus arm reaches half the radius from the centre, 22.4 px in that example, and is
		// drawn with a slightly thinner stroke than the circle.
		float rl = radius / 2.0f;
		c.drawLine(center.x, center.y - rl, center.x, center.y + rl, paint);
		c.drawLine(center.x - rl, center.y, center.x + rl, center.y, paint);
		
		c.save();
		c.restore();

		BitmapDrawable result = null;
		if (b != null) {
			result = new BitmapDrawable(b);
			Log.d("src", " ... height=" + b.getHeight() + " widht=" + b.getWidth());
		}
		return result;
	}

	private static Bitmap createShadowCircle(Context context) {

		Paint bgPaint = new Paint();
		bgPaint.setStrokeCap(Cap.ROUND);
		bgPaint.setAntiAlias(true);
		bgPaint.setStyle(Style.FILL);
		bgPaint.setColor(Color.WHITE);
		bgPaint.setStrokeWidth(1);

		float scale = context.getResources().getDisplayMetrics().density;

		int fixedWidth = (int) ((ScreenUtils.dpToPx(context, 70)) * scale);
		// At density 2, dpToPx(70) = 70 gives a 140 px square, a 14 px border and a radius of 56.
		// The border leaves room for the shadow's 4.48 px blur plus its 8.96 px downward offset.
		int xbordder = (int) (fixedWidth * 0.1f);
		int bitmapWidth = fixedWidth;
		int bitmapHeight = fixedWidth;

		float radius = (bitmapWidth - xbordder * 2) / 2.0f;

		PointF center = new PointF();
		center.set(bitmapWidth / 2.0f, bitmapHeight / 2.0f);

		// shadow
		Bitmap bitmap = null;
		// An Exception from createBitmap leaves bitmap null, so this method and createCircleIcon
		// return null instead of throwing.
		try {
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Config.ARGB_8888);
		} catch (Exception ex) {
		}

		if (bitmap != null) {
			final Canvas canvas = new Canvas(bitmap);
			bgPaint.setColor(Color.WHITE);
			bgPaint.setStyle(Style.FILL);
			bgPaint.setStrokeWidth(1);
			// Blur radius and downward offset scale with the circle, at 8% and 16% of the radius.
			// The shadow layer is cleared before the outline is drawn, so only the fill casts it.
			bgPaint.setShadowLayer(0.08f * radius, 0.0f, 0.08f * radius * 2, shadowColor);
			canvas.drawCircle(center.x, center.y, radius, bgPaint);
			// stroke
			bgPaint.setColor(shadowColor);
			bgPaint.setStyle(Style.STROKE);
			bgPaint.setStrokeWidth(1 * scale);
			bgPaint.clearShadowLayer();
			canvas.drawCircle(center.x, center.y, radius, bgPaint);

			canvas.save();
			canvas.restore();
			return bitmap;
		}
		return null;
	}
}
