/*
 * Draws a dark popup with rounded corners, one line of white text and a triangular pointer above
 * or below the body, and sizes it from the measured text. The constructor converts dp sizes to
 * pixels and calls setTriPos, which runs getDrawTextInfo to set bodyHeight and textY. It then sets
 * popupWidth from the text width and centers the pointer through setTriX, which clamps it. onDraw
 * builds the outline path once from the current values and reuses it. Touches toggle a lighter
 * pressed shade and call the listener on release.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import cn.belrotor.ioslikeui.util.ScreenUtils;

public class PositionSmartPopupView1 extends PositionSmartPopupView {
	/**
	 * Pointer positions: UP puts the triangle above the body with its apex at y = 0, and DOWN
	 * hangs it below the body.
	 */
	public static final int UP = 0;
	public static final int DOWN = 1;
	private final String text;
	private final Paint paint;
	private int triPos = DOWN;
	/**
	 * Outline built on the first onDraw from the current triPos, triX and sizes, then reused on
	 * later draws.
	 */
	private Path path = null;
	private int popupWidth = 0;
	private int bodyHeight = 0;
	private int cornerRadius = 10;
	private int triX = 0;
	private int triWidth = 0;
	private int triHeight = 0;

	//used for text paint
	private int textPaddingX = 22;
	private int paddingY = 36;
	private int textSize = 28;
	/**
	 * Text baseline y, set by getDrawTextInfo, including triHeight when the pointer is on top.
	 */
	private int textY = 0;

	private boolean pressed = false;
	private OnClickListener clickListener = null;

	public PositionSmartPopupView1(Context context, String text,
			OnClickListener clickListener) {
		super(context);
		this.textSize =  ScreenUtils.dpToPx(mContext, textSize);
		this.triWidth = ScreenUtils.dpToPx(mContext, 30);
		// Height of an equilateral triangle with base triWidth is width × sin 60°, so a 60 px base
		// gives 51 px after truncation.
		this.triHeight = (int) (triWidth * Math.sin((Math.PI / 3.0)));
		this.paddingY = ScreenUtils.dpToPx(mContext, 22);
		this.textPaddingX = ScreenUtils.dpToPx(mContext, 36);
		this.cornerRadius = ScreenUtils.dpToPx(mContext, cornerRadius);
		this.text = text;
		this.clickListener = clickListener;
		// Runs getDrawTextInfo, so bodyHeight and textY are set before any size is reported.
		setTriPos(UP);
		popupWidth = (int) (getStringWidth(this.text, textSize) + 2
				* textPaddingX);
		// Centers the pointer, and must follow the popupWidth assignment because setTriX clamps
		// against it.
		setTriX((int) (popupWidth / 2));

		this.paint = new Paint();

	}

	@Override
	public float getStringWidth(String s, float textSize) {
		// Measures with a fresh Paint set to the same typeface and size that onDraw uses, so the
		// width matches the drawn text.
		final Paint paint = new Paint();
		paint.setTypeface(ScreenUtils.getRegularTypeface(mContext));
		paint.setTextSize(textSize);
		return paint.measureText(s);
	}

	@Override
    public void setTriPos(int triPos) {
        this.triPos = triPos;
        getDrawTextInfo();
    }

    // keeps the triangle clear of the rounded corners
    @Override
    public void setTriX(int triX) {
        this.triX = triX;
        // With cornerRadius 20 and triWidth 60 on a 200 px popup, triX is held within 50..150, so
        // a request of 10 becomes 50 and the base starts where the corner arc ends.
        if (this.triX < cornerRadius + triWidth / 2) {
            this.triX = cornerRadius + triWidth / 2;
        }
        if (this.triX > popupWidth - cornerRadius - triWidth / 2) {
            this.triX = popupWidth - cornerRadius - triWidth / 2;
        }
    }

    @Override
    public int getTriPos() {
        return triPos;
    }

	@Override
	public int getViewWidth() {
		return popupWidth;
	}

	@Override
	public int getViewHeight() {
		return bodyHeight + triHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and reports the text-derived size, pointer included.
		this.setMeasuredDimension(popupWidth, bodyHeight + triHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setAntiAlias(true);
		paint.setTypeface(ScreenUtils.getRegularTypeface(mContext));
		int textSize = (int) this.textSize;
		paint.setTextSize(textSize);

		if (path == null) {
			path = new Path();
			// In DOWN the body spans y 0..bodyHeight and the apex sits below it at bodyHeight +
			// triWidth·sin 60°. Negative sweeps run the outline counterclockwise from the top
			// edge.
			if (triPos == DOWN) {
				// lt round
				path.moveTo(cornerRadius, 0);
				RectF rect = new RectF(0, 0, cornerRadius * 2, cornerRadius * 2);
				path.arcTo(rect, -90, -90);
				// left side
				path.lineTo(0, bodyHeight - cornerRadius);
				// lb round
				rect = new RectF(0, bodyHeight - cornerRadius * 2,
						cornerRadius * 2, bodyHeight);
				path.arcTo(rect, -180, -90);
				// tri
				path.lineTo(triX - triWidth / 2, bodyHeight);
				path.lineTo(triX, (float) (bodyHeight + triWidth
						* Math.sin((Math.PI / 3.0))));
				path.lineTo(triX + triWidth / 2, bodyHeight);
				// bottom side
				path.lineTo(popupWidth - cornerRadius, bodyHeight);
				// rb round
				rect = new RectF(popupWidth - cornerRadius * 2, bodyHeight
						- cornerRadius * 2, popupWidth, bodyHeight);
				path.arcTo(rect, 90, -90);
				// right side
				path.lineTo(popupWidth, cornerRadius);
				// rt round
				rect = new RectF(popupWidth - cornerRadius * 2, 0, popupWidth,
						cornerRadius * 2);
				path.arcTo(rect, 0, -90);
				// end
				path.close();
			} else if (triPos == UP) {
				// top side
				path.moveTo(cornerRadius, triHeight);
				// lt round
				RectF rect = new RectF(0, triHeight, cornerRadius * 2,
						triHeight + cornerRadius * 2);
				// In UP every body coordinate is shifted down by triHeight, which leaves room for
				// the apex at y = 0.
				path.arcTo(rect, -90, -90);
				// left side
				path.lineTo(0, triHeight + bodyHeight - cornerRadius);
				// lb round
				rect = new RectF(0, triHeight + bodyHeight - cornerRadius * 2,
						cornerRadius * 2, triHeight + bodyHeight);
				path.arcTo(rect, -180, -90);
				// bottom side
				path.lineTo(popupWidth - cornerRadius, triHeight + bodyHeight);
				// rb round
				rect = new RectF(popupWidth - cornerRadius * 2, triHeight
						+ bodyHeight - cornerRadius * 2, popupWidth, triHeight
						+ bodyHeight);
				path.arcTo(rect, 90, -90);
				// right side
				path.lineTo(popupWidth, triHeight + cornerRadius);
				// rt round
				rect = new RectF(popupWidth - cornerRadius * 2, triHeight,
						popupWidth, triHeight + cornerRadius * 2);
				path.arcTo(rect, 0, -90);
				// tri
				path.lineTo(triX + triWidth / 2, triHeight);
				path.lineTo(triX, 0);
				path.lineTo(triX - triWidth / 2, triHeight);
				// end
				path.close();
			}
		}

		// Pressed lowers the alpha from 0xff to 0x99, so the fill shows lighter over what lies
		// behind it.
		paint.setColor(pressed ? 0x99050505 : 0xff050505);
		canvas.drawPath(path, paint);

		paint.setColor(0xffffffff);
		// Text starts one horizontal padding in from the left edge, on the baseline from
		// getDrawTextInfo.
		canvas.drawText(text, 0, text.length(), textPaddingX, textY, paint);

	}
	
	@Override
	public void getDrawTextInfo() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(ScreenUtils.getRegularTypeface(mContext));
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // One line of text plus equal top and bottom padding.
        bodyHeight = (int) (metrics.bottom - metrics.top) + paddingY * 2;
        // The ascent is negative, so paddingY - ascent puts the ascent line paddingY below the
        // body top, which is pushed down by triHeight in UP.
        textY = (int) (paddingY - metrics.ascent + (triPos == UP ? triHeight : 0));
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.getX();
		event.getY();
		// DOWN shades the body, UP and CANCEL restore it, and invalidate redraws with the new
		// color.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			break;
		}
		invalidate();
		// Fires on any release, wherever the finger ends. Returning true keeps the rest of the
		// gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
			clickListener.onClick(this);
		}
		return true;
	}

}
