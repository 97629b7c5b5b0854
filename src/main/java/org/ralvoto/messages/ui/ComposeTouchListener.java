/*
 * Lets the user select text in the compose field by dragging. Touch-down sets the anchor offset,
 * stored in activity.mUnusedIndex. Move and up extend the selection from that anchor, and up then
 * opens the activity's edit popup.
 */
package org.ralvoto.messages.ui;

import android.text.Layout;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

import mobi.ralvoto.emoji.widget.EmojiEditText;

final class ComposeTouchListener
    implements android.view.View.OnTouchListener
{
	final ComposeMessageActivity activity;

    ComposeTouchListener(ComposeMessageActivity composemessageactivity)
    {
        activity = composemessageactivity;
    }

    // Selects text between the touch-down position and the current touch position
    public final boolean onTouch(View v, MotionEvent event)
    {
	    // The listener must be attached to an EmojiEditText; any other view type throws
	    // ClassCastException here.
	    EmojiEditText textView = (EmojiEditText) v;
	    
        int action = event.getAction();
        final Layout layout = textView.getLayout();
        int offset = -1;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int line;
                    // Adding scrollY turns the touch y, which is relative to the visible view,
                    // into a layout coordinate, so scrolled text maps to the right line.
                    line
                        = layout.getLineForVertical(textView.getScrollY() + (int) event.getY());
                // The anchor lives on the activity so later MOVE and UP events, which arrive as
                // separate calls, can read it.
                activity.mUnusedIndex  =layout.getOffsetForHorizontal(line, (int) event.getX());
                Selection.setSelection(textView.getEditableText(), activity.mUnusedIndex);
                break;
            case MotionEvent.ACTION_UP:
                int line2 = layout.getLineForVertical(textView.getScrollY() + (int) event.getY());
                offset = layout.getOffsetForHorizontal(line2, (int) event.getX());
                // Sets the final selection before handing the view to showEditPopup.
                Selection.setSelection(textView.getEditableText(), activity.mUnusedIndex, offset);
                activity.showEditPopup(v);
                break;
            case MotionEvent.ACTION_MOVE:
                line2 = layout.getLineForVertical(textView.getScrollY() + (int) event.getY());
                offset = layout.getOffsetForHorizontal(line2, (int) event.getX());
                // Example: anchor 5 and finger at offset 12 select 5 to 12; dragging back to
                // offset 2 gives setSelection(5, 2), which selects the same range reversed.
                Selection.setSelection(textView.getEditableText(), activity.mUnusedIndex, offset);
                break;
        }
        // Returning true consumes every event, so the EditText's own touch handling does not run.
        return true;
    }
}
