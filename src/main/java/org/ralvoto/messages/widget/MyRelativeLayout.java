/*
 * Restarts an idle countdown whenever a touch passes through this layout. onInterceptTouchEvent
 * calls startTime, which resets the stored no-action value to 0, cancels pendingIntent if one is
 * set, and schedules message 1 on IdleTimerHandler one second later. The parent's intercept result
 * is returned, so children still receive the touch.
 */
package org.ralvoto.messages.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.ralvoto.messages.util.MessageUtils3;

/**
 * 触摸时重新开始计时
 */
public class MyRelativeLayout extends RelativeLayout {
    private final String TAG = "MyRelativeLayout";

    AlarmManager alarmManager;
    PendingIntent pendingIntent;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * This constructor skips init, so alarmManager stays null.
     */
    public MyRelativeLayout(Context context) {
        super(context);
    }

    public void cancelTime(){
        if (pendingIntent != null){
            pendingIntent.cancel();
        }
    }

    public void init() {
        alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.i(TAG, "onInterceptTouchEvent .......  ");

        startTime();

        return super.onInterceptTouchEvent(event);
    }

    public void startTime(){
        MessageUtils3.setCurrentNoneAction(getContext(), 0L);
        cancelTime();

        // Removing any pending message 1 first keeps a single timer alive; each touch moves its
        // deadline one second forward.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private final Handler handler = new IdleTimerHandler(this);
}
