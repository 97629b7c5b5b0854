/*
 * Lists a set of labels and shows a checkmark on the selected row. checkedStates maps each
 * position to a Boolean, and both the constructor and setChecked fill it from a selected index.
 * getView inflates emoji_list_item rows, caches their views in an EmojiViewHolder kept as the row
 * tag, and sizes them from IosLikeConstant. Each row then gets its checkbox visibility from
 * checkedStates and its separator lines from its place in the list.
 */
package org.ralvoto.messages.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.ralvoto.messages7pro.R;

public final class EmojiSelectAdapter extends BaseAdapter {
    private final Context context;
    /**
     * getView casts each entry to CharSequence, so entries must be text.
     */
    private final ArrayList items;
    /**
     * Keys are Integer positions 0 to size-1, with at most one true; an index outside that range
     * leaves every entry false.
     */
    public HashMap checkedStates;

    public EmojiSelectAdapter(Context context, ArrayList itemList, int index) {
        this.context = context;
        this.items = itemList;
        this.checkedStates = new HashMap();

        // The false put is overwritten by the true put for the same boxed key. Example: three
        // items with index 1 give {0:false, 1:true, 2:false}.
        for(int i = 0; i < itemList.size(); ++i) {
            this.checkedStates.put(Integer.valueOf(i), Boolean.valueOf(false));
            if(index == i) {
                this.checkedStates.put(i, Boolean.valueOf(true));
            }
        }

    }

    /**
     * Rebuilds the map over the current item count, then notifyDataSetChanged makes the visible
     * rows rebind and move the checkmark.
     */
    public final void setChecked(int index) {
        int i = 0;

        for(int size = this.items.size(); i < size; ++i) {
            this.checkedStates.put(Integer.valueOf(i), Boolean.valueOf(false));
            if(index == i) {
                this.checkedStates.put(i, Boolean.valueOf(true));
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    /**
     * Every row returns null and id 0, so callers must read labels from the list they passed in.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder vh;
        // A null convertView means a new row: inflate it and store its holder in the tag;
        // otherwise reuse the cached holder.
        if(convertView == null) {
            vh = new EmojiViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.emoji_list_item, null);
            vh.checkbox = (ImageView)convertView.findViewById(R.id.checkbox);
            vh.name = (TextView)convertView.findViewById(R.id.name);
            vh.content = (LinearLayout)convertView.findViewById(R.id.list_item_content);
            vh.longLine = (TextView)convertView.findViewById(R.id.long_line);
            vh.shortLine = (TextView)convertView.findViewById(R.id.short_line);
            vh.topLine = (TextView)convertView.findViewById(R.id.top_line);
            ((LinearLayout.LayoutParams)vh.content.getLayoutParams()).height = IosLikeConstant.TITLE_BAR_HEIGHT;
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so ITEM_TEXT_SIZE is read as pixels.
            vh.name.setTextSize(0, IosLikeConstant.ITEM_TEXT_SIZE);
            convertView.setTag(vh);
        } else {
            vh = (EmojiViewHolder)convertView.getTag();
        }

        // get(position) boxes the int to an Integer, which equals the Integer keys stored earlier.
        Log.i("devuser", " position " + position + " ischecked " +this.checkedStates.get(position));
        // Checked rows show the checkbox. Others use INVISIBLE, so the row keeps
        // its space.
        if(((Boolean)this.checkedStates.get(position)).booleanValue()) {
            vh.checkbox.setVisibility(View.VISIBLE);
        } else {
            vh.checkbox.setVisibility(View.INVISIBLE);
        }

        vh.name.setText((CharSequence)this.items.get(position));
        // All separators are reset to GONE because views are recycled. The first row then gets
        // top and short lines, the last row the long line, and middle rows the short line. A
        // single row gets top and long lines.
        vh.topLine.setVisibility(View.GONE);
        vh.shortLine.setVisibility(View.GONE);
        vh.longLine.setVisibility(View.GONE);
        if(this.getCount() > 1) {
            if(position == 0) {
                vh.topLine.setVisibility(View.VISIBLE);
                vh.shortLine.setVisibility(View.VISIBLE);
            } else if(position == this.getCount() - 1) {
                vh.longLine.setVisibility(View.VISIBLE);
            } else {
                vh.shortLine.setVisibility(View.VISIBLE);
            }
        } else {
            vh.topLine.setVisibility(View.VISIBLE);
            vh.longLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
