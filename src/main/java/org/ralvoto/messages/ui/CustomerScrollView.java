/*
 * Adds an elastic over-drag to a ScrollView. When the content is scrolled to its top or bottom
 * edge, a finger drag moves the single child by half the finger movement instead of scrolling. On
 * release, the child is animated back toward the bounds recorded at the first over-drag. The child
 * is taken in onFinishInflate, and until it exists, touches go straight to the normal ScrollView
 * handling.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 带有拉伸动画的ScrollView
 */
public class CustomerScrollView extends ScrollView {
    View contentView;/** 子View*/
	Rect savedBounds = new Rect();/** 保存的布局区域*/
	boolean touchEnabled = true; /** 是否可拉伸*/
	
	private float lastY;/** 上一个手指位置的y坐标*/
	
	/**
	 * onTouch 事件
	 */
	public void commOnTouchEvent(MotionEvent evt) {
		if (!touchEnabled) {
			return;
		}
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:/** 用户手指按下*/
			lastY = evt.getY();
			super.onTouchEvent(evt);
			break;
		case MotionEvent.ACTION_MOVE:/** 拖动事件*/
			// A stored lastY of 0 means there is no previous position yet (it is reset on
			// release), so the first move uses its own y and gives no shift.
			float lastY = this.lastY == 0 ? evt.getY() : this.lastY;
			float eventY = evt.getY();
			// For example, lastY 500 and eventY 460 give diffY 40, and the child is moved up by 20
			// px. Integer division means a 1 px move gives no shift.
			int diffY = (int) (lastY - eventY);
			this.lastY = eventY;
			if (isNeedMove()) {
				// Bounds are saved only once, at the start of the over-drag, so they keep the
				// child's resting position for the return animation.
				if (savedBounds.isEmpty()) {
					savedBounds.set(contentView.getLeft(), contentView.getTop(),
							contentView.getRight(), contentView.getBottom());
				}
				contentView.layout(contentView.getLeft(), contentView.getTop()
						- diffY / 2, contentView.getRight(),
						contentView.getBottom() - diffY / 2);
			} else {
				super.onTouchEvent(evt);
			}
			break;
		case MotionEvent.ACTION_UP:/** 抬起事件*/
			// 手指离开，复原
			this.lastY = 0F;
			if (isNeedAnimation()) {
				animation();
			}
			super.onTouchEvent(evt);
			break;
		default:
			break;
		}
	}
    
	public void animation() {
		// 开启移动动画
		TranslateAnimation ta = new TranslateAnimation(0, 0,0,savedBounds.top - contentView.getTop());
		ta.setDuration(200);
		ta.setAnimationListener(new ScrollAnimationListener(this));
		contentView.startAnimation(ta);
	}
	
	public boolean isNeedAnimation() {
		return !savedBounds.isEmpty();
	}

	public boolean isNeedMove() {
		// For example, a 1200 px child in an 800 px view gives offset 400, so moving is allowed at
		// scrollY 0 or 400. If the child is shorter than the view, offset is negative and only
		// scrollY 0 matches.
		int offset = contentView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		if (scrollY == 0 || scrollY == offset) {
			return true;
		}
		return false;
	}

	public CustomerScrollView(Context context) {
		super(context);
	}

	public CustomerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		// ScrollView中只能有一个子view，因此用下标0来取得
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.onTouchEvent(ev);
		}
		commOnTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
