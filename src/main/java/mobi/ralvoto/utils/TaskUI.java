/*
 * Shows queued TaskCallback dialogs, one per activity instance. Tasks wait in a static list.
 * onCreate takes the head, swaps its button listeners for ones that only record which button was
 * pressed, and shows a DialogBuilder dialog whose dismissal finishes the activity. onDestroy then
 * runs the saved listener for the pressed button. If neither was pressed and the task has a
 * content view, it restores the listeners, requeues the task at the head and launches the activity
 * again.
 */
package mobi.ralvoto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.ralvoto.license.dialog.DialogBuilder;
import mobi.ralvoto.license.dialog.TaskCallback;

public class TaskUI extends Activity {
	
	/**
	 * Shared by every instance; each access is synchronized on the list itself.
	 */
	private final static List pendingTasks = new ArrayList();
	
	private final DialogInterface.OnDismissListener dismissListener = new TaskUIDismissListener(this);
    boolean positiveClicked = false;
    private final View.OnClickListener positiveListener = new TaskUIPositiveListener(this);
    boolean negativeClicked = false;
    private final View.OnClickListener negativeListener = new TaskUINegativeListener(this);
    
    private View.OnClickListener savedPositiveListener = null;
    private View.OnClickListener savedNegativeListener = null;
	private TaskCallback pendingTask = null;

	/**
	 * Removes and returns the head, or null when the queue is empty.
	 */
	private static TaskCallback takePendingTask() {
		synchronized (pendingTasks) {
			if(pendingTasks.size() > 0) {
				final TaskCallback c = (TaskCallback) pendingTasks.get(0);
				pendingTasks.remove(0);
				return c;
			}
		}
		
		return null;
	}
	
	public static synchronized void launch(final Context context) {
		final Intent intent = new Intent(context, TaskUI.class);
		// NEW_TASK is needed because callers can pass a non-activity context, as onDestroy does
		// with the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public static void addPendingTask(final TaskCallback task) {
		synchronized(pendingTasks) {
			pendingTasks.add(task);
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pendingTask = takePendingTask();
        
        final TaskCallback task = pendingTask;
        if(task != null) {
	        final DialogBuilder builder  = new DialogBuilder(this);
	        
	        if(task.positiveButtonListener != null) {
	        	// The original is kept so it runs in onDestroy after the dialog has closed, not
	        	// from inside the click.
	        	savedPositiveListener = task.positiveButtonListener;
	        	task.positiveButtonListener = positiveListener;
	        }
	        
	        if(task.negativeButtonListener != null) {
	        	savedNegativeListener = task.negativeButtonListener;
	        	task.negativeButtonListener = negativeListener;
	        }
	        
	        builder.setTask(task);
			builder.setOnDismissListener(dismissListener);
			
			builder.create().show();
        }
        else {
        	// With nothing queued, finishes, moves the task to the back and ends the whole process
        	// via System.exit(0).
        	finish();
        	moveTaskToBack(true);
        	System.exit(0);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		boolean invokedAny = false;
		if(savedPositiveListener != null && positiveClicked) {
			// Called with a null view, so saved listeners must not depend on their argument.
			savedPositiveListener.onClick(null);
			
			invokedAny = true;
		}
		if(savedNegativeListener != null && negativeClicked) {
			savedNegativeListener.onClick(null);
			
			invokedAny = true;
		}
		
		// 未点击任何按钮时,重新排队到最前并再次显示
		if(!invokedAny && pendingTask != null && pendingTask.contentView != null) {
			// Android refuses to add a view that already has a parent, so the content view is
			// detached before the next dialog reuses it.
			final ViewGroup viewGroup = (ViewGroup) pendingTask.contentView.getParent();
			if(viewGroup != null) {
				viewGroup.removeView(pendingTask.contentView);
			}
			
			pendingTask.positiveButtonListener = savedPositiveListener;
			pendingTask.negativeButtonListener = savedNegativeListener;
			
			synchronized (pendingTasks) {
				// Placed at the front so it is shown again before any task queued in the meantime.
				pendingTasks.add(0, pendingTask);
			}
			TaskUI.launch(getApplicationContext());
		}
	}
}
