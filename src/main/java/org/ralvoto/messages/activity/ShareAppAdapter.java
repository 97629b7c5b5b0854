/*
 * Lists the activity's appItems, one row each showing the name, the number in parentheses and a
 * selected or unselected marker. Rows are reused through a ShareAppViewHolder kept in the view
 * tag, so findViewById runs only when a row is first inflated. getCount reads the activity's list
 * directly, so edits to that list appear after notifyDataSetChanged.
 */
package org.ralvoto.messages.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ralvoto.messages7pro.R;

final class ShareAppAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	final GuideShareAppActivity activity;

	public ShareAppAdapter(GuideShareAppActivity guideShareAppActivity,
			Context context) {
		super();
		activity = guideShareAppActivity;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.context = context;
	}

	public int getCount() {
		return activity.appItems.size();
	}

	public Object getItem(int paramInt) {
		return null;
	}

	public long getItemId(int paramInt) {
		// Every row reports id 0 and getItem returns null, so callers must look up rows by
		// position in appItems.
		return 0L;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ShareAppViewHolder viewHolder = null;
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.share_item, null);
			viewHolder = new ShareAppViewHolder(activity);
			viewHolder.nameText = (TextView) paramView
					.findViewById(R.id.name_itemText);
			viewHolder.numText = (TextView) paramView
					.findViewById(R.id.num_itemText);
			viewHolder.selectText = (TextView) paramView
					.findViewById(R.id.select_itemText);
			viewHolder.shareItemLayout = (LinearLayout) paramView
					.findViewById(R.id.share_item_ll);
			paramView.setTag(viewHolder);
		} else {
			// A recycled row always carries the holder set when it was inflated.
			viewHolder = (ShareAppViewHolder) paramView.getTag();
		}
		viewHolder.nameText.setText(activity.appItems.get(paramInt).getName());
		// A number of 123 shows as "(123)".
		viewHolder.numText.setText("(" + activity.appItems.get(paramInt).getNumber()
				+ ")");

		// The marker is set in both branches because a recycled row may still show the previous
		// item's state.
		if (activity.appItems.get(paramInt).isSelected()) {
			viewHolder.selectText.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.share_select));

		} else {
			viewHolder.selectText.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.unselect));
		}

		return paramView;
	}
}
