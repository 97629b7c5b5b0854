/*
 * Lets the list be pulled past its top or bottom edge, and copies an SMS body on a C key shortcut.
 * A finger-down Y is recorded in lastDownY, from both onInterceptTouchEvent and onTouchEvent. Each
 * move then measures the drag and, once a row touches an edge, scrolls the whole view by half the
 * finger travel measured from moveStartY. On release with a nonzero offset, scrollPhase becomes 2,
 * positive records the direction, and scrollRunnable is posted to move the view back.
 * stopScrollChecker later removes that runnable and resets step. A value of 0 in lastDownY,
 * distance and moveStartY means "not set", and the handlers only start a new gesture when the
 * first two are 0.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.widget.Scroller;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.ralvoto.messages.widget.ScrollOverListView;

/**
 * 列表控件，控制列表的上拉、下拉和滚动
 */
public final class MessageListView extends ScrollOverListView{
    /**
     * Stays 0 until a down is recorded while idle; both touch handlers check it together with
     * distance before recording a new one.
     */
    float lastDownY = 0;  // 最后一次ACTION_DOWN的Y坐标
    
    /**
     * First the raw drag lastDownY minus current Y, positive when the finger moves up; during an
     * edge pull it becomes half the travel from moveStartY and is the Y offset passed to scrollTo.
     */
    int distance = 0;  // 移动距离
    // 列表控制状态 1:没有控制 2:控制松开
    int scrollPhase = 1;  
    // 移动开始的Y坐标
    float moveStartY = 0;  
    
    /**
     * Set on release from distance >= 0; since that branch needs a nonzero distance, true means
     * the list was pulled up past its bottom.
     */
    boolean positive = false;  
    /**
     * Built with this list, posted on release when the view is offset, and removed in
     * stopScrollChecker.
     */
    private final Runnable scrollRunnable = new ScrollRunnable(this);
    /** Pixels the bounce back moves per frame; it grows each frame. */
    int step = 1;
    final Scroller scroller = new Scroller(getContext());

    static void debugLog() {
    }

    /** The bounce back ended: no frame is left queued. */
    void stopScrollChecker() {
        // Removing the callback drops any frame still queued, and resetting step makes the next
        // bounce start again at one pixel per frame.
        removeCallbacks(scrollRunnable);
        step = 1;
    }

    /** The rows' own buttons come back once the list rests. */
    void displayMessageOperationButtons() {
        // invalidateViews makes the list rebuild and redraw every visible row.
        invalidateViews();
    }
    
    public MessageListView(Context context)
    {
        super(context);
    }
    
