/*
 * Swipeable row of the favorites list: it shows a conversation's names, snippet, time and unread
 * marker, lets the user drag its left panel sideways to reveal a remove button, and switches
 * between normal and edit mode with slide animations. State shared between rows lives in static
 * fields: FavoriteListAdapter.delButtonStates per position, FavoritesActivity.hasDelButShow and
 * positionOfViewDelBut for the row whose button is open, and ScrollOverListView.mHasItemMoveX to
 * stop list scrolling during a drag. Requests go out as Messages through the handler given to
 * bind, so onFinishInflate and then bind must run before touches or clicks. The row reads its list
 * position from its tag, which must be an Integer.
 */
package org.ralvoto.messages.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

import mobi.ralvoto.emoji.widget.EmojiTextView;

import org.ralvoto.messages.activity.FavoritesActivity;
import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.data.ConversationObserver;
import org.ralvoto.messages.data.MessageItem;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.widget.ScrollOverListView;
import org.ralvoto.messages7pro.R;

public class FavoriteListItem extends RelativeLayout implements
		View.OnClickListener, ConversationObserver {

	private final String tag = "abc";
	/**
	 * Length in milliseconds of every translate animation built by slideView.
	 */
	private static int slideDuration = 300;
	private final boolean longPressEnabled = false;
	TextView fromView;
	private EmojiTextView contentView;
	private TextView timeView;
	private View unreadIcon;
	RelativeLayout rightLayout = null;
	ImageView rightIcon = null;
	ImageView editImage;
	private Button removeButton;
	RelativeLayout leftLayout;
	LinearLayout leftHeadLayout;
	private float downX;
	private float lastX;
	private float lastY;
	/**
	 * Distance from the panel's right edge to its target edge; clampedOffset holds the step
	 * derived from it.
	 */
	private int leftOffset = 0;
	int clampedOffset = 0;
	private final int minStep = 10;
	/**
	 * Set when a down only closes another row's button; the remaining move, up and cancel events
	 * of that gesture then do nothing.
	 */
	private boolean consumed = false;
	/**
	 * Becomes true once a drag passes the 20 px start threshold, after which a 1 px change counts
	 * as movement; up and cancel reset it.
	 */
	private boolean isMoving;
	private boolean screenEnabled = false;
	final Context context;
	ConversationData conversation;
	int bottomLineMargin = 30;
	private boolean delButShown = false;
	private Runnable pressedRunnable;
	private Runnable pressRunnable;
	private RelativeLayout.LayoutParams bottomLineParams;
	public static final int ITEAM_BOTTOM_LINE_MAX_MARGIN = 67;
	public static final int ITEAM_BOTTOM_LINE_MIN_MARGIN = 30;
	private View bottomLine;
	private final Handler mainHandler = new Handler();
	private final Handler slideHandler = new SwipeHandler(this);
	private Handler listHandler;

	/**
	 * Written only in onTouchEvent: -1 when idle, 0 after a down, 2 once the finger has moved.
	 */
	int touchState = -1;
	boolean ignoreLongPress = false;

	public FavoriteListItem(Context context) {
		super(context);
		
		this.context = context;
	}

	public FavoriteListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}

	public FavoriteListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
	}

	/**
	 * Keeps small offsets, caps the middle range at 10 and divides large ones by 5. Example: 100
	 * gives 20, 25 gives 10, 5 gives 5, -25 gives -10 and -100 gives -20.
	 */
	private static int clampOffset(int offset) {
		int clampedOffset;
		if (offset > 40) {
			clampedOffset = offset / 5;
		} else if (offset > 10) {
			clampedOffset = 10;
		} else if (offset > -10) {
			clampedOffset = offset;
		} else if (offset > -40) {
			clampedOffset = -10;
		} else {
			clampedOffset = offset / 5;
		}

		return clampedOffset;
	}

	/**
	 * Places the time 10 dp from the right and vertically centred, against the parent's right edge
	 * when the detail icon is gone and left of it otherwise; call it after rightIcon's visibility
	 * changes.
	 */
	final void layoutTimeView() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		lp.setMargins(0, 0, MessageUtils3.dipToPx(context, 10), 0);

		lp.addRule(RelativeLayout.CENTER_VERTICAL);

		if (View.GONE == rightIcon.getVisibility()) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			lp.addRule(RelativeLayout.LEFT_OF, R.id.btn_to_detail);
		}
		timeView.setLayoutParams(lp);
	}

	/**
	 * Builds a horizontal translate from the from to the to pixel offset and gives the listener
	 * the view and the visibility to apply at the end.
	 */
	private void slideView(View v, int onAnimationEndVis, int from, int to) {
		TranslateAnimation ta = new TranslateAnimation(from, to, 0, 0);
		ta.setDuration(FavoriteListItem.slideDuration);
		ta.setAnimationListener(new FavoriteItemAnimationListener(this, v,
				onAnimationEndVis));
		v.setAnimation(ta);
	}

	/**
	 * Closes every open delete button recorded in the shared map, skipping this row's own entry
	 * unless includeCurItem is true.
	 */
	private void hideOtherDelButtons(boolean includeCurItem) {
		// 隐藏其他Item的删除按钮
		Iterator iterator = FavoriteListAdapter.delButtonStates.entrySet()
				.iterator();
		Integer selectedIndex = (Integer) getTag();
		while (iterator.hasNext()) {
			Map.Entry mEntry = (Map.Entry) iterator.next();
			// Only entries that are true are changed. Replacing the value of an existing key is
			// not a structural change, so the iterator stays valid.
			if (((Boolean) mEntry.getValue()).booleanValue()) {
				if (((Integer) mEntry.getKey()).intValue() != selectedIndex
						.intValue()
						|| includeCurItem == true) { // 其他item删除按钮显示
					// 发消息，让其他item,隐藏自己删除按钮
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("position", ((Integer) mEntry.getKey())
							.intValue());
					msg.setData(data);
					FavoriteListAdapter.delButtonStates.put(
							(Integer) mEntry.getKey(), new Boolean(false));

					// Each closed position is sent to the list handler with code 18002 and the
					// position in its data.
					msg.what = 18002;

					listHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Converts the dp value to pixels for the divider's left margin and reapplies the params
	 * created in onFinishInflate, so inflation must have finished first.
	 */
	void setBottomLineMargin(int dpMargin) {
		bottomLineParams.setMargins(MessageUtils3.dipToPx(context, dpMargin),
				0, 0, 0);
		bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLine.setLayoutParams(bottomLineParams);
		bottomLine.invalidate();
	}

	/**
	 * The click listener is removed while the button is hidden, so a gone button cannot reach
	 * onClick.
	 */
	void setRemoveButtonVisible(boolean visibility) {
		if (visibility) {
			removeButton.setVisibility(View.VISIBLE);
			removeButton.setOnClickListener(this);
		} else {
			removeButton.setVisibility(View.GONE);
			removeButton.setOnClickListener(null);
		}
	}

	/**
	 * Fills the row and keeps the handler for later messages. The name's right margin reserves the
	 * measured time width plus 10 dp in icon mode or 28 dp otherwise; at density 1, a 60 px time
	 * gives 70 or 88 px. The row stays registered with CacheHelper until unbind.
	 */
	public final void bind(Context context, ConversationData conversation,
			Handler handler) {
		listHandler = handler;
		this.conversation = conversation;
		System.currentTimeMillis();
		fromView.setText(this.conversation.getRecipients().formatNames(", "));
		boolean isEnableEmoji = MessageUtils3.isSmsEmoji(this.context);
		contentView.setEmojiEnabled(isEnableEmoji);
		String snippet = MessageItem.formatSnippet(this.conversation
				.getSnippet());
		contentView.setText(snippet);
		String v = MessageUtils3.formatTimestamp(this.context,
				this.conversation.getDate());
		timeView.setText(v);
		RelativeLayout.LayoutParams lp_sendername = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Resources res = this.context.getResources();
		int right_margin;
		if (FavoriteListAdapter.iconMode) {
			right_margin = (int) (MessageUtils3.measureTextWidth(v,
					res.getDimension(R.dimen.conversation_item_time_text_size)) + MessageUtils3
					.dipToPx(this.context, 10));
		} else {
			right_margin = (int) (MessageUtils3.measureTextWidth(v,
					res.getDimension(R.dimen.conversation_item_time_text_size)) + MessageUtils3
					.dipToPx(this.context, 28));
		}
		lp_sendername.setMargins(0, 0, right_margin, 0);
		fromView.setLayoutParams(lp_sendername);
		unreadIcon.setVisibility(this.conversation.isUnread() ? View.VISIBLE
				: View.GONE);
		CacheHelper.addListener(this);
	}

	public ConversationData getConversationData() {
		return conversation;
	}

	/**
	 * Closes the button with no animation: it clears the global flag and this position's entry,
	 * then lays the panel back from x 0 across the full screen width.
	 */
	public void hitDelBtnFast() {
		FavoritesActivity.hasDelButShow = false;
		Integer tag = (Integer) getTag();
		FavoriteListAdapter.delButtonStates.put(tag, new Boolean(false));
		leftLayout.layout(0, leftLayout.getTop(), MessageUtils3
				.getScreenWidth(context), leftLayout.getBottom());
		setRemoveButtonVisible(false);
	}

	/**
	 * Leaves edit mode. When screenEnabled is false it animates: slideHandler gets message 4, the
	 * head slides left by its margin plus the edit image width and hides, and the right layout
	 * slides in from the icon width plus 10 dp. Otherwise the edit image is hidden and the divider
	 * margin is set to 30 at once.
	 */
	public void hitIcon() {
		setFocusable(false);
		this.leftLayout
				.setBackgroundResource(R.drawable.translate_item_select);
		rightIcon.setVisibility(View.VISIBLE);
		layoutTimeView();
		if (!this.screenEnabled) {
			bottomLineMargin = ITEAM_BOTTOM_LINE_MAX_MARGIN;
			slideHandler.sendEmptyMessage(4);
			int offSet = context.getResources().getDimensionPixelSize(
					R.dimen.rotate_edit_img_margin_left)
					+ this.editImage.getWidth();
			offSet = -offSet;
			slideView(leftHeadLayout, View.GONE, 0, offSet);
			slideView(this.rightLayout, View.VISIBLE, this.rightIcon.getWidth()
					+ MessageUtils3.dipToPx(context, 10), 0);
		} else {
			this.editImage.setVisibility(View.GONE);
			setBottomLineMargin(ITEAM_BOTTOM_LINE_MIN_MARGIN);
		}
	}

	@Override
	public void onClick(View view) {
		Message msg;
		Bundle data;
		switch (view.getId()) {
		// The edit image toggles: if no row's button is open, this row opens its own, otherwise
		// every open button, this row's included, is closed.
		case R.id.img_edit:
			// 删除按钮未显示时
			if (!FavoritesActivity.hasDelButShow) {
				// 发消息，让其他item隐藏删除按钮，移动过的Item回到初始位置
				showDelDetailBtn();
			} else { // 隐藏按钮事件，必须隐藏其它Item 的删除按钮
				hideOtherDelButtons(true);
				FavoritesActivity.hasDelButShow = false;
			}
			break;
		case R.id.btn_rm_from_favorite:
			// Removal acts only after resetLeftView(true) has set delButShown. It clears the row's
			// state before it sends 18006 with the thread id.
			if (delButShown) {
				// 执行删除事件
				msg = new Message();
				data = new Bundle();
				data.putLong("threadId", this.conversation.getThreadId());
				msg.what = 18006;
				msg.setData(data);
				FavoriteListAdapter.delButtonStates.put((Integer) getTag(),
						new Boolean(false));
				FavoritesActivity.hasDelButShow = false;
				setRemoveButtonVisible(false);
				listHandler.sendMessage(msg);
			}

			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views are looked up once here, and every other method uses these fields, so the
		// layout must contain all of these ids.
		fromView = (TextView) findViewById(R.id.from);
		rightLayout = (RelativeLayout) findViewById(R.id.converlistitem_right_layout);

		rightIcon = (ImageView) rightLayout.findViewById(R.id.btn_to_detail);
		unreadIcon = findViewById(R.id.unread_icon);
		contentView = (EmojiTextView) findViewById(R.id.msg_content);
		timeView = (TextView) findViewById(R.id.msg_time);
		editImage = (ImageView) findViewById(R.id.img_edit);
		editImage.setOnClickListener(this);

		removeButton = (Button) findViewById(R.id.btn_rm_from_favorite);
		removeButton.setOnClickListener(this);
		leftLayout = (RelativeLayout) findViewById(R.id.layout_left);
		leftHeadLayout = (android.widget.LinearLayout) findViewById(R.id.layout_left_head);
		/**
		 * item 之间的分割线
		 */
		bottomLine = (View) findViewById(R.id.iteam_bottom_line);

		// One dp high and full width; setBottomLineMargin later adds the margin and bottom rule to
		// this same object.
		bottomLineParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				MessageUtils3.dipToPx(context, 1));
		TextPaint tp = fromView.getPaint();
		tp.setFakeBoldText(true);
	}

	/**
	 * Sends 18003 with the conversation's thread id; conversation and listHandler come from bind.
	 */
	public void onItemClick() {
		Log.i(tag, "---------------onitemclick");
		Message msg = new Message();
		Bundle data;
		data = new Bundle();
		data.putLong("threadId", this.conversation.getThreadId());
		msg.what = 18003;
		msg.setData(data);
		listHandler.sendMessage(msg);
	}

	public void onItemLongClick() {

	}

	/**
	 * Held past the tap timeout: with long press enabled, the release goes to onItemLongClick.
	 */
	static void onPressStart(FavoriteListItem item) {
		item.ignoreLongPress = item.longPressEnabled;
	}

	/**
	 * Runs on the view's thread after a contact change: shows the recipients' current names.
	 */
	final void checkLongPress() {
		fromView.setText(conversation.getRecipients().formatNames(", "));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handledHere = false;
		int action = event.getAction();

		// Gestures are tracked only while the edit image is gone. In edit mode a down just closes
		// any open button, and false is returned so the event goes on.
		if (this.editImage.getVisibility() == View.GONE) {
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				touchState = 0;
				downX = event.getX();
				if (pressRunnable == null) {
					pressRunnable = new FavoriteItemPressTask(this);
				}

				// The delay before pressRunnable runs is the system tap timeout, but at least 180
				// ms.
				int longPressTimeout = ViewConfiguration.getTapTimeout()<180?180:ViewConfiguration.getTapTimeout();

				postDelayed(pressRunnable, longPressTimeout);
				Log.i(tag, "-----------taptimeout:" + longPressTimeout);
				// A down on any row other than the one with the open button only closes that
				// button and marks the gesture consumed.
				if (FavoritesActivity.positionOfViewDelBut != ((Integer)getTag()).intValue() && FavoritesActivity.hasDelButShow) {
					// 隐藏其他Item的删除按钮
					hideOtherDelButtons(true);
					FavoritesActivity.hasDelButShow = false;
					consumed = true;
					handledHere = true;
					break;
				}
				consumed = false;
				lastX = event.getX();
				lastY = event.getY();
				handledHere = true;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (consumed) {
					break;
				}
				float newX = event.getX();
				float newY = event.getY();

				int x = (int) (newX - lastX);
				int tempDiffX = (int) Math.abs(newX - lastX);
				int diffY = (int) Math.abs(newY - lastY);

				boolean xMoved = false;
				boolean yMoved = false;

				// A move must exceed 20 px to start a drag but only 1 px once moving. Example: a
				// 15 px move does nothing, a 25 px move starts the drag, and after that a 2 px
				// step shifts the panel 2 px.
				xMoved = tempDiffX > (isMoving ? 1 : 20);
				yMoved = diffY > (isMoving ? 1 : 20);

				if (xMoved) {
					touchState = 2;
					setPressed(false);
					// The panel follows the finger only while its right edge stays left of the
					// screen edge and no other row has its button open, so it cannot be dragged
					// right past its resting place.
					if (leftLayout.getRight() + x < MessageUtils3
							.getScreenWidth(context)
							&& (!FavoritesActivity.hasDelButShow || FavoritesActivity.positionOfViewDelBut == ((Integer)getTag()).intValue())) {
						setRemoveButtonVisible(true);
						leftLayout.layout(leftLayout.getLeft() + x, leftLayout.getTop(),
								leftLayout.getRight() + x, leftLayout.getBottom());
					}
					lastX = newX;
					lastY = newY;

					if (!isMoving) {
						isMoving = true;
					}
					// 让 listView 禁止滚动事件以便让手势正确分发到item
					ScrollOverListView.mHasItemMoveX = true;
				} else if (yMoved) {
					// A vertical move before any horizontal drag drops the pressed look and lets
					// the list scroll.
					if (!isMoving) {
						touchState = 2;
						setPressed(false);
						ScrollOverListView.mHasItemMoveX = false;
					}
				}
				handledHere = true;
				break;
			}

			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				ignoreLongPress = false;
				touchState = -1;
				if (consumed) {
					isMoving = false;
					break;
				}
				// The panel snaps back if its right edge is within a third of the button width of
				// the screen edge, and opens otherwise. Example: with a 1080 px screen and a 240
				// px button the limit is 1000, so an edge at 1020 snaps back and one at 900 opens.
				boolean animMoveRight = false;

				// 计算滑动面板往哪个方向移动
				// 当滑动面板向右滑动超过删除按钮宽度的1/3时，滑动面板将继续向右滑动，否则向左滑动
				if (this.leftLayout.getRight() > MessageUtils3
						.getScreenWidth(context)
						- getResources().getDimensionPixelSize(
								R.dimen.conversation_item_del_btn_width) / 3) {
					animMoveRight = true;
				} else {
					animMoveRight = false;
				}

				// After a drag, if some row already shows its button, this row stays open only
				// when it is that row and is not snapping back; otherwise all buttons close. If no
				// row shows one, the panel either snaps back or opens and records this row's
				// position.
				if (isMoving) {
					if (FavoritesActivity.hasDelButShow) {

						if (FavoritesActivity.positionOfViewDelBut == ((Integer)getTag()).intValue() && !animMoveRight) {
							resetLeftView(true);
						} else {
							// 隐藏其他Item的删除按钮
							hideOtherDelButtons(true);
							FavoritesActivity.hasDelButShow = false;
						}
					} else {
						if (animMoveRight) {
							// 复位滑动面板
							resetLeftView(false);
						} else {
							// 显示删除按钮
							showOnlyDelDetailBtn();
							FavoritesActivity.hasDelButShow = true;
							FavoritesActivity.positionOfViewDelBut = (Integer)getTag();
						}
					}
					isMoving = false;
				} else {
					// A cancel without a drag only returns the panel to rest.
					resetLeftView(false);
				}
				ScrollOverListView.mHasItemMoveX = false;
				handledHere = true;
				break;
			case MotionEvent.ACTION_UP:
				setPressed(false);
				touchState = -1;
				if (consumed) {
					isMoving = false;
					break;
				}
				// The same snap rule and drag outcome as on cancel apply here; a release without a
				// drag is treated as a tap.
				boolean moveRight = false;

				// 计算滑动面板往哪个方向移动
				// 当滑动面板向右滑动超过删除按钮宽度的1/3时，滑动面板将继续向右滑动，否则向左滑动
				if (this.leftLayout.getRight() > MessageUtils3
						.getScreenWidth(context)
						- getResources().getDimensionPixelSize(
								R.dimen.conversation_item_del_btn_width) / 3) {
					moveRight = true;
				} else {
					moveRight = false;
				}

				if (isMoving) {
					if (FavoritesActivity.hasDelButShow) {
						if (FavoritesActivity.positionOfViewDelBut == ((Integer)getTag()).intValue() && !moveRight) {
							resetLeftView(true);
						} else {
							// 隐藏其他Item的删除按钮
							hideOtherDelButtons(true);
							FavoritesActivity.hasDelButShow = false;
						}
					} else {
						if (moveRight) {
							// 复位滑动面板
							resetLeftView(false);
						} else {
							// 显示删除按钮
							showOnlyDelDetailBtn();
							FavoritesActivity.hasDelButShow = true;
							FavoritesActivity.positionOfViewDelBut = (Integer)getTag();
						}
					}
					isMoving = false;
					handledHere = true;
				} else {
					// A tap while any button is open only closes it and does not open the
					// conversation.
					if (FavoritesActivity.hasDelButShow) {
						// 隐藏其他Item的删除按钮
						hideOtherDelButtons(true);
						FavoritesActivity.hasDelButShow = false;
					} else {
						// Otherwise the row shows as pressed and the click runs after the
						// pressed-state duration, at least 85 ms; an earlier pending click is
						// removed first, so each release fires once.
						if (!ignoreLongPress) {
							setPressed(true);
							if (pressedRunnable != null) {
								FavoriteListItem.this.removeCallbacks(pressedRunnable);
							}
							pressedRunnable = new ItemClickTask(this);
							// 延迟执行 Item 的点击事件
							int timeout = ViewConfiguration.getPressedStateDuration() < 85?85:ViewConfiguration.getPressedStateDuration();
							postDelayed(pressedRunnable, timeout);
							Log.i(tag, "-------------pressedStateDuration"
											+ timeout);
						} else {
							onItemLongClick();
						}
					}
				}
				ScrollOverListView.mHasItemMoveX = false;
				ignoreLongPress = false;
				break;
			// Any other action returns the panel to rest unless the gesture was consumed.
			default:
				ignoreLongPress = false;
				touchState = -1;
				if (consumed) {
					isMoving = false;
					break;
				}
				resetLeftView(false);
				ScrollOverListView.mHasItemMoveX = false;
				handledHere = true;
				break;
			}
		} else {
			if (action == MotionEvent.ACTION_DOWN) {
				if (FavoritesActivity.hasDelButShow) {
					// 隐藏其他Item的删除按钮
					hideOtherDelButtons(true);
					FavoritesActivity.hasDelButShow = false;
				}
			}
		}

		return handledHere;
	}

	@Override
	public void onUpdate(CacheHelper ch) {
		// The refresh is posted to mainHandler, which was created with this view, so the task runs
		// on that thread and not on the caller's.
		mainHandler.post(new ConversationItemCheckTask(this));
	}

	/**
	 * Starts an animated slide either to the open edge, screen width minus button width, or to
	 * rest at screen width. The gap is stored in leftOffset and turned into a step by clampOffset
	 * before slideHandler gets 1 or 0. Example: with screen 1080, button 240 and the edge at 1000,
	 * opening gives -160 and a step of -32. Unless FavoritesActivity.sIsEdit is set, it first
	 * sends 18004.
	 */
	public void resetLeftView(boolean showDelBut) {
		delButShown = showDelBut;
		if (!FavoritesActivity.sIsEdit) { // 当进入编辑模式时，不复位View
			listHandler.sendEmptyMessage(18004);
		}
		if (showDelBut) {
			FavoritesActivity.hasDelButShow = true;
			leftOffset = MessageUtils3
					.getScreenWidth(context)
					- getResources().getDimensionPixelSize(
							R.dimen.conversation_item_del_btn_width)
					- leftLayout.getRight();
			clampedOffset = clampOffset(leftOffset);
			slideHandler.sendEmptyMessage(1);
		} else {
			leftOffset = MessageUtils3.getScreenWidth(context)
					- leftLayout.getRight();
			clampedOffset = clampOffset(leftOffset);
			slideHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * When false, showIcon and hitIcon animate their changes; when true, they switch at once.
	 */
	public void setScreenEnable(boolean enable) {
		screenEnabled = enable;
	}

	/**
	 * Opens the panel using the whole gap as clampedOffset instead of a clampOffset step; it marks
	 * this position and the global flag but does not change delButShown or the remove button.
	 */
	public void showDelBtnFast() {
		FavoritesActivity.hasDelButShow = true;
		Integer tag = (Integer) getTag();
		FavoriteListAdapter.delButtonStates.put(tag, new Boolean(true));
		leftOffset = MessageUtils3
				.getScreenWidth(context)
				- getResources().getDimensionPixelSize(
						R.dimen.conversation_item_del_btn_width)
				- leftLayout.getRight();
		clampedOffset = leftOffset;
		slideHandler.sendEmptyMessage(1);
	}

	// 显示删除按钮
	public void showDelDetailBtn() {

		// Makes the remove button visible and clickable, slides the panel open, records this
		// position and closes every other open button.
		Integer tag = (Integer) getTag();
		setRemoveButtonVisible(true);
		resetLeftView(true);
		FavoriteListAdapter.delButtonStates.put(tag, new Boolean(true));

		hideOtherDelButtons(false);
	}

	/**
	 * Enters edit mode, the reverse of hitIcon. When animating, slideHandler gets message 3, the
	 * head slides in from the left and the right layout slides out by the icon width plus 10 dp.
	 * When screenEnabled is true, the change is immediate with divider margin 67.
	 */
	public void showIcon() {
		this.editImage.setVisibility(View.VISIBLE);
		this.leftLayout.setBackgroundResource(android.R.color.white);
		setFocusableInTouchMode(true);
		setFocusable(true);
		if (!screenEnabled) {
			bottomLineMargin = ITEAM_BOTTOM_LINE_MIN_MARGIN;
			slideHandler.sendEmptyMessage(3);
			int offSet = context.getResources().getDimensionPixelSize(
					R.dimen.rotate_edit_img_margin_left)
					+ this.editImage.getWidth();
			slideView(leftHeadLayout, View.VISIBLE, -offSet, 0);
			slideView(this.rightLayout, View.GONE, 0, this.rightIcon.getWidth()
					+ MessageUtils3.dipToPx(context, 10));
		} else {
			this.editImage.setVisibility(View.VISIBLE);
			this.rightIcon.setVisibility(View.GONE);
			layoutTimeView();
			setBottomLineMargin(ITEAM_BOTTOM_LINE_MAX_MARGIN);
		}
	}

	/**
	 * Unlike showDelDetailBtn, this leaves the remove button's visibility alone; a drag has
	 * already made it visible while moving.
	 */
	public void showOnlyDelDetailBtn() {
		Integer tag = (Integer) getTag();
		resetLeftView(true);
		FavoriteListAdapter.delButtonStates.put(tag, new Boolean(true));

		hideOtherDelButtons(false);
	}

	/**
	 * Ends the CacheHelper registration made in bind, so a recycled row no longer gets onUpdate.
	 */
	public final void unbind() {
		CacheHelper.removeListener(this);
	}
}
