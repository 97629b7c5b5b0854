/*
 * Feeds a list view with one row per cursor record plus one trailing row, binding each record's
 * columns into a MyDownloadAppHubItem view. getView moves the cursor to the requested row, reads
 * fixed column indexes, and uses the status column to choose the progress-bar visibility and
 * button text. It then asks AppDownloadManager to show the row's icon. The context and inflater
 * come from the first parent passed to getView and are reused for every later row. While
 * pausePending is set, rows with status 1 or 4 call pauseDownLoad, and the flag is cleared once
 * the last record row has been bound.
 */
package org.ralvoto.apphelper.apphub;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter class to pack the cursor data into the ListView.
 */
public final class AppListListener extends BaseAdapter {

    /**
     * Left null until getView copies it from the parent; the resource lookups and the
     * AppDownloadManager call depend on it.
     */
    private Context context;
    /**
     * When null, the list shows only the trailing row.
     */
    private Cursor cursor;
    private LayoutInflater inflater;
    /**
     * Handed to the trailing row as its apk url.
     */
    private String defaultApkUrl;
    /**
     * Zero means the item's own text color is left unchanged.
     */
    private int textColor;
    /**
     * Stays set across getView calls until the last cursor row is bound.
     */
    private boolean pausePending;
	
	@Override
	public final int getCount() {
		// The count is always one more than the cursor rows. With 5 records, positions 0 to 4 are
		// records and position 5 is the trailing item; a null cursor yields the trailing item
		// alone.
		return cursor != null ? cursor.getCount() + 1 : 1;
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Only a fresh view is inflated; a recycled view keeps the state of the row it last
        // showed, so each branch below resets what it needs.
        if (view == null) {
            view = inflater.inflate(org.ralvoto.apphelper.AppHelperLayoutIds.appHubItem, null);
        }
        // The cast requires the root of the inflated layout to be a MyDownloadAppHubItem.
        MyDownloadAppHubItem item = (MyDownloadAppHubItem)view;
        if (textColor != 0)
        {
        	item.setTextColor(textColor);
        }
        
        // A position equal to the cursor count is the trailing row, so it skips the cursor reads.
        if (cursor != null && position != cursor.getCount()) {
            //If not the last item
            item.setDescEnabled(true);
            item.getDownButton().setVisibility(View.VISIBLE);
            // The reads below use the cursor's current row, so they must come after this move.
            cursor.moveToPosition(position); 
            
            item.setTitle(cursor.getString(3));
            item.setShortDesc(cursor.getString(4));
            item.setDescEnabled(true);                
            item.setIconUrl(cursor.getString(6));
            item.setApkUrl(cursor.getString(10));
            item.setPackageName(cursor.getString(2));
                    
            int status = cursor.getInt(13);
            item.setStatus(status);
            float total = cursor.getFloat(17);
            // Worked example: 30 of a total of 120 gives 0.25 * 100 = 25. The cast to int
            // truncates, so 29.9 becomes 29.
            int progress = (int)(cursor.getFloat(14) / total * 100.0F);

            switch(status) {
	            case 0:
	            case 3:
	                item.getProgressBar().setVisibility(View.GONE);                                
	                item.getDownButton().setText(context.getResources().getString(
	                        org.ralvoto.apphelper.AppHelperStringIds.startButtonText));
	                break;
	            case 1:
	            case 4:
	            	// Every row with status 1 or 4 that is bound while the flag is set calls
	            	// pauseDownLoad, not just the first one.
	            	if (pausePending) {
	            		item.pauseDownLoad();
	            	}
	            	
	                item.getProgressBar().setVisibility(View.VISIBLE);
	                item.getProgressBar().setProgress(progress);     
	                item.setDescEnabled(false);
	                item.getDownButton().setText(context.getResources().getString(
	                        org.ralvoto.apphelper.AppHelperStringIds.downloadingButtonText));                            	                
	                break;
	            case 2:
	                item.getProgressBar().setVisibility(View.VISIBLE);
	                item.setDescEnabled(false);
	                item.getProgressBar().setProgress(progress);                        
	                item.getDownButton().setText(context.getResources().getString(
	                        org.ralvoto.apphelper.AppHelperStringIds.startButtonText));          
	                break;
	            case 7:
	                item.getProgressBar().setProgress(100);
	                item.getProgressBar().setVisibility(View.GONE);
	                item.getDownButton().setText(context.getResources().getString(
	                        org.ralvoto.apphelper.AppHelperStringIds.completedButtonText));
	                break;
	            case 10:
	                item.getProgressBar().setVisibility(View.VISIBLE);
	                item.getProgressBar().setProgress(progress);
	                item.setDescEnabled(false);
	                item.getDownButton().setText(
	                        context.getResources().getString(
	                                org.ralvoto.apphelper.AppHelperStringIds.processingButtonText));
	                break;
	            default:
	                break;
            }
            
            // The flag is cleared only when the last record row is bound, so one full pass over
            // the records sees it set.
            if (position == cursor.getCount() - 1) {
            	pausePending = false;
            }
            
            AppDownloadManager.getInstance(this.context)
                .displayIcon(item.getIconUrl(), item.getImageView());
        } else {
            //Trailing item shown after the cursor rows
            item.setTitle(context.getString(
                    org.ralvoto.apphelper.AppHelperStringIds.trailingItemTitle));
            // The download button and progress bar are hidden here because a recycled record view
            // may still show them.
            item.setIcon(org.ralvoto.apphelper.AppHelperDrawableIds.trailingItemIcon);
            item.setApkUrl(defaultApkUrl);
            item.setDescEnabled(false);
            item.getDownButton().setVisibility(View.GONE);
            item.getProgressBar().setVisibility(View.GONE);
        }
		return view;
	}
	
}