    public MessageListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev)
    {
        String str = ev.getAction() == 0 ? "ACTION_DOWN" : "other";

        // With no rows there is nothing to pull, so the ListView handles the event unchanged.
        if (this.getCount() <= 0)
        {
            return super.onInterceptTouchEvent(ev);
        }
        else 
        {
            // The list sees the down here before any row does, so the anchor is recorded even when
            // a row consumes the down and onTouchEvent never gets it; super still decides
            // interception.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && lastDownY == 0 && distance == 0)
            {
                lastDownY = ev.getY();
                str = "mFirstDownY= " + lastDownY + " mDistance=" + distance; 
            }
            
            return super.onInterceptTouchEvent(ev);
        }
    }
    
    @Override
    public final boolean onKeyShortcut(int keyCode, KeyEvent event)
    {
        // The C case has no break, so when there is no selected row or it is not an SMS, control
        // falls into default and the key goes to the ListView.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_C: 
            {
                MessageListItem item;
                item = (MessageListItem) getSelectedView();
                if (item != null)
                {
                    MessageItemData messageItem = item.getMessageItem();
                    if ((messageItem != null) && messageItem.isSms())
                    {
                        ClipboardManager clipboard;
                        clipboard = (ClipboardManager) getContext().getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        // This is the text-only android.text.ClipboardManager; the raw message
                        // body is copied.
                        clipboard.setText(messageItem.body);
                        return true;
                    }
                }
            }
            
            default:
            {
                return super.onKeyShortcut(keyCode, event);
            }
        }
        
    }

    /** 
     * 将当前列表的最后一个元素的Bottom和List容器的height比较，
     * 两者相等时对List做上拉和下拉操作；
     * 下拉时还判断当前第一条记录的Top值
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        String str = event.getAction() == 0 ? "ACTION_DOWN" : "other";
        
        if (this.getCount() <= 0)
        {
            return super.onTouchEvent(event);  
        }
        else
        {  
            
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                // An idle down is consumed here and never reaches the ListView handler; a down
                // while a gesture is still set falls through to super.
                if ((lastDownY == 0) && (distance == 0))
                {
                    lastDownY = event.getY();
                    str = "mLastDownY= " + lastDownY + " mDistance=" + distance;
                    return true;
                }
                break;
                
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                str = "ACTION_UP mDistance= " + distance + " mPositive=" + positive;
                // A nonzero offset means the view is displaced, so the bounce back is started and
                // the event consumed; otherwise all anchors return to 0 so the next down is
                // recorded.
                if (distance != 0)
                {
                    scrollPhase = 2;
                    positive = (distance >= 0);
                    this.post(scrollRunnable);
                    return true;
                }
                else 
                {
                    moveStartY = 0;
                    lastDownY = 0;
                    distance = 0;
                }
                
                break;
            }
            
            case MotionEvent.ACTION_MOVE:
            {
                str = "ACTION_MOVE mLastDownY= " + lastDownY;
                // Moves are only measured after a down was recorded.
                if (lastDownY != 0)
                {
                    // Example: down at 500, finger now at 560 gives -60, a downward pull.
                    distance = (int) (lastDownY - event.getY());
                    str = "ACTION_MOVE mDistance= " + distance;
                    try
                    {
                        // 列表可以拉动的条件：向下拉时列表位于顶部；向上拉时当前最后一条记录的bottom=画面高度
                        boolean down1 = false;  // 向下拉，第一条记录的top=0
                        // Pulling down while the first item is shown flush with the list's top.
                        if (distance < 0 && getFirstVisiblePosition() == 0 && getChildAt(0).getTop() == 0)
                            down1 = true;
                        
                        str = "MOVE 1=" + getFirstVisiblePosition() + " 2=" + getChildAt(0).getTop();
                        
                        str = "MOVE 3=" + getChildAt(getChildCount() - 1).getBottom() + " 4=" + this.getMeasuredHeight();
                        
                        boolean down2 = false;
                        // Pulling down at the first item while the last child's bottom equals the
                        // list's measured height and the first child's top is not above the list.
                        if (distance < 0 && getFirstVisiblePosition() == 0
                                && getChildAt(getChildCount() - 1).getBottom() == this.getMeasuredHeight() && getChildAt(0).getTop() >= 0)
                            down2 = true;

                        boolean up = false;
                        // Pulling up while the last visible child's bottom equals the list's
                        // measured height, e.g. both 800.
                        if (distance > 0 && (getChildAt(getChildCount() - 1).getBottom() == this.getMeasuredHeight()))
                            up = true;

                        str = "MOVE up=" + up + " down1=" + down1 + " down2=" + down2;
                        
                        if (up || down1 || down2)
                        {
                            str = "==============MOVE up=" + up + " down1=" + down1 + " down2=" + down2;
                            
                            // The first move at an edge only sets the anchor; later moves use it.
                            // Example: anchor 400, finger at 300 gives (400 - 300) / 2 = 50, so
                            // scrollTo(0, 50).
                            if (moveStartY == 0)
                            {
                                moveStartY = event.getY();
                                str = "MOVE moveY=" + moveStartY;
                            }
                            else
                            {
                                distance = (int) ((moveStartY - event.getY()) / 2);
                                str = ">>>>>>>>mDistance>>>>>" + distance;
                                
                                this.scrollTo(0, distance);
                            }
                            
                            // Consuming the move keeps the ListView from scrolling its rows at the
                            // same time.
                            return true;
                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception, such as getChildAt returning null when no children are
                        // laid out, snaps the view back to 0 and clears the gesture so the next
                        // down starts fresh.
                        this.scrollTo(0, 0);
                        
                        distance = 0;
                        moveStartY = 0;
                        lastDownY = 0;
                        
                        str = "MOVE exception=" + e.getMessage();
                        e.printStackTrace();
                    }
                }
                
                // Away from an edge the anchor and offset are cleared, so a later edge pull
                // measures from a new anchor and a release skips the bounce back; lastDownY is
                // kept.
                moveStartY = 0;
                
                distance = 0;
                
                break;
            }
            
            default:
                break;
            }
            
        }
        
        // Whatever was not consumed above gets the ListView's normal scrolling and clicking.
        return super.onTouchEvent(event);  
    }
    
}
