/*
 * Draws one conversation row. The user can swipe its left part leftward to uncover delete and
 * favorite buttons, or tap it to open the conversation. bind fills the texts from a
 * ConversationData, keeps the event Handler and registers the row with CacheHelper until unbind.
 * Touch events drag the left layout directly; on release the row snaps back or opens through
 * resetLeftView, and SlideHandler then covers the target distance in shrinking steps every 15 ms.
 * Which row is open lives in static state shared by all rows: RalvotoMessage.hasDelButShow,
 * positionOfViewDelBut and ConversationListAdapter.delButtonStates, all keyed by the Integer tag.
 * Opening one row closes the others through messages to the event Handler, and showIcon and
 * hitIcon animate an edit icon in and out.
 */
package org.ralvoto.messages.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import mobi.ralvoto.emoji.widget.EmojiTextView;

import org.ralvoto.messages.RalvotoMessage;
import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.data.ConversationObserver;
import org.ralvoto.messages.data.MessageItem;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.widget.ScrollOverListView;
import org.ralvoto.messages7pro.R;

/**
 * Requires bind before any touch or click, since eventHandler and conversationData are only set
 * there. It also requires an Integer tag holding the row position; every getTag cast unboxes it,
 * so a missing tag throws NullPointerException.
 */
public class ConversationListItem extends RelativeLayout implements
		View.OnClickListener, ConversationObserver {
	RelativeLayout leftLayout;
	RelativeLayout rightLayout;
	private RelativeLayout.LayoutParams bottomLineParams;
	private Runnable longPressRunnable;
	private boolean hasMoved;
	private float touchStartX;
	private float lastTouchX;
	private float lastTouchY;
	boolean longPressHandled;
	/**
	 * -1 when idle, 0 after a down, 2 once the finger has moved past the start threshold in either
	 * direction.
	 */
	int touchState;
	private Handler eventHandler;
	private final Handler postHandler;
	private final Handler animHandler;
	/**
	 * Length in milliseconds of the TranslateAnimations built by slideView.
	 */
	private static int slideDuration;
	private final boolean isEditable;
	private final String logTag;
	TextView fromView;
	private View bottomLine;
	private View unreadIcon;
	private TextView timeView;
	private EmojiTextView contentView;
	private Runnable pressedRunnable;
	private Button delDetailButton;
	private Button addToFavoriteButton;
	ConversationData conversationData;
	/**
	 * Distance in pixels the left part is pulled in from the screen edge when the row opens: two
	 * button widths plus one dp.
	 */
	int delBtnTotalWidth;
	/**
	 * Distance still to travel in the current slide; negative moves left, positive right, and
	 * slideItemOffset stops when it reaches 0.
	 */
	private int leftOffset;
	private final int dismissMargin;
	/**
	 * Set when a down only closed another row's buttons, so the move and up of that same gesture
	 * are ignored.
	 */
	private boolean skipNextTouch;
	ImageView detailButtonImage;
	ImageView editImage;
	LinearLayout leftHeadLayout;
	private boolean screenEnable;
	/**
	 * Left indent of the bottom line in dp, running between 30 without the edit icon and 67 with
	 * it.
	 */
	int iconMargin;
	/**
	 * True while this row's buttons are meant to be open; the delete and favorite clicks act only
	 * then.
	 */
	private boolean delBtnShown;
	final Context context;
	/**
	 * Pixels moved on the next slide tick: clampOffset of the remaining leftOffset, except in
	 * showDelBtnFast where it is the whole distance.
	 */
	int animatedOffset;

	static {
		ConversationListItem.slideDuration = 300;
	}

	/**
	 * All three constructors set the same defaults; only the superclass call differs.
	 */
	public ConversationListItem(final Context context) {
		super(context);
		this.isEditable = false;
		this.logTag = "abc";
		this.rightLayout = null;
		this.detailButtonImage = null;
		this.delBtnTotalWidth = 0;
		this.leftOffset = 0;
		this.animatedOffset = 0;
		this.dismissMargin = 10;
		this.skipNextTouch = false;
		this.screenEnable = false;
		this.iconMargin = 30;
		this.delBtnShown = false;
		this.postHandler = new Handler();
		this.animHandler = new SlideHandler();
		this.touchState = -1;
		this.longPressHandled = false;
		// context is assigned before computeDelBtnWidth because that method converts dp with
		// this.context.
		this.context = context;
		this.computeDelBtnWidth();
	}

	public ConversationListItem(final Context context, final AttributeSet set) {
		super(context, set);
		this.isEditable = false;
		this.logTag = "abc";
		this.rightLayout = null;
		this.detailButtonImage = null;
		this.delBtnTotalWidth = 0;
		this.leftOffset = 0;
		this.animatedOffset = 0;
		this.dismissMargin = 10;
		this.skipNextTouch = false;
		this.screenEnable = false;
		this.iconMargin = 30;
		this.delBtnShown = false;
		this.postHandler = new Handler();
		this.animHandler = new SlideHandler();
		this.touchState = -1;
		this.longPressHandled = false;
		this.context = context;
		this.computeDelBtnWidth();
	}

	public ConversationListItem(final Context context,
			final AttributeSet set, final int n) {
		super(context, set, n);
		this.isEditable = false;
		this.logTag = "abc";
		this.rightLayout = null;
		this.detailButtonImage = null;
		this.delBtnTotalWidth = 0;
		this.leftOffset = 0;
		this.animatedOffset = 0;
		this.dismissMargin = 10;
		this.skipNextTouch = false;
		this.screenEnable = false;
		this.iconMargin = 30;
		this.delBtnShown = false;
		this.postHandler = new Handler();
		this.animHandler = new SlideHandler();
		this.touchState = -1;
		this.longPressHandled = false;
		this.context = context;
		this.computeDelBtnWidth();
	}

	// Step size of one slide tick for the remaining distance.
	private static int clampOffset(int n) {
		// Far distances move a fifth per tick, middle ones a fixed 10, and short ones the whole
		// rest: 200 gives 40, 30 gives 10, 5 gives 5, -30 gives -10, -100 gives -20. Every result
		// has the sign of n and is never larger in size, so repeated steps land exactly on 0.
		if (n > 40) {
			n /= 5;
		} else if (n > 10) {
			n = 10;
		} else if (n <= -10) {
			if (n > -40) {
				n = -10;
			} else {
				n /= 5;
			}
		}
		return n;
	}

	private void computeDelBtnWidth() {
		this.delBtnTotalWidth = this.getResources()
				.getDimensionPixelSize(R.dimen.conversation_item_del_btn_width) * 2
				+ MessageUtils3.dipToPx(this.context, 1.0f);
	}

	private void slideView(final View view, final int n, final int n2,
			final int n3) {
		// Moves the view horizontally from x offset n2 to n3 over slideDuration. The listener then
		// applies visibility n (View.VISIBLE 0 or View.GONE 8) to the image that view carries.
		final TranslateAnimation translateAnimation = new TranslateAnimation(
				(float) n2, (float) n3, 0.0f, 0.0f);
		translateAnimation
				.setDuration((long) ConversationListItem.slideDuration);
		translateAnimation.setAnimationListener(new SlideAnimationListener(view, n));
		view.setAnimation((Animation) translateAnimation);
	}

	/**
	 * Closes every row recorded open in delButtonStates; with b false, this row's own entry is
	 * left alone. Each closed entry is set to false, and message 10002 carrying its position goes
	 * to the event Handler, which is how rows other than this view are closed. Example: entries
	 * {2: true, 5: true}, tag 5, b false: only position 2 is closed.
	 */
	private void hideOtherDelBtns(final boolean b) {
		final Integer n = (Integer) this.getTag();
		for (final Map.Entry<Integer, Boolean> entry : ConversationListAdapter.delButtonStates
				.entrySet()) {
			if (entry.getValue()
					&& (entry.getKey().intValue() != n.intValue() || b)) {
				final Message message = new Message();
				final Bundle data = new Bundle();
				data.putInt("position", (int) entry.getKey());
				message.setData(data);
				ConversationListAdapter.delButtonStates.put(entry.getKey(),
						false);
				message.what = 10002;
				this.eventHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Centers the time vertically. It goes at the parent's right edge when the detail button is
	 * GONE (8), and otherwise to the left of that button, with a 10 dp right margin. Rules 15, 11
	 * and 0 are RelativeLayout's CENTER_VERTICAL, ALIGN_PARENT_RIGHT and LEFT_OF.
	 */
	final void layoutTimeView() {
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				-2, -2);
		layoutParams.setMargins(0, 0, MessageUtils3.dipToPx(this.context, 10.0f), 0);
		layoutParams.addRule(15);
		if (8 == this.detailButtonImage.getVisibility()) {
			layoutParams.addRule(11);
		} else {
			layoutParams.addRule(0, R.id.btn_to_detail);
		}
		this.timeView.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
	}

	/**
	 * n is in dp. The shared params keep ALIGN_PARENT_BOTTOM (12), so the line stays at the row's
	 * bottom while only its left indent changes.
	 */
	private void setBottomLineMargin(final int n) {
		this.bottomLineParams.setMargins(MessageUtils3.dipToPx(this.context, (float) n), 0,
				0, 0);
		this.bottomLineParams.addRule(12);
		this.bottomLine
				.setLayoutParams((ViewGroup.LayoutParams) this.bottomLineParams);
		this.bottomLine.invalidate();
	}

	/**
	 * The favorite button is offered only when the conversation is not already a favorite. Showing
	 * re-attaches the click listeners that hiding removed.
	 */
	private void setDelButtonsVisible(final boolean b) {
		if (b) {
			this.delDetailButton.setVisibility(View.VISIBLE);
			this.delDetailButton.setOnClickListener((View.OnClickListener) this);
			if (!this.conversationData.isFavorite()) {
				this.addToFavoriteButton.setVisibility(View.VISIBLE);
				this.addToFavoriteButton.setOnClickListener((View.OnClickListener) this);
			}
		} else {
			this.delDetailButton.setVisibility(View.GONE);
			this.addToFavoriteButton.setVisibility(View.GONE);
			this.delDetailButton.setOnClickListener((View.OnClickListener) null);
			this.addToFavoriteButton.setOnClickListener((View.OnClickListener) null);
		}
	}

	/**
	 * Fills the row for one conversation and keeps eventHandler for all later messages. The sender
	 * line's right margin reserves room for the timestamp: its measured width plus 10 dp in icon
	 * mode or 28 dp otherwise, and 0 when no timestamp is produced. The row then listens to
	 * CacheHelper so onUpdate can refresh names.
	 */
	public final void bind(final Context context, final ConversationData conversationData,
			final Handler eventHandler) {
		this.eventHandler = eventHandler;
		this.conversationData = conversationData;
		System.currentTimeMillis();
		this.fromView.setText((CharSequence) this.conversationData.getRecipients()
				.formatNames(", "));
		final boolean smsEmoji = MessageUtils3.isSmsEmoji(this.context);
		this.contentView.setEmojiEnabled(smsEmoji);
		this.contentView.setText((CharSequence) MessageItem
				.formatSnippet(this.conversationData.getSnippet()));
		final String formatTimestamp = MessageUtils3.formatTimestamp(this.context,
				this.conversationData.getDate());
		this.timeView.setText((CharSequence) formatTimestamp);
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				-1, -2);
		int n;
		if (formatTimestamp != null) {
			if (ConversationListAdapter.iconMode) {
				n = (int) (MessageUtils3
						.measureTextWidth(formatTimestamp, this.context
								.getResources().getDimension(
										R.dimen.conversation_item_time_text_size))
						+ MessageUtils3.dipToPx(this.context, 10.0f));
			} else {
				n = (int) (MessageUtils3
						.measureTextWidth(formatTimestamp, this.context
								.getResources().getDimension(
										R.dimen.conversation_item_time_text_size))
						+ MessageUtils3.dipToPx(this.context, 28.0f));
			}
		} else {
			n = 0;
		}
		layoutParams.setMargins(0, 0, n, 0);
		this.fromView.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
		this.unreadIcon
				.setVisibility((!this.conversationData.isUnread()) ? View.GONE
						: View.VISIBLE);
		CacheHelper.addListener((ConversationObserver) this);
	}

	public ConversationData getConversationData() {
		return this.conversationData;
	}

	/**
	 * Snaps the left part straight back to span 0 to the screen width, without the stepped slide,
	 * and marks this row closed in the shared state.
	 */
	public void hitDelBtnFast() {
		RalvotoMessage.hasDelButShow = false;
		final Integer n = (Integer) this.getTag();
		ConversationListAdapter.delButtonStates.put(n, false);
		this.leftLayout.layout(0, this.leftLayout.getTop(),
				MessageUtils3.getScreenWidth(this.context),
				this.leftLayout.getBottom());
		this.setDelButtonsVisible(false);
	}

	/**
	 * Leaves edit mode. Without screenEnable, the head slides left by the edit icon's width plus
	 * its margin and hides the icon when done, the right part slides in from the right, and
	 * message 4 shrinks the bottom line indent from 67 to 30 dp. With screenEnable it only hides
	 * the icon and sets the indent to 30.
	 */
	public void hitIcon() {
		this.setFocusable(false);
		// The detail button is shown before the slide, so layoutTimeView already places the time
		// to its left.
		this.detailButtonImage.setVisibility(View.VISIBLE);
		this.layoutTimeView();
		if (!this.screenEnable) {
			this.iconMargin = 67;
			this.animHandler.sendEmptyMessage(4);
			final int n = -(this.editImage.getWidth() + this.context
					.getResources().getDimensionPixelSize(
							R.dimen.rotate_edit_img_margin_left));
			this.slideView((View)this.leftHeadLayout, 8, 0, n);
			this.slideView((View) this.rightLayout, 0,
					this.detailButtonImage.getWidth() + MessageUtils3.dipToPx(this.context, 10.0f), 0);
		} else {
			this.editImage.setVisibility(View.GONE);
			this.setBottomLineMargin(30);
		}
	}

	public void onClick(final View view) {
		// The edit icon opens this row's buttons when no row is open; otherwise it closes every
		// open row, this one included.
		switch (view.getId()) {
		case R.id.img_edit:
			if (!RalvotoMessage.hasDelButShow) {
				this.showDelDetailBtn();
			} else {
				this.hideOtherDelBtns(true);
				RalvotoMessage.hasDelButShow = false;
			}
			break;
		case R.id.btn_del_detail:
			// Both buttons act only while delBtnShown is true. Each clears the shared open-row
			// state and hides the buttons, so no row stays marked open after the action.
			if (this.delBtnShown) {
				// The delete dialog is shown only if one exists; the thread deletion is asked for
				// either way.
				if (RalvotoMessage.mDialogDelete != null) {
					RalvotoMessage.mDialogDelete.show();
				}
				RalvotoMessage.confirmDeleteThread(this.conversationData.getThreadId(),
						RalvotoMessage.mQueryHandler);
				ConversationListAdapter.delButtonStates.put((Integer) this.getTag(),
						false);
				RalvotoMessage.hasDelButShow = false;
				this.skipNextTouch = false;
				this.delBtnShown = false;
				this.setDelButtonsVisible(false);
			}
			break;
		case R.id.btn_add_to_favorite:
			// Message 1007 carries the thread id and is sent only after the row has been closed.
			if (this.delBtnShown) {
				final Message message = new Message();
				final Bundle data = new Bundle();
				data.putLong("threadId", this.conversationData.getThreadId());
				message.what = 1007;
				message.setData(data);
				ConversationListAdapter.delButtonStates.put((Integer) this.getTag(),
						false);
				RalvotoMessage.hasDelButShow = false;
				this.skipNextTouch = false;
				this.delBtnShown = false;
				this.setDelButtonsVisible(false);
				this.eventHandler.sendMessage(message);
			}
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.fromView = (TextView) this.findViewById(R.id.from);
		this.rightLayout = (RelativeLayout) this
				.findViewById(R.id.converlistitem_right_layout);
		this.detailButtonImage = (ImageView) this.rightLayout
				.findViewById(R.id.btn_to_detail);
		this.unreadIcon = this.findViewById(R.id.unread_icon);
		this.contentView = (EmojiTextView) this.findViewById(R.id.msg_content);
		this.timeView = (TextView) this.findViewById(R.id.msg_time);
		(this.editImage = (ImageView) this.findViewById(R.id.img_edit))
				.setOnClickListener((View.OnClickListener) this);
		this.delDetailButton = (Button) this.findViewById(R.id.btn_del_detail);
		this.addToFavoriteButton = (Button) this
				.findViewById(R.id.btn_add_to_favorite);
		this.delDetailButton.setOnClickListener((View.OnClickListener) this);
		this.addToFavoriteButton.setOnClickListener((View.OnClickListener) this);
		this.leftLayout = (RelativeLayout) this.findViewById(R.id.layout_left);
		this.leftHeadLayout = (LinearLayout) this
				.findViewById(R.id.layout_left_head);
		this.bottomLine = this.findViewById(R.id.iteam_bottom_line);
		// MATCH_PARENT width and 1 dp height; setBottomLineMargin reuses this one object and
		// changes only its margin.
		this.bottomLineParams = new RelativeLayout.LayoutParams(-1,
				MessageUtils3.dipToPx(this.context, 1.0f));
		this.fromView.getPaint().setFakeBoldText(true);
	}

	/**
	 * Sends message 10003 with the thread id; ItemClickRunnable calls this after the pressed-state
	 * delay of a tap.
	 */
	public void onItemClick() {
		Log.i("abc", "---------------onitemclick");
		final Message message = new Message();
		final Bundle data = new Bundle();
		data.putLong("threadId", this.conversationData.getThreadId());
		message.what = 10003;
		message.setData(data);
		this.eventHandler.sendMessage(message);
	}

	public void onItemLongClick() {
	}

	/**
	 * While the edit icon is GONE, this drags the left part with the finger and decides on up or
	 * cancel whether the row opens, closes or counts as a tap. n is always 1 here, so every n != 0
	 * is true. While the edit icon shows, a down only closes any open row, and every event returns
	 * false.
	 */
	public boolean onTouchEvent(final MotionEvent motionEvent) {
		int n = 1;
		if (this.editImage.getVisibility() == View.GONE) {
			switch (motionEvent.getAction()) {
			// ACTION_DOWN arms the long-press task after at least 180 ms. If another row is open,
			// this touch only closes it, and skipNextTouch makes the rest of the gesture ignored.
			case 0:
			{
				this.touchState = 0;
				this.touchStartX = motionEvent.getX();
				if (this.longPressRunnable == null) {
					this.longPressRunnable = new ConversationItemPressTask();
				}
				int tapTimeout;
				if (ViewConfiguration.getTapTimeout() < 180) {
					tapTimeout = 180;
				} else {
					tapTimeout = ViewConfiguration.getTapTimeout();
				}
				this.postDelayed(this.longPressRunnable, (long) tapTimeout);
				if (RalvotoMessage.positionOfViewDelBut != (int) this.getTag()
						&& RalvotoMessage.hasDelButShow) {
					this.hideOtherDelBtns(true);
					RalvotoMessage.hasDelButShow = false;
					this.skipNextTouch = true;
					return true;
				}
				this.skipNextTouch = false;
				this.lastTouchX = motionEvent.getX();
				this.lastTouchY = motionEvent.getY();
				break;
			}
			case 2:{
				if (this.skipNextTouch) {
					return false;
				}
				// Horizontal movement must exceed 20 px before the first slide, then only 1 px.
				// lastTouchX is updated only when the row moves, so the first step is the whole
				// distance: 25 px left moves the left part 25 px at once.
				final float x = motionEvent.getX();
				final float y = motionEvent.getY();
				final int n2 = (int) (x - this.lastTouchX);
				final int n3 = (int) Math.abs(x - this.lastTouchX);
				final int n4 = (int) Math.abs(y - this.lastTouchY);
				int n5;
				if (n3 > ((!this.hasMoved) ? 20 : 1)) {
					n5 = 1;
				} else {
					n5 = 0;
				}
				int n6;
				if (n4 > ((!this.hasMoved) ? 20 : 1)) {
					n6 = n;
				} else {
					n6 = 0;
				}
				if (n5 != 0) {
					this.touchState = 2;
					this.setPressed(false);
					// Moves only while the right edge stays left of the screen edge, so the row
					// cannot go right of its rest place, and only when no other row is the open
					// one.
					if (this.leftLayout.getRight() + n2 < MessageUtils3
							.getScreenWidth(this.context)
							&& (!RalvotoMessage.hasDelButShow
									|| RalvotoMessage.positionOfViewDelBut == (int) this
											.getTag())) {
						// The buttons become visible as the drag uncovers them.
						this.setDelButtonsVisible(n != 0);
						this.leftLayout.layout(n2
								+ this.leftLayout.getLeft(),
								this.leftLayout.getTop(), n2
										+ this.leftLayout.getRight(),
								this.leftLayout.getBottom());
					}
					this.lastTouchX = x;
					this.lastTouchY = y;
					if (!this.hasMoved) {
						this.hasMoved = true;
					}
					ScrollOverListView.mHasItemMoveX = n != 0;
				} else if (n6 != 0 && !this.hasMoved) {
					this.touchState = 2;
					this.setPressed(false);
					ScrollOverListView.mHasItemMoveX = false;
				}
				break;
			}
			// ACTION_CANCEL settles the row like an up, but never counts as a tap.
			case 3:{
				this.setPressed(false);
				this.removeCallbacks(this.longPressRunnable);
				this.longPressHandled = false;
				this.touchState = -1;
				if (this.skipNextTouch) {
					this.hasMoved = false;
					return false;
				}
				boolean b;
				// b is true when the left part was dragged less than a third of one button width
				// from the screen edge, so release closes instead of opening. Example: width 1080,
				// button 150 px: a right edge above 1030 counts as closed.
				if (this.leftLayout.getRight() > MessageUtils3
						.getScreenWidth(this.context)
						- this.getResources()
								.getDimensionPixelSize(
										R.dimen.conversation_item_del_btn_width)
						/ 3) {
					b = (n != 0);
				} else {
					b = false;
				}
				// After a drag: if this row is the open one and not pushed nearly closed, it
				// finishes opening. If another row is open, or this one is nearly closed, every
				// recorded row closes. If none was open, a short drag snaps back, and a longer one
				// opens this row and records it as the open row.
				if (this.hasMoved) {
					if (RalvotoMessage.hasDelButShow) {
						if (RalvotoMessage.positionOfViewDelBut == (int) this
								.getTag() && !b) {
							this.resetLeftView(n != 0);
						} else {
							this.hideOtherDelBtns(n != 0);
							RalvotoMessage.hasDelButShow = false;
						}
					} else if (b) {
						this.resetLeftView(false);
					} else {
						this.showOnlyDelDetailBtn();
						RalvotoMessage.hasDelButShow = (n != 0);
						RalvotoMessage.positionOfViewDelBut = (int) this
								.getTag();
					}
					this.hasMoved = false;
				} else {
					// A cancel without a drag slides the row back to rest.
					this.resetLeftView(false);
				}
				ScrollOverListView.mHasItemMoveX = false;
				break;
				}
			// ACTION_UP uses the same release rules as cancel, and without a drag it may become a
			// click.
			case 1:{
				this.touchState = -1;
				this.setPressed(false);
				// The long-press timer ends with the touch, so it cannot mark the next tap.
				this.removeCallbacks(this.longPressRunnable);
				if (this.skipNextTouch) {
					this.hasMoved = false;
					return false;
				}
				boolean b2;
				if (this.leftLayout.getRight() > MessageUtils3
						.getScreenWidth(this.context)
						- this.getResources()
								.getDimensionPixelSize(
										R.dimen.conversation_item_del_btn_width)
						/ 3) {
					b2 = (n != 0);
				} else {
					b2 = false;
				}
				if (this.hasMoved) {
					if (RalvotoMessage.hasDelButShow) {
						if (RalvotoMessage.positionOfViewDelBut == (int) this
								.getTag() && !b2) {
							this.resetLeftView(n != 0);
						} else {
							this.hideOtherDelBtns(n != 0);
							RalvotoMessage.hasDelButShow = false;
						}
					} else if (b2) {
						this.resetLeftView(false);
					} else {
						this.showOnlyDelDetailBtn();
						RalvotoMessage.hasDelButShow = (n != 0);
						RalvotoMessage.positionOfViewDelBut = (int) this
								.getTag();
					}
					this.hasMoved = false;
					ScrollOverListView.mHasItemMoveX = false;
					this.longPressHandled = false;
					break;
				}
				// A tap while a row is open only closes it. Otherwise, unless the long-press task
				// already ran, the row shows pressed and posts ItemClickRunnable after at least 85
				// ms, replacing any pending one so one tap gives one click.
				if (RalvotoMessage.hasDelButShow) {
					this.hideOtherDelBtns(n != 0);
					RalvotoMessage.hasDelButShow = false;
				} else if (!this.longPressHandled) {
					this.setPressed(n != 0);
					if (this.pressedRunnable != null) {
						this.removeCallbacks(this.pressedRunnable);
					}
					this.pressedRunnable = new ItemClickRunnable();
					int pressedStateDuration;
					if (ViewConfiguration.getPressedStateDuration() < 85) {
						pressedStateDuration = 85;
					} else {
						pressedStateDuration = ViewConfiguration
								.getPressedStateDuration();
					}
					this.postDelayed(this.pressedRunnable,
							(long) pressedStateDuration);
					Log.i("abc",
							"-------------pressedStateDuration"
									+ pressedStateDuration);
				} else {
					this.onItemLongClick();
				}
				ScrollOverListView.mHasItemMoveX = false;
				this.longPressHandled = false;
				return false;
				}
			// Any other action code slides the row back to rest, unless the gesture is being
			// skipped.
			default:
				this.longPressHandled = false;
				this.touchState = -1;
				if (this.skipNextTouch) {
					this.hasMoved = false;
					return false;
				}
				this.resetLeftView(false);
				ScrollOverListView.mHasItemMoveX = false;
				break;
			}
			return true;
		} else {
			switch (motionEvent.getAction()) {
			case 0:
				if (RalvotoMessage.hasDelButShow) {
					this.hideOtherDelBtns(n != 0);
					RalvotoMessage.hasDelButShow = false;
				}
				return false;
			default:
				return false;
			}
		}
	}

	/**
	 * Posts the refresh to postHandler, the Handler made on the thread that built the view,
	 * instead of touching fromView inside the callback.
	 */
	public void onUpdate(final CacheHelper cacheHelper) {
		this.postHandler.post((Runnable) new ConversationItemUpdateTask());
	}

	/**
	 * Starts a stepped slide to the open or closed position. Open ends with the right edge at the
	 * screen width minus delBtnTotalWidth, and closed with it at the screen width. The gap from
	 * the current right edge becomes leftOffset, which SlideHandler message 1 or 0 walks. Example:
	 * width 1080, delBtnTotalWidth 301, right edge 1080: leftOffset -301, first step -60.
	 */
	public void resetLeftView(final boolean delBtnShown) {
		this.delBtnShown = delBtnShown;
		if (!RalvotoMessage.sIsEdit) {
			this.eventHandler.sendEmptyMessage(1004);
		}
		if (delBtnShown) {
			RalvotoMessage.hasDelButShow = true;
			this.leftOffset = MessageUtils3.getScreenWidth(this.context)
					- this.delBtnTotalWidth
					- this.leftLayout.getRight();
			this.animatedOffset = clampOffset(this.leftOffset);
			this.animHandler.sendEmptyMessage(1);
		} else {
			this.leftOffset = MessageUtils3.getScreenWidth(this.context)
					- this.leftLayout.getRight();
			this.animatedOffset = clampOffset(this.leftOffset);
			this.animHandler.sendEmptyMessage(0);
		}
	}

	public void setScreenEnable(final boolean screenEnable) {
		this.screenEnable = screenEnable;
	}

	/**
	 * Opens the row in one tick: animatedOffset is the whole leftOffset, so the first
	 * slideItemOffset reaches 0 and shows the buttons. Unlike resetLeftView, it sends no 1004 and
	 * does not close other rows.
	 */
	public void showDelBtnFast() {
		this.delBtnShown = true;
		RalvotoMessage.hasDelButShow = true;
		final Integer n = (Integer) this.getTag();
		ConversationListAdapter.delButtonStates.put(n, true);
		this.leftOffset = MessageUtils3.getScreenWidth(this.context)
				- this.delBtnTotalWidth
				- this.leftLayout.getRight();
		this.animatedOffset = this.leftOffset;
		this.animHandler.sendEmptyMessage(1);
	}

	/**
	 * Makes the buttons visible before the slide starts, then records this row as open and closes
	 * every other one.
	 */
	public void showDelDetailBtn() {
		final Integer n = (Integer) this.getTag();
		this.setDelButtonsVisible(true);
		this.resetLeftView(true);
		ConversationListAdapter.delButtonStates.put(n, true);
		this.hideOtherDelBtns(false);
	}

	/**
	 * Enters edit mode, the reverse of hitIcon. The head slides in from the left, the right part
	 * slides right and hides the detail button when done, and message 3 widens the bottom line
	 * indent from 30 to 67 dp. With screenEnable, the end state is set directly.
	 */
	public void showIcon() {
		this.editImage.setVisibility(View.VISIBLE);
		this.setFocusableInTouchMode(true);
		this.setFocusable(true);
		if (!this.screenEnable) {
			this.iconMargin = 30;
			this.animHandler.sendEmptyMessage(3);
			final int n = -(this.editImage.getWidth() + this.context
					.getResources().getDimensionPixelSize(
							R.dimen.rotate_edit_img_margin_left));
			this.slideView((View) this.leftHeadLayout, 0, n, 0);
			this.slideView((View) this.rightLayout, 8, 0,
				this.detailButtonImage.getWidth() + MessageUtils3.dipToPx(this.context, 10.0f));
		} else {
			this.editImage.setVisibility(View.VISIBLE);
			this.detailButtonImage.setVisibility(View.GONE);
			this.layoutTimeView();
			this.setBottomLineMargin(67);
		}
	}

	/**
	 * Like showDelDetailBtn, but leaves button visibility to the end of the slide or to the drag
	 * that already showed them.
	 */
	public void showOnlyDelDetailBtn() {
		final Integer n = (Integer) this.getTag();
		this.resetLeftView(true);
		ConversationListAdapter.delButtonStates.put(n, true);
		this.hideOtherDelBtns(false);
	}

	public final void unbind() {
		// Balances the addListener in bind.
		CacheHelper.removeListener((ConversationObserver) this);
	}

	/**
	 * Runs after the long-press delay if the finger is still down; its flag makes the up call
	 * onItemLongClick instead of posting a click.
	 */
	class ConversationItemPressTask implements Runnable {
		public void run() {
			ConversationListItem.this.longPressHandled = true;
		}
	}

	class ConversationItemUpdateTask implements Runnable {
		public void run() {
			// Skipped until bind has set conversationData; only the recipient names are refreshed.
			if (ConversationListItem.this.conversationData != null) {
				ConversationListItem.this.fromView
						.setText(ConversationListItem.this.conversationData
								.getRecipients().formatNames(", "));
			}
		}
	}

	/**
	 * Posted by the up handler after the pressed-state delay of a tap.
	 */
	class ItemClickRunnable implements Runnable {
		public void run() {
			ConversationListItem.this.onItemClick();
		}
	}

	class SlideAnimationListener implements Animation.AnimationListener {
		private final View animatedView;
		/**
		 * A View visibility constant, applied when the slide ends.
		 */
		private final int visible;

		public SlideAnimationListener(final View animatedView, final int visible) {
			this.visible = visible;
			this.animatedView = animatedView;
		}

		public void onAnimationEnd(final Animation animation) {
			// The right part shows or hides the detail button, the left head the edit icon.
			if (this.animatedView == ConversationListItem.this.rightLayout) {
				ConversationListItem.this.detailButtonImage
						.setVisibility(this.visible);
				ConversationListItem.this.layoutTimeView();
			} else {
				ConversationListItem.this.editImage
						.setVisibility(this.visible);
			}
		}

		public void onAnimationRepeat(final Animation animation) {
		}

		public void onAnimationStart(final Animation animation) {
		}
	}

	/**
	 * Messages 0 and 1 drive the row slide, while 3 and 4 drive the bottom line indent. Each step
	 * re-sends its own message until the target is reached.
	 */
	class SlideHandler extends Handler {
		public void handleMessage(final Message message) {
			switch (message.what) {
			case 0:
			case 1:
				this.slideItemOffset(message.what);
				break;
			case 3:
				// Widen the bottom line indent step by step while the edit icon comes in.
				ConversationListItem.this.iconMargin += 7;
				// From 30 the indent goes 37, 44, 51, 58, 65, then the next value 72 is capped to
				// 67.
				if (ConversationListItem.this.iconMargin < 67) {
					ConversationListItem.this
							.setBottomLineMargin(ConversationListItem.this.iconMargin);
					sendEmptyMessageDelayed(3, 5L);
				} else {
					ConversationListItem.this.iconMargin = 67;
					ConversationListItem.this.setBottomLineMargin(67);
				}
				break;
			case 4:
				// Narrow the bottom line indent step by step while the edit icon goes away.
				ConversationListItem.this.iconMargin -= 5;
				// From 67 the indent goes 62, 57 and down to 32, then 27 is raised to 30.
				if (ConversationListItem.this.iconMargin > 30) {
					ConversationListItem.this
							.setBottomLineMargin(ConversationListItem.this.iconMargin);
					sendEmptyMessageDelayed(4, 5L);
				} else {
					ConversationListItem.this.iconMargin = 30;
					ConversationListItem.this.setBottomLineMargin(30);
				}
				break;
			default:
				break;
			}
		}

		// Moves the left part one step; 0 closes the item, 1 opens the buttons.
		protected void slideItemOffset(final int n) {
			final RelativeLayout left = ConversationListItem.this.leftLayout;
			final int step = ConversationListItem.this.animatedOffset;
			left.layout(left.getLeft() + step, left.getTop(),
					left.getRight() + step, left.getBottom());
			ConversationListItem.this.leftOffset -= step;
			// Stops when the distance is covered or a step is 0, then shows the buttons for an
			// opening slide and hides them for a closing one. Example: leftOffset 25 moves 10,
			// then 10, then 5, and stops.
			if (ConversationListItem.this.leftOffset != 0 && step != 0) {
				ConversationListItem.this.animatedOffset = clampOffset(ConversationListItem.this.leftOffset);
				sendEmptyMessageDelayed(n, 15L);
			} else {
				ConversationListItem.this.setDelButtonsVisible(n == 1);
			}
		}
	}
}
