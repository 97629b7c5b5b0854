/*
 * An iOS-style navigation bar for the compose screen: a left arrow and button, a title and a right
 * button, each paired with an "alpha" twin. A twin is swapped in while its view is pressed and is
 * faded in first when prepareAnim switches bars, with animHandler stepping through messages 100 to
 * 104. While a message is being sent, showProgress shows a simulated progress bar driven by
 * progressRunnable on animHandler, with a 10-second timeout on myMessageHandler. It also registers
 * two receivers on mActivity, and those receivers post results back to myMessageHandler and play a
 * sound through playSound. mActivity and mRecipientsLayout must be assigned before showProgress or
 * hideProgress runs, and the receivers are unregistered when the view leaves the window.
 */
package org.ralvoto.messages.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.util.ScreenUtils;
import cn.belrotor.ioslikeui.widget.Ios7Arrow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ralvoto.messages.transaction.SmsReceiverService;
import org.ralvoto.messages.ui.ComposeMessageActivity;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

/**
 * The class is its own touch listener for the bar and for the two real buttons, so press fading
 * and click forwarding all go through onTouch.
 */
public class NavigateTitleBar7 extends RelativeLayout implements View.OnTouchListener{	
	
	/**
	 * what codes that the send receivers post to myMessageHandler.
	 */
	public static final int MMS_SEND_SUCCESS = 8;
	public static final int MMS_SEND_FAILD = 9;
	public static final int SMS_SEND_SUCCESS = 0;
	
	public static final int AUTO_GOTO_HIDE_PROGRESS = 11;
	public static final int NO_RESULT_HIDE_PROGRESS = 12;
	public static final int HIDE_PROGRESS= 10;
	
	public ComposeMessageActivity mActivity;
	public RecipientsLayout mRecipientsLayout;
	
	/**
	 * The application context is used for resources, dp conversion and typefaces.
	 */
	Context appContext = null;
	
	/**
	 * The pixel sizes are converted once in the constructor from fixed dp values.
	 */
	private int barHeight = 0;
	private float titleTextSize = 0f;
	private float buttonTextSize = 0f;
	

	/**
	 * leftWasVisible is recorded by prepareAnim. It decides whether the left-side fade-in runs.
	 */
	boolean leftWasVisible;
	boolean rightAnimNeeded;
	/**
	 * animPending is set by prepareAnim when the left button was showing. It is cleared by message
	 * 104 or by cancelAnim.
	 */
	boolean animPending;						/**是否正处于切换两个标题栏之间的过程，不允许修改左标题*/
	
	Ios7Arrow leftArrow = null;
	Button    leftButton = null;
	private TextView  titleView = null;
	Button    rightButtonView;
	
	/**
	 * Twins of the real views above. They share text and padding with the real views so that
	 * swapping visibility looks like a fade.
	 */
	Ios7Arrow leftArrowAlpha = null;
	Button    leftButtonAlpha = null;
	private TextView  titleAlphaView = null;
	Button    rightButtonAlpha;
	
	/*
	  * 发送进度条
	  * */
	ProgressBar sendProgressBar = null;
	
	/**
	 * leftInAnim, leftButtonAnim and rightInAnim are built on first use and reused. arrowInAnim is
	 * rebuilt on every use.
	 */
	AnimationSet leftInAnim;
	AnimationSet leftButtonAnim;
	AlphaAnimation arrowInAnim;
	AlphaAnimation rightInAnim;

	/**
	 * Set to 15 dp in pixels in onFinishInflate. It is reused as the horizontal padding of the
	 * arrows and buttons.
	 */
	public int mButtonPadding = 0;

	private boolean firstAnim;

	public NavigateTitleBar7(Context context) {
		this(context, null);
	}

	/**
	 * Only sizes are computed here; the child views do not exist until onFinishInflate.
	 */
	public NavigateTitleBar7(Context context, AttributeSet attrs) {
		super(context, attrs);
			
		// A clickable view consumes ACTION_DOWN in its own onTouchEvent, so the later UP and
		// CANCEL events of the same gesture still reach onTouch.
		setFocusable(true);
		setClickable(true);
	
		appContext = context.getApplicationContext();
		
		barHeight = ScreenUtils.dpToPx(context, NAVIGATE_BAR_HEIGHT);
		titleTextSize = ScreenUtils.dpToPx(context, 34);
		buttonTextSize = ScreenUtils.dpToPx(context, 32);		
	}
	
	/**
	 * Static map from a message id to the System.currentTimeMillis value at which its sound was
	 * played. It is shared by every bar in the process and lets playSound skip ids that are
	 * already present.
	 */
	public static final Map mPlayedEmsgIds = new HashMap();
	/**
	 * Drops entries older than 3 minutes (1000 * 60 * 3 = 180000 ms). The keys are collected first
	 * and removed in a second loop, because removing entries while iterating entrySet would throw
	 * ConcurrentModificationException.
	 */
	private static void clearExpiredPlayed() {
		List idx = new ArrayList();
		for (Map.Entry entry : (Set<Map.Entry>)mPlayedEmsgIds.entrySet()) {
			if (System.currentTimeMillis() - (Long)entry.getValue() > (1000 * 60 * 3)) {
				idx.add(entry.getKey());
			}
		}
		
		for (int i = 0; i < idx.size(); i++) {
			mPlayedEmsgIds.remove(idx.get(i));
		}
		
		idx.clear();
	}

