/*
 * Touch listener that gives press feedback on the smiley/keyboard toggle image. On touch down it
 * shows the gray-alpha icon that matches mEmojiMode: smiley for 0, keyboard for 1. On touch up it
 * restores the black form of the same icon. It returns false, so the touch is not consumed and the
 * view's click handling, such as EmojiToggleClickListener, still runs.
 */
package org.ralvoto.messages.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.ralvoto.messages7pro.R;

final class ToggleIconTouchListener implements View.OnTouchListener{
    final ComposeMessageActivity activity;
    
	ToggleIconTouchListener(ComposeMessageActivity activity)
	{
		this.activity = activity;
	}
	
	public final boolean onTouch(View view, MotionEvent event)
	{
		// The view must be an ImageView, or this cast throws ClassCastException.
		ImageView v =(ImageView) view;
    	if(event.getAction()==MotionEvent.ACTION_DOWN)
    	{
    		// The icon tracks the current mode, so the same gesture shows the smiley or the
    		// keyboard depending on mEmojiMode.
    		if(activity.mEmojiMode == 0)
    		{
    			v.setImageResource(R.drawable.smily_gray_alpha);
    		}
    		else if(activity.mEmojiMode == 1)
    		{
    			v.setImageResource(R.drawable.keyboard_gray_alpha);
    		}
    	}
    	else if(event.getAction() == MotionEvent.ACTION_UP)
    	{
    		if(activity.mEmojiMode == 0)
    		{
    			v.setImageResource(R.drawable.smily_black);
    		}
    		else if(activity.mEmojiMode == 1)
    		{
    			v.setImageResource(R.drawable.keyboard_black);
    		}
    	}
		return false;
	}

}
