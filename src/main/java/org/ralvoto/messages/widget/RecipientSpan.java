/*
 * Draws an arbitrary view as an inline image in text. The view is wrapped in a padded FrameLayout,
 * and the frame's drawing cache becomes the span's bitmap. Line metrics are reshaped so that two
 * thirds of the image sit above the baseline and one third below.
 */
package org.ralvoto.messages.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.FrameLayout;

public class RecipientSpan extends DynamicDrawableSpan {

	private final Context context;
	private final Resources resources;
	/**
	 * Both size and mode are UNSPECIFIED, so the frame measures to its content's natural size.
	 */
	private final int measureSpec = View.MeasureSpec.makeMeasureSpec(
			View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
	public final FrameLayout frame;
	public final View view;

	public RecipientSpan(Context context, View view) {
		this.context = context;
		resources = context.getResources();
		this.view = view;
		frame = new FrameLayout(context);
		frame.addView(view);
		frame.setDrawingCacheEnabled(true);
		frame.setPadding(RecipientsEditor.mLeftOrRightPad,
				RecipientsEditor.mTopOrBottomPad,
				RecipientsEditor.mLeftOrRightPad,
				RecipientsEditor.mTopOrBottomPad);
	}

	@Override
	public Drawable getDrawable() {
		// Each call measures, lays out and snapshots the frame again, so changes to the wrapped
		// view appear the next time the drawable is requested.
		frame.measure(measureSpec, measureSpec);
		final int w = frame.getMeasuredWidth();
		final int h = frame.getMeasuredHeight();
		frame.layout(0, 0, w, h);
		final Bitmap b = frame.getDrawingCache();
		final BitmapDrawable d = new BitmapDrawable(resources, b);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		// super.getSize returns the drawable's width and fills fm from its bounds, so h is the
		// full image height. For h = 60, ascent and top become -40, and descent and bottom become
		// 20.
		final int ret = super.getSize(paint, text, start, end, fm);
		if (fm != null) {
			final int h = fm.bottom - fm.ascent;
			fm.ascent = -(int) (h / 3f * 2f);
			fm.descent = (int) (h / 3f * 1f);
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
		}
		return ret;
	}
}
