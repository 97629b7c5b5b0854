/*
 * List adapter for the dial-code popup of the my-number screen, reading rows directly from the
 * activity's countryList. A row shows the entry's name as " +name", its sort key as the country
 * name and its number in parentheses. Each clickable row gets its own DialCodeItemClickListener
 * bound to its position. Row views are recycled, with their child views cached in a
 * DialCodeViewHolder stored as the view's tag.
 */
package org.ralvoto.messages.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ralvoto.messages.model.SortableName;
import org.ralvoto.messages7pro.R;

final class DialCodeAdapter extends BaseAdapter {
    final MyNumberActivity activity;
    private final LayoutInflater inflater;

    public DialCodeAdapter(MyNumberActivity myNumberActivity, Context context) {
        activity = myNumberActivity;
        // "layout_inflater" is the system service name that Context.LAYOUT_INFLATER_SERVICE holds.
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount() {
        // The count is read from the activity's list on every call, so it follows whatever that
        // list holds at the time.
        return activity.countryList.size();
    }

    @Override
    public final Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so rows can't be looked up through the
        // adapter. The click listener reads countryList by position instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DialCodeViewHolder dialcodeviewholder;
        if(convertView == null) {
            // A new row is inflated only when no recycled view is offered. Its child views are
            // found once and kept in the holder set as the tag.
            convertView = inflater.inflate(R.layout.dialcode_item, null);
            dialcodeviewholder = new DialCodeViewHolder(activity, (byte)0);
            dialcodeviewholder.dialCode = (TextView)convertView.findViewById(R.id.dial_itemText);
            dialcodeviewholder.countryName = (TextView)convertView.findViewById(R.id.country_name_itemText);
            dialcodeviewholder.code = (TextView)convertView.findViewById(R.id.code_itemText);
            dialcodeviewholder.layout = (LinearLayout)convertView.findViewById(R.id.dialcode_item_ll);
            convertView.setTag(dialcodeviewholder);
        } else {
            dialcodeviewholder = (DialCodeViewHolder)convertView.getTag();
        }
        // Entries with a null name get empty text and no click listener.
        if (((SortableName)activity.countryList.get(position)).getName() != null) {
            dialcodeviewholder.dialCode.setText(" +" + ((SortableName)activity.countryList.get(position)).getName());
            String temp = ((SortableName)activity.countryList.get(position)).getSortKey();
            // Keys longer than 17 characters are cut. A 20-character key keeps its first 16
            // characters plus "...", 19 in all, while a 17-character key is shown whole.
            if (temp.length() > 17) {
                temp = temp.substring(0, 16) + "...";
                dialcodeviewholder.countryName.setText(temp);
            } else {
                dialcodeviewholder.countryName.setText(temp);
            }
            dialcodeviewholder.code.setText(" (" + ((SortableName)activity.countryList.get(position)).getNumber() + ")");
            // These flags are set again on every bind because a recycled view may come from any
            // row.
            dialcodeviewholder.layout.setEnabled(true);
            dialcodeviewholder.layout.setFocusable(true);
            dialcodeviewholder.layout.setClickable(true);
            dialcodeviewholder.layout.setOnClickListener(new DialCodeItemClickListener(this, position));
            // The last-row test runs before the first-row test. A one-entry list, where position 0
            // is also the last position, therefore gets the bottom background.
            if (activity.countryList.size() - 1 == position) {
                dialcodeviewholder.layout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bottom_popup_menu_item_bottom_bg));
            } else if (position == 0) {
                dialcodeviewholder.layout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bottom_popup_menu_item_top_bg));
            } else {
                dialcodeviewholder.layout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bottom_popup_menu_item_center_bg));
            }
        } else {
            dialcodeviewholder.dialCode.setText("");
            dialcodeviewholder.countryName.setText("");
            dialcodeviewholder.code.setText("");
            // Clearing the listener stops a recycled row from keeping a click target from its
            // earlier position.
            dialcodeviewholder.layout.setOnClickListener(null);
        }
        return convertView;
    }
}
