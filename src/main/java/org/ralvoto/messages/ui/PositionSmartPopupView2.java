/*
 * Draws a two-button popup: a dark rounded body split at x = leftWidth into left and right
 * segments, each with its own text, pressed shade and click listener, plus a triangular pointer
 * above or below. The constructor converts dp sizes and sets bodyHeight and textY through
 * setTriPos. It then sizes each segment from its text and centers and clamps the pointer with
 * setTriX. onDraw builds the left outline first, recording the divider endpoints lineStartY and
 * lineEndY, then builds the right outline, which reuses them. Both paths are cached after the
 * first draw. A touch picks a segment on DOWN and fires that segment's listener on UP.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import cn.belrotor.ioslikeui.util.ScreenUtils;

public class PositionSmartPopupView2 extends PositionSmartPopupView {
	public static final int UP = 0;
	public static final int DOWN = 1;
	private final String leftText;
	private final String rightText;
	private final Paint paint;
	private int triPos = DOWN;
	private Path leftPath = null;
	private Path rightPath = null;
	private int popupWidth = 0;
	private int bodyHeight = 0;
	private int cornerRadius = 10;
	private int triX = 0;
	private int triWidth = 0;
	private int triHeight = 0;

	/**
	 * Right edge of the left segment and x of the divider: the left text width plus padding on
	 * both sides.
	 */
	private int leftWidth = 0;

	//used for text paint
	private int paddingX = 36;//36dp
	private int paddingY = 22;//22dp
	private int textSize = 28;//28dp
	private int textY = 0;

	private boolean leftPressed = false;
	private boolean rightPressed = false;
	private OnClickListener leftClickListener = null;
	private OnClickListener rightClickListener = null;
	
	/**
	 * Divider endpoints, set while leftPath is built and read by the divider line and rightPath,
	 * so the left path must be built first. When the divider cuts through the pointer they lie on
	 * a triangle edge.
	 */
	private int lineStartY;
	private int lineEndY;

	public PositionSmartPopupView2(Context context, String leftText,
			String rightText, OnClickListener leftClickListener,
			OnClickListener rightClickListener) {
		super(context);
		
		setClickable(true);
		
		this.textSize =  ScreenUtils.dpToPx(mContext, textSize);
		this.triWidth = ScreenUtils.dpToPx(mContext, 30);
		this.triHeight = (int) (triWidth * Math.sin((Math.PI / 3.0)));
		this.paddingY = ScreenUtils.dpToPx(mContext, paddingY);
		this.paddingX = ScreenUtils.dpToPx(mContext, paddingX);
		this.cornerRadius = ScreenUtils.dpToPx(mContext, cornerRadius);
		this.leftText = leftText;
		this.rightText = rightText;
		this.leftClickListener = leftClickListener;
		this.rightClickListener = rightClickListener;
		setTriPos(UP);
		// Each text gets paddingX on both sides, hence 2 * paddingX * 2. For example, texts of 80
		// and 100 px with 36 px padding give 324 px and a leftWidth of 152.
		popupWidth = (int) (
				 getStringWidth(this.leftText, textSize)
				+ getStringWidth(this.rightText, textSize)
				+ 2 * paddingX * 2);
		
		leftWidth = (int) (getStringWidth(this.leftText, textSize) + 2 * paddingX);

		// The centered pointer may straddle the divider, and onDraw handles each overlap case.
		setTriX((int) (popupWidth / 2));

		this.paint = new Paint();

	}

	@Override
	public float getStringWidth(String s, float textSize) {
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
		this.setMeasuredDimension(popupWidth, bodyHeight + triHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setAntiAlias(true);
		paint.setTypeface(ScreenUtils.getRegularTypeface(mContext));
		int textSize = (int) this.textSize;
		paint.setTextSize(textSize);

		if (leftPath == null) {
			leftPath = new Path();
			if (triPos == DOWN) {
				//draw left round rect
				leftPath.moveTo(leftWidth - 1, 0);
				lineStartY = 0;
				leftPath.lineTo(cornerRadius, 0);
				RectF rect = new RectF(0, 0, cornerRadius * 2, cornerRadius * 2);
				leftPath.arcTo(rect, -90, -90);
				// left side
				leftPath.lineTo(0, bodyHeight - cornerRadius);
				// lb round
				rect = new RectF(0, bodyHeight - cornerRadius * 2,
						cornerRadius * 2, bodyHeight);
				leftPath.arcTo(rect, -180, -90);
				//handle middle
				if(leftWidth > triX + triWidth / 2){
					leftPath.lineTo(triX - triWidth / 2, bodyHeight);
					leftPath.lineTo(triX, (float) (bodyHeight + triWidth
						* Math.sin((Math.PI / 3.0))));
					leftPath.lineTo(triX + triWidth / 2, bodyHeight);
					lineEndY = bodyHeight;
				}else if(leftWidth > triX){
					leftPath.lineTo(triX - triWidth / 2, bodyHeight);
					leftPath.lineTo(triX, (float) (bodyHeight + triWidth
						* Math.sin((Math.PI / 3.0))));
					// The right edge runs at 60° from the base corner (triX + triWidth/2,
					// bodyHeight) to the apex, so at leftWidth it lies tan 60° × that gap below
					// bodyHeight. For example, triX 100, triWidth 60 and leftWidth 110 give 20 ×
					// 1.732, so bodyHeight + 34.
					lineEndY = (int) (bodyHeight + (triX + triWidth / 2 - leftWidth) * Math.tan((Math.PI / 3.0)));
				}
				else if(leftWidth > triX - triWidth / 2){
					leftPath.lineTo(triX - triWidth / 2, bodyHeight);
					// Same rule on the left edge, measured from the left base corner.
					lineEndY = (int) (bodyHeight + (leftWidth - triX + triWidth / 2) * Math.tan((Math.PI / 3.0)));
				}else{
					lineEndY = bodyHeight ;
				}
				
				leftPath.lineTo(leftWidth - 1, lineEndY);
				// end
				leftPath.close();
			} else if (triPos == UP) {
				//draw left round rect
				if(leftWidth > triX + triWidth / 2){
					lineStartY = (int) triHeight;
					leftPath.moveTo(leftWidth - 1,lineStartY);
					// tri
					leftPath.lineTo(triX + triWidth / 2, triHeight);
					leftPath.lineTo(triX, 0);
					leftPath.lineTo(triX - triWidth / 2, triHeight);
				}
				else if(leftWidth > triX){
					lineStartY = (int) (Math.tan((Math.PI / 3.0)) * (leftWidth - triX));
					leftPath.moveTo(leftWidth - 1,lineStartY);
					leftPath.lineTo(triX, 0);
					leftPath.lineTo(triX - triWidth / 2, triHeight);
				}
				else if(leftWidth > triX - triWidth / 2){
					lineStartY = (int) (Math.tan((Math.PI / 3.0)) * (triX - leftWidth));
					leftPath.moveTo(leftWidth - 1,lineStartY);
					leftPath.lineTo(triX - triWidth / 2, triHeight);
				}
				else{
					lineStartY =  triHeight;
					leftPath.moveTo(leftWidth - 1, lineStartY);
				}
				// top side
				leftPath.lineTo(cornerRadius, triHeight);
				// lt round
				RectF rect = new RectF(0, triHeight, cornerRadius * 2,
						triHeight + cornerRadius * 2);
				leftPath.arcTo(rect, -90, -90);
				// left side
				leftPath.lineTo(0, triHeight + bodyHeight - cornerRadius);
				// lb round
				rect = new RectF(0, triHeight + bodyHeight - cornerRadius * 2,
						cornerRadius * 2, triHeight + bodyHeight);
				leftPath.arcTo(rect, -180, -90);
				// bottom side
				leftPath.lineTo(leftWidth - 1, triHeight + bodyHeight);
				// In UP the divider always ends on the body's bottom edge.
				lineEndY = triHeight + bodyHeight;
				// end
				leftPath.close();
			}
		}

		paint.setColor(leftPressed ? 0x99050505 : 0xff050505);
		canvas.drawPath(leftPath, paint);

		paint.setColor(0xffffffff);
		canvas.drawText(leftText, 0, leftText.length(), paddingX, textY, paint);
		
		paint.setColor(0xffffffff);
		// A stroke width of 2 centered on leftWidth spans the gap between the two paths.
		paint.setStrokeWidth(2);
		canvas.drawLine(leftWidth, lineStartY, leftWidth, lineEndY ,paint);
		
	    paint.setColor(rightPressed ? 0x99050505 : 0xff050505);
	    if (rightPath == null) {
	    	rightPath = new Path();
			if (triPos == DOWN) {
				
				//draw right round rect
				rightPath.moveTo(leftWidth + 1, 0);
				rightPath.lineTo(popupWidth - cornerRadius, 0);
				RectF rect = new RectF(popupWidth - cornerRadius * 2, 0, popupWidth, cornerRadius * 2);
				rightPath.arcTo(rect, -90, 90);
				// right side
				rightPath.lineTo(popupWidth, bodyHeight - cornerRadius);
				// rb round
				rect = new RectF(popupWidth - cornerRadius * 2, bodyHeight - cornerRadius * 2,
						popupWidth, bodyHeight);
				rightPath.arcTo(rect, 0, 90);
				//handle middle
				if(leftWidth < triX - triWidth / 2){
					rightPath.lineTo(triX + triWidth / 2, bodyHeight);
					rightPath.lineTo(triX, (float) (bodyHeight + triWidth
						* Math.sin((Math.PI / 3.0))));
					rightPath.lineTo(triX - triWidth / 2, bodyHeight);
				}else if(leftWidth < triX){
					rightPath.lineTo(triX + triWidth / 2, bodyHeight);
					rightPath.lineTo(triX, (float) (bodyHeight + triWidth
						* Math.sin((Math.PI / 3.0))));
				}
				else if(leftWidth < triX + triWidth / 2){
					rightPath.lineTo(triX + triWidth / 2, bodyHeight);
				}
				
				rightPath.lineTo(leftWidth + 1, lineEndY);
				// end
				rightPath.close();
			} else if (triPos == UP) {
				
				// Starts at the divider's top end from the left path, then adds whichever part of
				// the triangle lies right of leftWidth.
				rightPath.moveTo(leftWidth + 1, lineStartY);
				//handle middle
				if(leftWidth < triX - triWidth / 2){
					rightPath.lineTo(triX - triWidth / 2, triHeight);
					rightPath.lineTo(triX, 0);
					rightPath.lineTo(triX + triWidth / 2, triHeight);
				}else if(leftWidth < triX){
					rightPath.lineTo(triX, 0);
					rightPath.lineTo(triX + triWidth / 2, triHeight);
				}else if(leftWidth < triX + triWidth / 2){
					rightPath.lineTo(triX + triWidth / 2, triHeight);
				}
				
				// top side
				rightPath.lineTo(popupWidth - cornerRadius, triHeight);
				// rt round
				RectF rect = new RectF(popupWidth - cornerRadius * 2, triHeight , popupWidth,
						triHeight + cornerRadius * 2);
				rightPath.arcTo(rect, -90, 90);
				// right side
				rightPath.lineTo(popupWidth, triHeight + bodyHeight - cornerRadius);
				// rb round
				rect = new RectF(popupWidth - cornerRadius * 2, triHeight + bodyHeight - cornerRadius * 2,
						popupWidth, triHeight + bodyHeight);
				rightPath.arcTo(rect, 0, 90);
				// bottom side
				rightPath.lineTo(leftWidth + 1, triHeight + bodyHeight);
				// end
				rightPath.close();
			}
		}

		
		canvas.drawPath(rightPath, paint);

		paint.setColor(0xffffffff);
		// Both texts share the baseline textY, and the right one starts paddingX past the divider.
		canvas.drawText(rightText, 0, rightText.length(), leftWidth + paddingX, textY, paint);

	}

	
	@Override
	public void getDrawTextInfo() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(ScreenUtils.getRegularTypeface(mContext));
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        bodyHeight = (int) (metrics.bottom - metrics.top) + paddingY * 2;
        textY = (int) (paddingY - metrics.ascent + (triPos == UP ? triHeight : 0));
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only x is used, to decide which segment the press belongs to.
		int x = (int) event.getX();
		event.getY();
		
		OnClickListener listener = null;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch exactly on leftWidth presses neither segment, so its release fires nothing.
			if( x < leftWidth){
				leftPressed = true;
			}else if( x > leftWidth){
				rightPressed = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if(leftPressed){
				listener = leftClickListener;
			}
			// If both flags are set, the right listener wins.
			if(rightPressed){
				listener = rightClickListener;
			}
			leftPressed = false;
			rightPressed = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			leftPressed = false;
			rightPressed = false;
			break;
		}
		invalidate();
		// The listener runs after both flags are cleared and a redraw is requested, so the segment
		// is drawn unpressed.
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			listener.onClick(this);
		}
		return true;
	}

}
