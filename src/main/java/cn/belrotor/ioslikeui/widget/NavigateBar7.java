/*
 * Navigation bar layout that finds a left arrow, a left button, a title and a right button among
 * its inflated children, each with a twin that is shown in its place while pressed. A down event
 * in the left or right third of the bar swaps the visible views for their twins, and the matching
 * up or cancel swaps them back and may click the button. The bar listens to its own touches and to
 * both buttons, and onScrollTouchEvent lets an outside scroller feed it events by screen position.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeConstant;
import cn.belrotor.ioslikeui.R;
import cn.belrotor.ioslikeui.util.ScreenUtils;

public class NavigateBar7 extends RelativeLayout implements View.OnTouchListener {
	private Context context = null;
	private int barHeight = 0;
	private float titleTextSize = 0.0f;
	private float buttonTextSize = 0.0f;

	private Ios7Arrow leftArrow = null;
	private Button leftButton = null;
	private TextView leftTitle = null;
	private Button rightButton = null;

	private Ios7Arrow leftArrowAlpha = null;
	private Button leftButtonAlpha = null;
	private TextView leftTitleAlpha = null;
	private Button rightButtonAlpha = null;

	private View pressedView;

	public NavigateBar7(Context context) {
		this(context, null);
	}

	public NavigateBar7(final Context context,
			final AttributeSet attributeSet) {
		super(context, attributeSet);
		setFocusable(true);
		setClickable(true);
		// The bar height and text sizes are fixed here; onFinishInflate applies the sizes as pixel
		// values.
		this.context = context.getApplicationContext();
		barHeight = IosLikeConstant.TITLE_BAR_HEIGHT;
		titleTextSize = ScreenUtils.dpToPx(context,
				34);
		buttonTextSize = ScreenUtils.dpToPx(context,
				32);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// All eight child ids must be present in the inflated layout, since each view is used
		// below without a null check.
		this.leftArrow = (Ios7Arrow) findViewById(R.id.arrowLeft);
		this.leftButton = (Button) findViewById(R.id.buttonLeft);
		this.leftTitle = (TextView) findViewById(R.id.title);
		this.rightButton = (Button) findViewById(R.id.buttonRight);

		this.leftArrowAlpha = (Ios7Arrow) findViewById(R.id.arrowLeftAlpha);
		this.leftButtonAlpha = (Button) findViewById(R.id.buttonLeftAlpha);
		this.leftTitleAlpha = (TextView) findViewById(R.id.titleAlpha);
		this.rightButtonAlpha = (Button) findViewById(R.id.buttonRightAlpha);

		// The height is forced to TITLE_BAR_HEIGHT. A bar inflated as a child element gets its
		// params only when it is added, after this, and keeps the layout's height.
		if (this.getLayoutParams() != null) {
			this.getLayoutParams().height = barHeight;
		}

		int paddingLR = ScreenUtils.dpToPx(this.context, 15);

		this.leftArrow.setArrowPadding(paddingLR, 0, paddingLR, 0);
		this.leftArrowAlpha.setArrowPadding(paddingLR, 0, paddingLR, 0);
		this.rightButton.setPadding(0, 0, paddingLR, 0);
		this.rightButtonAlpha.setPadding(0, 0, paddingLR, 0);

		this.leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		this.leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		this.rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				buttonTextSize);

		this.leftTitleAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				titleTextSize);
		this.leftButtonAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				buttonTextSize);
		this.rightButtonAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				buttonTextSize);

		this.leftTitle
				.setTypeface(ScreenUtils.getRegularTypeface(this.context));
		this.leftButton
				.setTypeface(ScreenUtils.getRegularTypeface(this.context));
		this.rightButton
				.setTypeface(ScreenUtils.getRegularTypeface(this.context));

		this.leftTitleAlpha
				.setTypeface(ScreenUtils.getRegularTypeface(this.context));
		this.leftButtonAlpha
				.setTypeface(ScreenUtils.getRegularTypeface(this.context));
		this.rightButtonAlpha
				.setTypeface(ScreenUtils.getRegularTypeface(this.context));

		// Before the first layout pass these widths are 0, so the title gets dpToPx(385); once the
		// children have been laid out it gets dpToPx(620) minus their sum.
		int titleWidth = this.leftArrow.getWidth() + this.leftButton.getWidth()
				+ this.rightButton.getWidth();

		titleWidth = ScreenUtils.dpToPx(this.context,
				(titleWidth == 0) ? 385 : 620)
				- titleWidth;

		this.leftTitle.setWidth(titleWidth);
		this.leftTitleAlpha.setWidth(titleWidth);

		this.setOnTouchListener(this);
		this.leftButton.setOnTouchListener(this);
		this.rightButton.setOnTouchListener(this);
	}

	/**
	 * The hit test compares raw screen coordinates with the bar's screen location using strict
	 * bounds, so a point on the edge counts as outside. Up and cancel are forwarded even from
	 * outside the bar so that a pressed twin gets restored, but the result is true only for events
	 * inside.
	 */
	public boolean onScrollTouchEvent(MotionEvent event) {
		boolean result = false;
		int[] mPosLoc = new int[2];
		this.getLocationOnScreen(mPosLoc);

		float x = event.getRawX();
		float y = event.getRawY();

		boolean isContainY = (y > mPosLoc[1] && y < mPosLoc[1]
				+ getHeight()) ? true
				: false;
		boolean isContainX = (x > mPosLoc[0] && x < mPosLoc[0] + getWidth()) ? true
				: false;

		if (isContainX && isContainY) {
			// view is passed as null, so pressedView never equals either button and a release in
			// range clicks whichever button was pressed.
			this.onTouch(null, event);
			result = true;
		} else if ((event.getAction() == MotionEvent.ACTION_CANCEL)
				|| (event.getAction() == MotionEvent.ACTION_UP)) {
			this.onTouch(null, event);
		}

		return result;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean result = false;
		int[] mPosLoc;
		float x, y;
		boolean isContainX;
		boolean isContainY;
		boolean isInNext;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// pressedView is the view whose listener got the down event: the bar itself, a button,
			// or null when the event comes from onScrollTouchEvent.
			this.pressedView = view;

			mPosLoc = new int[2];
			this.getLocationOnScreen(mPosLoc);

			x = event.getRawX();
			y = event.getRawY();

			isContainY = (y > mPosLoc[1] && y < mPosLoc[1] + getHeight()) ? true
					: false;
			isContainX = (x > mPosLoc[0] && x < mPosLoc[0] + getWidth()) ? true
					: false;

			if (isContainX && isContainY) {
				// On a 900 px wide bar, a down event left of x = 300 presses the arrow and the
				// left button, and one right of x = 600 the right button.
				if ((x < (mPosLoc[0] + getWidth() / 3.0f))) {
					if (this.leftArrow.getVisibility() == View.VISIBLE) {
						this.leftArrow.setVisibility(View.INVISIBLE);
						this.leftArrowAlpha.setVisibility(View.VISIBLE);
					}

					if (this.leftButton.getVisibility() == View.VISIBLE) {
						this.leftButton.setVisibility(View.INVISIBLE);
						this.leftButtonAlpha.setVisibility(View.VISIBLE);
					}
				} else if ((x > (mPosLoc[0] + getWidth() - getWidth() / 3.0f))) {
					if (this.rightButton.getVisibility() == View.VISIBLE) {
						this.rightButton.setVisibility(View.INVISIBLE);
						this.rightButtonAlpha.setVisibility(View.VISIBLE);
					}
				}
			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPosLoc = new int[2];
			this.getLocationOnScreen(mPosLoc);

			y = event.getRawY();

			// On release the vertical range is the bar plus one bar height below it, and isInNext
			// covers only that lower band; with the bar at y 100 and height 50, a release at y 180
			// is in both, at 120 only in the first, and at 210 in neither. The x position is not
			// checked.
			isContainY = (y > mPosLoc[1] && y < mPosLoc[1] + getHeight() * 2) ? true
					: false;
			isInNext = (y > mPosLoc[1] + getHeight() && y < mPosLoc[1]
					+ getHeight() * 2) ? true : false;

			// A visible twin is what marks a view as pressed, so it is checked before being hidden
			// again.
			if (this.leftArrowAlpha.getVisibility() == View.VISIBLE) {
				this.leftArrow.setVisibility(View.VISIBLE);
				this.leftArrowAlpha.setVisibility(View.INVISIBLE);
			}

			if (this.leftButtonAlpha.getVisibility() == View.VISIBLE) {
				this.leftButton.setVisibility(View.VISIBLE);
				this.leftButtonAlpha.setVisibility(View.INVISIBLE);

				// When the down landed on the button itself, the bar clicks it only for a release
				// in the lower band, because onTouch returns false and the button still handles
				// the event itself. Cancel is treated like up here.
				if (isContainY && (this.pressedView != this.leftButton
						|| (this.pressedView == this.leftButton && isInNext))) {
					this.leftButton.performClick();
				}
			}

			if (this.rightButtonAlpha.getVisibility() == View.VISIBLE) {
				this.rightButton.setVisibility(View.VISIBLE);
				this.rightButtonAlpha.setVisibility(View.INVISIBLE);

				if (isContainY && (this.pressedView != this.rightButton
						|| (this.pressedView == this.rightButton && isInNext))) {
					this.rightButton.performClick();
				}
			}

			this.pressedView = null;

			break;
		}

		// Always false, so the touched buttons and the bar still handle the event themselves after
		// this listener.
		return result;
	}

}
