package cn.belrotor.ioslikeui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * An action sheet at the bottom of the screen. Its rows are a title, the items, a gap and a
 * cancel row: as texts, the first is the title; as string resource ids, the title is the id
 * R.string.bottom_popup_menu_title (an empty title takes no room) and each row's item id is its
 * string id. The listener gets the AlertDialog and the row's position; every row carries the tag.
 */
public class IosLikeBottomPopupMenu {
	private static final int TITLE = 1, ITEM = 2, GAP = 3;
	private final Context context;
	private final String[] texts;
	private final long[] ids;
	private final int[] kinds;
	private final String tag;
	private final int textColor;
	private int titleColor;
	private final AlertDialog dialog;

	public IosLikeBottomPopupMenu(Context context, String[] items, DialogInterface.OnClickListener listener) {
		this(context, items, null, listener, 0, null);
	}

	public IosLikeBottomPopupMenu(Context context, long[] stringResIds, DialogInterface.OnClickListener listener) {
		this(context, null, stringResIds, listener, 0, null);
	}

	public IosLikeBottomPopupMenu(Context context, long[] stringResIds, DialogInterface.OnClickListener listener,
			int textColor) {
		this(context, null, stringResIds, listener, textColor, null);
	}

	public IosLikeBottomPopupMenu(Context context, long[] stringResIds, DialogInterface.OnClickListener listener,
			String tag) {
		this(context, null, stringResIds, listener, 0, tag);
	}

	private IosLikeBottomPopupMenu(Context context, String[] items, long[] stringResIds,
			DialogInterface.OnClickListener listener, int textColor, String tag) {
		this.context = context;
		this.ids = stringResIds;
		this.tag = tag;
		this.textColor = textColor != 0 ? textColor
				: context.getResources().getColor(R.color.ios_navigation_bar_text_color);
		this.titleColor = context.getResources().getColor(R.color.ios7_bottom_popup_title);
		int count = items != null ? items.length : stringResIds.length;
		texts = new String[count];
		kinds = new int[count];
		String gap = context.getString(R.string.transparent_separator);
		for (int i = 0; i < count; i++) {
			texts[i] = items != null ? items[i] : context.getString((int) stringResIds[i]);
			boolean title = items != null ? i == 0 : stringResIds[i] == R.string.bottom_popup_menu_title;
			boolean isGap = items != null ? gap.equals(texts[i]) : stringResIds[i] == R.string.transparent_separator;
			kinds[i] = title ? TITLE : isGap ? GAP : ITEM;
		}
		dialog = new AlertDialog.Builder(context).setAdapter(new RowAdapter(), listener).create();
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.bottom_popup_menu_animation);
	}

	public void setTitleColor(int colorRes) {
		titleColor = context.getResources().getColor(colorRes);
	}

	public void show() {
		dialog.show();
	}

	private final class RowAdapter extends BaseAdapter {

		public int getCount() {
			return texts.length;
		}

		public Object getItem(int position) {
			return texts[position];
		}

		public long getItemId(int position) {
			return ids != null ? ids[position] : position;
		}

		@Override
		public boolean isEnabled(int position) {
			return kinds[position] == ITEM;
		}

		public View getView(int position, View row, ViewGroup parent) {
			if (row == null) {
				row = LayoutInflater.from(context).inflate(R.layout.ios_bottom_popup_menu_item, parent, false);
			}
			TextView text = (TextView) row.findViewById(R.id.text);
			text.setText(texts[position]);
			boolean last = position == texts.length - 1;
			text.setTextColor(kinds[position] == TITLE ? titleColor : last
					? context.getResources().getColor(R.color.ios_navigation_bar_text_color) : textColor);
			text.setVisibility(texts[position].length() == 0 ? View.GONE : View.VISIBLE);
			text.setBackgroundColor(kinds[position] == GAP ? 0
					: context.getResources().getColor(R.color.ui7_setting_item_bg_color));
			row.setTag(tag);
			return row;
		}
	}
}