	/**
	 * True once onLayout has sized the title. enableLeftButton resets it so that the next layout
	 * recomputes the width.
	 */
	private boolean layoutAdjusted;

	
	@Override
	protected void onDetachedFromWindow() {
		// Unregisters both receivers from mActivity. Failures, including a null mActivity, are
		// caught and logged inside unregisterReceiver.
		unregisterReceiver();
				
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
				
		// These ids must exist in the inflated layout, because a missing view leaves a null field
		// and the padding calls below would throw.
		leftArrow = (Ios7Arrow) findViewById(R.id.arrowLeft);
		leftButton = (Button) findViewById(R.id.buttonLeft);
		titleView = (TextView) findViewById(R.id.title);
		rightButtonView = (Button) findViewById(R.id.buttonRight);

		/* Alpha equivalent of each above view. Used for fading between  states. */
		leftArrowAlpha = (Ios7Arrow) findViewById(R.id.arrowLeftAlpha);
		leftButtonAlpha = (Button) findViewById(R.id.buttonLeftAlpha);
		titleAlphaView = (TextView) findViewById(R.id.titleAlpha);
		rightButtonAlpha = (Button) findViewById(R.id.buttonRightAlpha);
		
		/* 发送*/
		sendProgressBar = (ProgressBar) findViewById(R.id.send_progressbar);
		
		// The height is forced to NAVIGATE_BAR_HEIGHT dp in px. A bar inflated as a child element
		// gets its params only when it is added, after this, and keeps the layout's height.
		if (getLayoutParams() != null) {
			getLayoutParams().height = barHeight;
		}
		
		mButtonPadding = ScreenUtils.dpToPx(appContext, 15);
		// The arrows get padding on both sides, and the right buttons get padding only on the
		// screen edge.
		leftArrow.setArrowPadding(mButtonPadding, 0, mButtonPadding, 0);
		leftArrowAlpha.setArrowPadding(mButtonPadding, 0, mButtonPadding, 0);
		
		rightButtonView.setPadding(0, 0, mButtonPadding, 0);
		rightButtonAlpha.setPadding(0, 0, mButtonPadding, 0);
		
		// The sizes are already in pixels, so COMPLEX_UNIT_PX stops the sp scaling from being
		// applied a second time.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		rightButtonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		
		titleAlphaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		leftButtonAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		rightButtonAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		
		titleView.setTypeface(ScreenUtils.getRegularTypeface(appContext));
		leftButton.setTypeface(ScreenUtils.getRegularTypeface(appContext));
		rightButtonView.setTypeface(ScreenUtils.getRegularTypeface(appContext));
		
		titleAlphaView.setTypeface(ScreenUtils.getRegularTypeface(appContext));
		leftButtonAlpha.setTypeface(ScreenUtils.getRegularTypeface(appContext));
		rightButtonAlpha.setTypeface(ScreenUtils.getRegularTypeface(appContext));
		
		// The same listener serves the bar and both real buttons; onTouch stores which view
		// received ACTION_DOWN.
		this.setOnTouchListener(this);
		leftButton.setOnTouchListener(this);
		rightButtonView.setOnTouchListener(this);
			
		// Only the real title is affected; titleAlphaView keeps its own visibility.
		setTitleVisibility(View.VISIBLE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// The title width is computed after the first layout, once the button widths are known.
		// The result is the shorter screen side minus twice the wider side group and a margin.
		// Example: a 720-pixel side, a left group of 40 + 100 = 140 px and a right group of 120 px
		// give btnWidth 140 and a margin of 720 / 20 = 36, so titleWidth = 720 - 280 - 36 = 404.
		if(!layoutAdjusted){
			layoutAdjusted = true;
			//使标题居中；
			DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
			// The shorter side is used, so landscape gives the same width as portrait.
			int wAp = (dm.widthPixels < dm.heightPixels) ? dm.widthPixels : dm.heightPixels;
		
			int lWidth = leftArrow.getWidth()+leftButton.getWidth();
			int rWidth = rightButtonView.getWidth();
			int btnWidth = lWidth>rWidth ? lWidth : rWidth;
			
			// Screens no wider than 320 px get a relatively larger margin: one tenth of the width
			// instead of one twentieth.
			int margin = (int) (wAp/(wAp <= 320 ? 10f : 20f));
			int titleWidth =  wAp-(btnWidth*2)-margin;
					
			titleView.setWidth(titleWidth);
			titleAlphaView.setWidth(titleWidth);
		}
	}
	
	/**
	 * Entry point for a container that forwards raw screen events. A point inside the bar is
	 * passed to onTouch with a null view and the method returns true. Outside the bar, only UP and
	 * CANCEL are passed on, so that a pressed twin is released, and the method returns false.
	 */
	public boolean onScrollTouchEvent(MotionEvent event) {
		boolean handle = false;
		int[] location = new int[2];
		this.getLocationOnScreen(location);
		float x = event.getRawX();
		float y = event.getRawY();
		
		// Strict comparisons exclude points lying exactly on the bar's edges.
		boolean isY = (y > location[1]) && ( y < location[1] + this.getHeight());
		boolean isX = (x > location[0]) && ( x < location[0] + this.getWidth());
		if(isX && isY){
			handle = true;
			this.onTouch(null, event);
		}else if(event.getAction() == MotionEvent.ACTION_CANCEL 
				|| event.getAction() == MotionEvent.ACTION_UP){
			handle = false;
			this.onTouch(null, event);
		}
		
		return handle;
	}
	
	/**
	 * The view that received ACTION_DOWN: the bar, a real button, or null when the event came
	 * through onScrollTouchEvent.
	 */
	private View touchedView;
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		{
			touchedView = view;
			int[] location = new int[2];
			this.getLocationOnScreen(location);
			float x = event.getRawX();
			float y = event.getRawY();
			
			boolean isY = (y > location[1]) && ( y < location[1] + this.getHeight());
			boolean isX = (x > location[0]) && ( x < location[0] + this.getWidth());
			if(isX && isY)
			{
				/* Fade to alpha when pressed*/
				if(x<(location[0] + this.getWidth()/3f))
				{
					if(leftArrow.getVisibility() == View.VISIBLE)
					{
						leftArrow.setVisibility(View.INVISIBLE);
						leftArrowAlpha.setVisibility(View.VISIBLE);
					}
					if(leftButton.getVisibility() == View.VISIBLE)
					{
						leftButton.setVisibility(View.INVISIBLE);
						leftButtonAlpha.setVisibility(View.VISIBLE);
					}
				}
				else if (x>(location[0] + this.getWidth()-this.getWidth()/3f))
				{
					if(rightButtonView.getVisibility() == View.VISIBLE)
					{
						rightButtonView.setVisibility(View.INVISIBLE);
						rightButtonAlpha.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		}
		// UP and CANCEL are handled alike. isYonBar spans the bar plus one bar height below it,
		// and isYonButton spans only that lower band. Example: a bar at y = 50 with height 100
		// gives isYonBar for 50 < y < 250 and isYonButton for 150 < y < 250.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		{
			int[] location = new int[2];
			this.getLocationOnScreen(location);
			float y = event.getRawY();
			
			boolean isYonBar = (y > location[1]) && ( y < location[1] + this.getHeight()*2);
			boolean isYonButton = (y > location[1]+this.getHeight()) && ( y < location[1] + this.getHeight()*2);
			/* Change back to normal blending and perform press.*/
			if(leftArrowAlpha.getVisibility() == View.VISIBLE)
			{
				leftArrow.setVisibility(View.VISIBLE);
				leftArrowAlpha.setVisibility(View.INVISIBLE);
			}
			if(leftButtonAlpha.getVisibility() == View.VISIBLE)
			{
				leftButton.setVisibility(View.VISIBLE);
				leftButtonAlpha.setVisibility(View.INVISIBLE);		
							
				// A press that began on the button itself is clicked here only when it is released
				// in the lower band. Because onTouch returns false, the button's own touch
				// handling still runs on its own releases.
				if(isYonBar && (touchedView != leftButton || (touchedView == leftButton && isYonButton))){
					leftButton.performClick();
				}
			}
			if(rightButtonAlpha.getVisibility() == View.VISIBLE)
			{
				rightButtonView.setVisibility(View.VISIBLE);
				rightButtonAlpha.setVisibility(View.INVISIBLE);				
				
				if(isYonBar && (touchedView != rightButtonView || (touchedView == rightButtonView && isYonButton))){
					rightButtonView.performClick();
				}
			}
			
			// Cleared so that the next gesture's ACTION_DOWN sets it afresh.
			touchedView = null;
			break;
		}
		default:
			break;
		}
		// Returning false lets the event continue to the view's own onTouchEvent, which keeps the
		// button clicks and the bar's clickable behavior.
		return false;
	}

	/**
	 * Keeps the current text by passing null.
	 */
	public void enableReturnButton(boolean enable)
	{
		enableReturnButton(enable, null);
	}

	/**
	 * Passes a null text, so the button keeps its current label.
	 */
	public void enableLeftButton(boolean enable, OnClickListener listener)
	{
		enableLeftButton(enable, null, listener);
	}
	
	public void enableLeftButton(boolean enable, String text, OnClickListener listener)
	{
		// The views are looked up by id rather than through the fields; both refer to the same
		// views.
		Button leftButtonView = (Button) findViewById(R.id.buttonLeft);
		Button leftButtonAlphaView = (Button) findViewById(R.id.buttonLeftAlpha);
		if (enable)
		{
			// Without braces, this check guards only the next statement, which resets
			// layoutAdjusted so that onLayout recomputes the title width. The statements after it
			// run on every enable.
			if (leftButtonView.getVisibility() != View.VISIBLE) // Was not showing
				layoutAdjusted = false;
				leftButtonView.setVisibility(View.VISIBLE);
				// During a prepareAnim switch, the arrow, the text and the listener are left
				// unchanged; only the button's visibility is set.
				if (!animPending){
					animPending=false;					
					leftArrow.setVisibility(View.VISIBLE);
					leftArrowAlpha.setVisibility(View.VISIBLE);
					// A null listener reaches this call and clears any earlier listener.
					leftButtonView.setOnClickListener(listener);
					if (text != null)
					{
						leftButtonView.setText(text);
						leftButtonAlphaView.setText(text);
					}
					if (listener != null)
					{
						leftButtonView.setOnClickListener(listener);
					}
				}
		}
		else
		{
			// Hiding all four views also disables the press fade, because onTouch swaps only views
			// that are VISIBLE.
			leftButtonView.setVisibility(View.INVISIBLE);
			leftButtonAlphaView.setVisibility(View.INVISIBLE);
			
			leftArrow.setVisibility(View.INVISIBLE);
			leftArrowAlpha.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The arrow visibility is applied to both arrows whether or not the button is enabled. Unlike
	 * the three-argument overload, this one ignores animPending and layoutAdjusted, and it sets a
	 * fixed left padding of 10 raw pixels.
	 */
	public void enableLeftButton(boolean enable, String text, OnClickListener listener, int arrowVisible){
		Button leftButtonView = (Button) findViewById(R.id.buttonLeft);
		Button leftButtonAlphaView = (Button) findViewById(R.id.buttonLeftAlpha);		
		Ios7Arrow leftArrowView = (Ios7Arrow) findViewById(R.id.arrowLeft);
		Ios7Arrow leftArrowAlphaView = (Ios7Arrow) findViewById(R.id.arrowLeftAlpha);
		if (enable){
			leftButtonView.setVisibility(View.VISIBLE);
			leftButtonView.setOnClickListener(listener);
			if (text != null){
				leftButtonView.setText(text);
				leftButtonAlphaView.setText(text);
			}
			if (listener != null){
				leftButtonView.setOnClickListener(listener);
			}
		}else{
			leftButtonView.setVisibility(View.INVISIBLE);
			leftButtonAlphaView.setVisibility(View.INVISIBLE);			
		}
		leftArrowView.setVisibility(arrowVisible);
		leftArrowAlphaView.setVisibility(arrowVisible);
		leftButtonView.setPadding(10, 0, 0, 0);
		leftButtonAlphaView.setPadding(10, 0, 0, 0);
	}
	
	/**
	 * Enabling changes neither the listener nor the twins; the twins stay hidden until a press
	 * swaps them in.
	 */
	public void enableReturnButton(boolean enable, String text)
	{
		Button leftButtonView = (Button) findViewById(R.id.buttonLeft);
		Ios7Arrow leftArrowView = (Ios7Arrow) findViewById(R.id.arrowLeft);
		Button leftButtonAlphaView = (Button) findViewById(R.id.buttonLeftAlpha);		
		Ios7Arrow leftArrowAlphaView = (Ios7Arrow) findViewById(R.id.arrowLeftAlpha);
		if (enable)
		{
			leftButtonView.setVisibility(View.VISIBLE);
			leftArrowView.setVisibility(View.VISIBLE);
			if (text != null){
				leftButtonView.setText(text);
				leftButtonAlphaView.setText(text);
			}
		}
		else
		{
			leftButtonView.setVisibility(View.INVISIBLE);
			leftArrowView.setVisibility(View.INVISIBLE);
			leftButtonAlphaView.setVisibility(View.INVISIBLE);			
			leftArrowAlphaView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Unlike the three-argument overload, a null text here clears both labels. A null drawable
	 * leaves the current background in place.
	 */
	public void enableRightButton(boolean enable, Drawable drawable, String text,OnClickListener listener){
		Button rightButtonView = (Button) this.findViewById(R.id.buttonRight);
		Button rightButtonAlphaView = (Button) findViewById(R.id.buttonRightAlpha);
		
		if(enable){
			rightButtonView.setVisibility(View.VISIBLE);
			rightButtonView.setOnClickListener(listener);

			if (drawable != null){
				rightButtonView.setBackgroundDrawable(drawable);
			}
			
			if(text!= null){				
				rightButtonView.setText(text);
				rightButtonAlphaView.setText(text);
			}else{
				rightButtonView.setText("");
				rightButtonAlphaView.setText("");
			}
			if(listener != null){
				rightButtonView.setOnClickListener(listener);
			}
		}else{
			rightButtonView.setVisibility(View.INVISIBLE);
			rightButtonAlphaView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Delegates with a null text, so the label is kept.
	 */
	public void enableRightButton(boolean enable, OnClickListener listener)
	{
        enableRightButton(enable, null, listener);
	}

	public void enableRightButton(boolean enable, String text, OnClickListener listener)
	{
        Button rightButtonView = (Button) findViewById(R.id.buttonRight);
        Button rightButtonAlphaView = (Button) findViewById(R.id.buttonRightAlpha);
        if (enable)
        {
        	rightButtonView.setVisibility(View.VISIBLE);
            rightButtonView.setOnClickListener(listener);

            if (text != null)
            {
            	rightButtonView.setText(text);
            	rightButtonAlphaView.setText(text);
            }

            if (listener != null)
            {
            	rightButtonView.setOnClickListener(listener);
            }
        }
        else
        {
        	rightButtonView.setVisibility(View.INVISIBLE);
        	rightButtonAlphaView.setVisibility(View.INVISIBLE);
        }
	}
	
	/**
	 * Resets the simulated progress, cancels the 10-second timeout and restores savedTitle when
	 * one was captured. Unlike hideProgress, it does not consult the activity.
	 */
	public void initProgress(){
		myMessageHandler.removeMessages(NO_RESULT_HIDE_PROGRESS);
		
		progress = 0;
        maxProgress = 100;
        progressUnit = 1;
        
        sendProgressBar.setProgress(progress);
        sendProgressBar.setVisibility(View.GONE);
        
        if(savedTitle != null){
        	setTitle(savedTitle);
        }
	}	
	
	/* Resets the progress bar and restores the title shown before sending. */
	private void hideProgress(){
		// Cancels the pending timeout, so a hide triggered by HIDE_PROGRESS does not run a second
		// time.
		myMessageHandler.removeMessages(NO_RESULT_HIDE_PROGRESS);
		
		progress = 0;
		maxProgress = 100;
		progressUnit = 1;
		
		sendProgressBar.setProgress(progress);
		sendProgressBar.setVisibility(View.GONE);
		
		// If the title before sending was the new-message placeholder, the activity rebuilds the
		// title from its recipients instead of restoring the placeholder. A null savedTitle clears
		// the title.
		if(appContext.getResources().getString(R.string.em_new_message).equals(savedTitle)){
			mActivity.mIsNewMessage = false;
			mActivity.updateTitle(mActivity.getRecipients());
		}else{
			setTitle(savedTitle);
		}
	}
	
	// ----- 设置标题-----       
	public void setTitle(CharSequence title)
	{
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.titleAlpha)).setText(title);
	}
	
	/**
	 * Both titles get the text so that the twin matches the real title during fades.
	 */
	public void setTitle(int resId)
	{
		((TextView) findViewById(R.id.title)).setText(resId);
		((TextView) findViewById(R.id.titleAlpha)).setText(resId);
	}
	
	// --- 设置左边的Arrow按钮文本---
	public void setLeftButtonText(String text)
	{
		leftButton.setText(text);
		leftButtonAlpha.setText(text);
	}
	
	// --- 设置右边的按钮文本---
	public void setRightButtonText(String text)
	{
		rightButtonView.setText(text);
		rightButtonAlpha.setText(text);
	}
	
	/**
	 * A visible arrow already carries the padding, so the button gets none. Without the arrow, the
	 * button takes mButtonPadding so that its text does not touch the edge.
	 */
	public void setArrowLeftVisible(int visible){
		leftArrow.setVisibility(visible);
		leftArrowAlpha.setVisibility(visible);
		
		if(visible == VISIBLE){
			leftButton.setPadding(0, 0, 0, 0);
			leftButtonAlpha.setPadding(0, 0, 0, 0);
		}else{
			leftButton.setPadding(mButtonPadding, 0, 0, 0);
			leftButtonAlpha.setPadding(mButtonPadding, 0, 0, 0);
		}
	}
	
	/**
	 * Sets both right labels to R.string.ok and returns the alpha twin; getRightButton returns the
	 * real button.
	 */
	public Button rightButton()
	{
		Button buttonRight = (Button) findViewById(R.id.buttonRight);
		buttonRight.setText(R.string.ok);
		Button buttonRightAlpha = (Button) findViewById(R.id.buttonRightAlpha);
		buttonRightAlpha.setText(R.string.ok);
		return buttonRightAlpha;
	}
	
	public void setTitleVisibility(int visibility)
	{
		titleView.setVisibility(visibility);
	}

	/**
	 * The bar height in dp, converted to pixels in the constructor.
	 */
	public static final int NAVIGATE_BAR_HEIGHT = 88;

	/* Steps of the title bar switch animation started by prepareAnim(). */
	final Handler animHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// A prepareAnim switch runs as a timeline. Example: prepareAnim at 0 ms, step 100 at
			// 100 ms, then the real left button at 350 ms, the left arrow and the right button at
			// 400 ms, and animPending cleared at 600 ms. This handler also runs progressRunnable.
			switch (msg.what) {
			case 100:
				animateAlphaViewsIn();
				break;
			case 101:
				animateLeftButtonIn();
				break;
			case 102:
				animateLeftArrowIn();
				break;
			case 103:
				animateRightButtonIn();
				break;
			case 104:
				animPending = false;
				break;
			}
		}
	};

	/* Slides and fades the alpha views in, then schedules the real views. */
	private void animateAlphaViewsIn() {
		// Runs only if the left button was showing when prepareAnim was called. The twin slides
		// from a third of the screen width to a fifth of that distance. Example: on a 720-pixel
		// screen it slides from 240 to 48 px, and leftButtonAnim then continues from 48 to 0.
		if(leftWasVisible){
			if(leftInAnim == null){
				leftInAnim = new AnimationSet(false);
				float startX = appContext.getResources().getDisplayMetrics().widthPixels / 3.0f;
				TranslateAnimation translate = new TranslateAnimation(startX, startX / 5.0f, 0.0f, 0.0f);
				translate.setDuration(250);
				translate.setFillAfter(false);
				translate.setInterpolator(new DecelerateInterpolator());
				AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
				alpha.setDuration(250);
				alpha.setFillAfter(false);
				alpha.setInterpolator(new AccelerateInterpolator());
				leftInAnim.addAnimation(translate);
				leftInAnim.addAnimation(alpha);
			}
			leftButtonAlpha.setVisibility(View.VISIBLE);
			leftButtonAlpha.startAnimation(leftInAnim);
			// Removing a message before posting it keeps repeated calls from queueing duplicate
			// steps.
			animHandler.removeMessages(101);
			animHandler.sendEmptyMessageDelayed(101, 250);
			
			arrowInAnim = new AlphaAnimation(0.0f, 1.0f);
			arrowInAnim.setFillAfter(false);
			arrowInAnim.setInterpolator(new AccelerateInterpolator());
			leftArrowAlpha.setVisibility(View.VISIBLE);
			arrowInAnim.setDuration(250);
			leftArrowAlpha.startAnimation(arrowInAnim);
			animHandler.removeMessages(102);
			animHandler.sendEmptyMessageDelayed(102, 300);
		}
		// The right-side fade runs only when rightAnimNeeded is true.
		if(rightAnimNeeded){
			if(rightInAnim == null){
				rightInAnim = new AlphaAnimation(0.0f, 1.0f);
				rightInAnim.setFillAfter(false);
				rightInAnim.setInterpolator(new AccelerateInterpolator());
			}
			rightButtonAlpha.setVisibility(View.VISIBLE);
			// The duration is set again each time because animateRightButtonIn changes the same
			// shared object to 300 ms.
			rightInAnim.setDuration(250);
			rightButtonAlpha.startAnimation(rightInAnim);
			animHandler.removeMessages(103);
			animHandler.sendEmptyMessageDelayed(103, 300);
		}
	}

	/* Real left button takes over from its alpha version. */
	private void animateLeftButtonIn() {
		// Built once and then reused. It starts at 0.4 alpha so that the real button does not
		// flash from fully transparent as it replaces the twin.
		if(leftButtonAnim == null){
			leftButtonAnim = new AnimationSet(false);
			float startX = appContext.getResources().getDisplayMetrics().widthPixels / 3.0f;
			TranslateAnimation translate = new TranslateAnimation(startX / 5.0f, 0.0f, 0.0f, 0.0f);
			translate.setDuration(250);
			translate.setFillAfter(false);
			translate.setInterpolator(new DecelerateInterpolator());
			AlphaAnimation alpha = new AlphaAnimation(0.4f, 1.0f);
			alpha.setDuration(250);
			alpha.setFillAfter(false);
			alpha.setInterpolator(new AccelerateInterpolator());
			leftButtonAnim.addAnimation(translate);
			leftButtonAnim.addAnimation(alpha);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.startAnimation(leftButtonAnim);
		}
		leftButtonAlpha.setVisibility(View.INVISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.startAnimation(leftButtonAnim);
		// Message 104 fires after the real button's 250 ms slide and ends the switch by clearing
		// animPending.
		animHandler.removeMessages(104);
		animHandler.sendEmptyMessageDelayed(104, 250);
	}

	/* Real left arrow takes over from its alpha version. */
	private void animateLeftArrowIn() {
		// A fresh fade from 0.3 to 1 over 350 ms replaces the twin's arrowInAnim in the field.
		arrowInAnim = new AlphaAnimation(0.3f, 1.0f);
		arrowInAnim.setFillAfter(false);
		arrowInAnim.setInterpolator(new AccelerateInterpolator());
		leftArrowAlpha.setVisibility(View.INVISIBLE);
		leftArrow.setVisibility(View.VISIBLE);
		arrowInAnim.setDuration(350);
		leftArrow.startAnimation(arrowInAnim);
	}

	/* Real right button takes over from its alpha version. */
	private void animateRightButtonIn() {
		// Within this class, message 103 is posted only after rightInAnim has been created, so it
		// is non-null here.
		rightButtonAlpha.setVisibility(View.INVISIBLE);
		rightButtonView.setVisibility(View.VISIBLE);
		rightInAnim.setDuration(300);
		rightButtonView.startAnimation(rightInAnim);
	}

	/**
	 * Clears animPending, since message 104 may not have been posted before the cancel.
	 */
	public void cancelAnim() {
		// Only steps 100 to 103 are removed. A pending 104 can still arrive but only clears the
		// flag again. Visibility stays as the interrupted step left it, and a posted
		// progressRunnable keeps running.
		animPending = false;
		animHandler.removeMessages(100);
		animHandler.removeMessages(101);
		animHandler.removeMessages(102);
		animHandler.removeMessages(103);
		leftButton.clearAnimation();
		leftButtonAlpha.clearAnimation();
		leftArrow.clearAnimation();
		leftArrowAlpha.clearAnimation();
		rightButtonView.clearAnimation();
		rightButtonAlpha.clearAnimation();
	}

	public Button getRightAlphaButton() {
		return rightButtonAlpha;
	}

	public Button getRightButton() {
		return rightButtonView;
	}

	/**
	 * With no id, the played-id check and the recording are both skipped.
	 */
	public void playSound(Context context) {
		playSound(context, null);
	}
	
	/**
	 * One player per bar. playSound releases and replaces it, and STOP_PLAY stops it one second
	 * after it starts.
	 */
	MediaPlayer mediaPlayer;
	public AssetFileDescriptor fileDescriptor;
	private AudioManager audioManager;
	@SuppressWarnings("unchecked")
	public void playSound(Context context, String pdu_eid) {
		// The sound plays only when charge sounds are switched on and the id is absent from
		// mPlayedEmsgIds. Here only the presence of the id is checked, not its stored time;
		// entries expire only when clearExpiredPlayed runs after a later id plays.
		if(MessageUtils3.isChargeSoundsOpen(context)
			&& (pdu_eid == null || mPlayedEmsgIds.get(pdu_eid) == null)) {			
			boolean isCustom = true;
			String soundPath = MessageUtils3.getChargeSoundPath(context);
			// A stored path equal to the text "null" means no custom sound is set.
			if(soundPath.equals("null")) {				
				isCustom = false;
			}
			
			// A STOP_PLAY still pending from an earlier play would stop the new player early, so
			// it is cancelled first.
			myMessageHandler.removeMessages(STOP_PLAY);
			
			boolean prepared = false;
			try {
				// The previous player is released before being replaced, which frees its native
				// resources.
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				boolean isCustomChargeSoundsOpen = MessageUtils3.isCustomChargeSoundsOpen(context);
				// The bundled asset is used when there is no custom path or custom sounds are
				// switched off. If opening the asset fails, no data source is set, prepare throws
				// IllegalStateException, and the catch below leaves prepared false.
				if(!isCustom || !isCustomChargeSoundsOpen) {
					try {
						fileDescriptor = this.getContext().getAssets().openFd("SentMessage.mp3");
						mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(), fileDescriptor.getLength());
						fileDescriptor.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Uri uri = Uri.parse(soundPath);
					mediaPlayer.setDataSource(context, uri);
				}
				
				// The stream type must be set before prepare. The ring stream ties loudness to the
				// ring volume setting.
				audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
				Log.i("STREAM_RING", streamMaxVolume+"");
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				mediaPlayer.setVolume(1.0f * streamMaxVolume, 1.0f * streamMaxVolume);
				mediaPlayer.prepare();
				prepared = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// On any failure, the sound is skipped and the id is not recorded, so a later call
			// with the same id can try again.
			if (!prepared) {
				return;
			}
			mediaPlayer.start();
			// The sound is stopped after one second, so a longer sound is cut short.
			myMessageHandler.sendEmptyMessageDelayed(STOP_PLAY, 1000);
			
			// The expired ids are purged before the new one is stored with the current time.
			if (pdu_eid != null) {
				clearExpiredPlayed();
				
				mPlayedEmsgIds.put(pdu_eid, System.currentTimeMillis());
			}			
		}
	}
	
	/**
	 * Hides the left views, records whether the left button was showing and sets animPending only
	 * in that case. Step 100 is then scheduled after 100 ms, or 200 ms when firstAnim is set. The
	 * right button is not hidden here.
	 */
	public void prepareAnim() {
		leftWasVisible = leftButton.getVisibility() == View.VISIBLE;	
		animPending = leftWasVisible;
		leftButton.setVisibility(View.INVISIBLE);
		leftButtonAlpha.setVisibility(View.INVISIBLE);
		
		leftArrow.setVisibility(View.INVISIBLE);
		leftArrowAlpha.setVisibility(View.INVISIBLE);
				
		int delay = 100;
		if (firstAnim) {
			firstAnim = false;
			delay = 200;
		}
		animHandler.removeMessages(100);
		animHandler.sendEmptyMessageDelayed(100, delay);
	}

	/**
	 * Private code that playSound uses to stop its player.
	 */
	private static final int STOP_PLAY = 13;
	public Handler myMessageHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case STOP_PLAY:
					// STOP_PLAY is posted only after a player has been created and started, so
					// mediaPlayer is non-null here.
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					break;
					
				// HIDE_PROGRESS arrives 500 ms after the simulated progress reaches 100.
				// NO_RESULT_HIDE_PROGRESS is the 10-second timeout set by showProgress.
				case HIDE_PROGRESS:
				case NO_RESULT_HIDE_PROGRESS:
					hideProgress();
					break;

				default:
					break;
			}
		}
	};
	
	
	/*
	  * 以下模拟 发送进度条--不需要真实的时间属性；
	  * */
	int sentCount = 0;
	private Drawable progressDrawable;
	/**
	 * The title before sending. It is captured only when the current title is not already the
	 * sending text, so repeated calls keep the original.
	 */
	String savedTitle;
	

	/**
	 * The two progress drawables are loaded lazily and cached: blue when needShow is true, plain
	 * otherwise.
	 */
	private Drawable progressDrawableBlue;
	
	/**
	 * Requires mActivity and mRecipientsLayout to be set, and it registers the receivers on the
	 * first call.
	 */
	public void showProgress(boolean needShow){
		//style
		Rect bounds = sendProgressBar.getProgressDrawable().getBounds();
		
		if(needShow){
			if(progressDrawableBlue == null){
				progressDrawableBlue = appContext.getResources().getDrawable(R.drawable.progressbar_style_blue);
			}
			sendProgressBar.setProgressDrawable(progressDrawableBlue);
		}else{
			if(progressDrawable == null){
				progressDrawable = appContext.getResources().getDrawable(R.drawable.progressbar_style);								
			}
			sendProgressBar.setProgressDrawable(progressDrawable);
		}					
		
		// The old drawable's bounds are copied to the new drawable so that it draws in the same
		// place.
		sendProgressBar.getProgressDrawable().setBounds(bounds);
		// The 10-second timeout is restarted, so the bar is hidden even if the simulated progress
		// never reaches 100.
		myMessageHandler.removeMessages(NO_RESULT_HIDE_PROGRESS);
		myMessageHandler.sendEmptyMessageDelayed(NO_RESULT_HIDE_PROGRESS, 10000);
		
		// The recipient count comes from the editor while the editor is visible, and from the
		// activity otherwise. A count of 0 starts no runnable, and the bar stays until the
		// timeout.
		sentCount = (mRecipientsLayout.isRecipientsEditorVisible() 
				? mRecipientsLayout.mRecipientsEditor.constructContactsFromInput(false)
				: mActivity.getRecipients()).size();
		
		sendProgressBar.setVisibility(View.VISIBLE);
				
		String roll = appContext.getResources().getString(R.string.em_roll_outing);
		if(! roll.equals(titleView.getText().toString())){
			//set title and progress begin
			savedTitle = titleView.getText().toString();
		}
		/* 发送中....*/		
		setTitle(R.string.em_roll_outing);
		
		// MMS steps every 600 ms and SMS every 30 ms. Example for one recipient with a step of 3:
		// 34 ticks reach 102, and the next tick clamps the value to 100. That takes about 1 s for
		// SMS; for MMS it would take about 20 s, so the 10-second timeout hides the bar first.
		if(mActivity.mWorkingMessage.requiresMms()){
			stepTime = 600;			
		}else{
			stepTime = 30;
		}		
		
		logDebug("showProgress", "step_time="+stepTime+" sent_count="+sentCount+" mBerforTitleStr="+savedTitle);			
		if(sentCount == 1){
			progress = 0;
			maxProgress = 100;
			
			sendProgressBar.setProgress(progress);
			animHandler.post(progressRunnable);
			
		}else if(sentCount > 1){
			progress = 0;
			// maxProgress is 100 / n rounded up, and the runnable stops there. Example: 3
			// recipients give 100 % 3 = 1, so maxProgress = 34, and the bar stops at 34 without
			// posting HIDE_PROGRESS. 50 recipients give 2, which is below the step of 3, so
			// progressStep becomes max(1, 0) = 1.
			if(100%sentCount != 0){
				maxProgress = (100/sentCount)+1;
			}else{
				maxProgress = 100/sentCount;
			}
			
			if(maxProgress < progressStep){
				progressStep = Math.max(1, maxProgress/3);
			}
			sendProgressBar.setProgress(progress);
			animHandler.post(progressRunnable);			
		}
		
		/*
		 * 发送广播接收事件
		 * */
		
		IntentFilter sendStateFilter1 = null;
		// 注册广播
				if (sendStateReceiver == null) {
					// The null check keeps the receiver from being registered twice.
					// RECEIVER_NOT_EXPORTED admits only broadcasts from this app. If registration
					// throws, the field stays set and registration is not retried.
					sendStateFilter1 = new IntentFilter();
					sendStateFilter1.addAction(SmsReceiverService.MESSAGE_SENT_ACTION);
					sendStateReceiver = new NavigateTitleBar7$SendStateReceiver(this);
					logDebug("showProgress", "registerReceiver().....sendStateReceiver......");
					
					try {
						mActivity.registerReceiver(sendStateReceiver, sendStateFilter1, Context.RECEIVER_NOT_EXPORTED);
					} catch (Exception e) {
						logDebug("showProgress", "registerReceiver()..e="+e.getMessage());
						Log.e("error", "registerReceiver()..e="+e.getMessage());
					}
					
				}
				
				if (mmsSendStateReceiver == null) {
					IntentFilter mmsSendStateFilter1 = new IntentFilter();
					// The MMS receiver is registered separately on the transaction-completed
					// action, with the same once-only rule.
					mmsSendStateFilter1.addAction("android.intent.action.TRANSACTION_COMPLETED_ACTION");
					
					mmsSendStateReceiver = new NavigateTitleBar7$MmsSendStateReceiver(this);
					
					try {
						logDebug("showProgress", "registerReceiver()...mmsSendStateReceiver........");
						mActivity.registerReceiver(mmsSendStateReceiver, mmsSendStateFilter1, Context.RECEIVER_NOT_EXPORTED);
					} catch (Exception e) {
						logDebug("showProgress", "registerReceiver(). mms. e="+e.getMessage());
						Log.e("error", "registerReceiver(). mms .e="+e.getMessage());
					}
				}
	}
	
	/**
	 * Non-null from registration in showProgress until unregisterReceiver succeeds.
	 */
	public NavigateTitleBar7$SendStateReceiver sendStateReceiver;
    public NavigateTitleBar7$MmsSendStateReceiver mmsSendStateReceiver;
	
	//--------------------------------------------------------------------
	int progress = 0;
	/**
	 * maxProgress is where the simulated bar stops, progressStep is the increase per tick and
	 * stepTime is the delay between ticks in ms. showProgress lowers progressStep for many
	 * recipients, and nothing here raises it again.
	 */
	int maxProgress = 100;
	int progressStep = 3;
	int progressUnit = 1;
	int stepTime = 100;
	/**
	 * Runs on animHandler and reposts itself every stepTime while progress is below maxProgress.
	 * The last run clamps progress to maxProgress and, only when that value is 100, schedules
	 * HIDE_PROGRESS 500 ms later.
	 */
	Runnable progressRunnable = new Runnable() {
		
		@Override
		public void run() {
			boolean needPost = false;
			
			if(progress < maxProgress){
				progress += progressStep;
				needPost = true;
				
			}else{
				progress = maxProgress;
				if(progress >= 100){
					if(myMessageHandler != null){
						myMessageHandler.removeMessages(HIDE_PROGRESS);
						myMessageHandler.sendEmptyMessageDelayed(HIDE_PROGRESS, 500);
					}					
				}				
					
			}
			
			logDebug("progressRunnable", "[progressRunnable]progress="+progress+" need_post="+needPost);
			
			sendProgressBar.setProgress(progress);
			if(needPost){
				animHandler.postDelayed(progressRunnable, stepTime);
			}
		}
	};

	/**
	 * Debug log under one fixed tag, with the caller's tag as a prefix. Both receivers use it as
	 * well.
	 */
	static void logDebug(String tag, String log){
			Log.d("yyy", tag+"()-------"+log);
	}
	
	/**
	 * Each receiver is unregistered in its own try, so a failure on one does not skip the other. A
	 * field is cleared only after a successful unregister, so a later call retries a receiver
	 * whose unregister threw, including the case where mActivity is null.
	 */
	public void unregisterReceiver(){
		//防止多次注销接收器;
		try {
			if (sendStateReceiver != null) {
				logDebug("onDetachedFromWindow", "unregisterReceiver().....sendStateReceiver......");
				mActivity.unregisterReceiver(sendStateReceiver);
				sendStateReceiver = null;
			}
		} catch (Exception e) {
			logDebug("onDetachedFromWindow", "unregisterReceiver()... . .e="+e.getMessage());
			Log.e("error", "unregisterReceiver(). . .e="+e.getMessage());
		}
		
		try {
			if (mmsSendStateReceiver != null) {
				logDebug("onDetachedFromWindow", "unregisterReceiver().....mmsSendStateReceiver......");
				mActivity.unregisterReceiver(mmsSendStateReceiver);
				mmsSendStateReceiver = null;
			}
		} catch (Exception e) {
			logDebug("onDetachedFromWindow", "unregisterReceiver().. mms .e="+e.getMessage());
			Log.e("error", "unregisterReceiver(). mms .e="+e.getMessage());
		}
		
	}
}
