/*
 * Feeds a list of AppHubItem rows from a cursor over the apphub table, plus one fixed entry after
 * them. Context and inflater are taken lazily from the first parent view passed in. Each cursor
 * row's icon is loaded through the shared AppDownloadManager. With a null cursor the list shows
 * only the fixed entry.
 */
package org.ralvoto.apphelper.apphub;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.ralvoto.apphelper.R;

public final class AppHubAdapter extends BaseAdapter {

    private Context context;
    private Cursor cursor;
    private LayoutInflater inflater;

    private String emptyApkUrl;
    private int textColor;

    @Override
    public final int getCount() {
        // One row beyond the cursor, e.g. 3 cursor rows give a count of 4, with position 3 being
        // the fixed entry.
        return cursor != null ? cursor.getCount() + 1 : 1;
    }

    @Override
    public final Object getItem(int position) {
        // Rows are not exposed as objects, so callers work with the views.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View cvtView, ViewGroup parent) {
        View cv = cvtView;
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        if (cv == null) {
            // The layout's root must be an AppHubItem, as the cast below requires.
            cv = inflater.inflate(R.layout.app_hub_item, null);
        }

        AppHubItem item = (AppHubItem) cv;

        // Zero means no color was set, so the layout's own color is kept.
        if (textColor != 0) {
            item.setTextColor(textColor);
        }

        // The position equal to the cursor count, or any position when there is no cursor, shows
        // the fixed entry.
        if (cursor == null || position == cursor.getCount()) {
            item.setTitle(context.getString(R.string.app_hub_empty_item));
            item.setIcon(R.drawable.app_hub_empty_item_icon);
            item.setApkUrl(emptyApkUrl);
            item.setDescEnabled(false);
        } else {
            // Column indices follow the CREATE TABLE order in AppHubDatabase: 3 is name, 4 is
            // short_desc, 6 is icon_url and 10 is apk_url.
            cursor.moveToPosition(position);
            item.setTitle(cursor.getString(3));
            item.setIconUrl(cursor.getString(6));
            item.setApkUrl(cursor.getString(10));
            item.setShortDesc(cursor.getString(4));
            item.setDescEnabled(true);

            // setIconUrl above has already tagged the image view with this URL before the load
            // starts.
            AppDownloadManager.getInstance(context).displayIcon(item.getIconUrl(),
                    item.getImageView());
        }

        return cv;
    }
}
