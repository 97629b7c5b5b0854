package cn.belrotor.ioslikeui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import cn.belrotor.ioslikeui.widget.Ios7Arrow;

/**
 * A group of setting rows in the iOS grouped style: an optional title, the rows, and an optional
 * description below them. The rows are the list given to genListView itself, so rows that the
 * caller adds or removes through addToListView and removeFromListView change that list too.
 */
public class IosLikeListContainer extends LinearLayout {
	private final TextView titleView;
	private final TextView descView;
	private final RowListView listView;
	private final RowAdapter adapter = new RowAdapter();
	private List rows;

	public IosLikeListContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.ios_like_list_container, this, true);
		titleView = (TextView) findViewById(R.id.list_container_header_text);
		descView = (TextView) findViewById(R.id.list_container_header_content);
		listView = (RowListView) findViewById(R.id.iosLikeRowLayout);
		setPadding(0, IosLikeConstant.ITEM_TOP_MARGIN / 2, 0, 0);
	}

	public void genListView(List list) {
		genListView(list, null);
	}

	/**
	 * Every caller passes false or nothing for the flag: the list always shows all its rows, so that
	 * groups stack in the settings column.
	 */
	public void genListView(List list, Boolean flag) {
		rows = list;
		listView.setAdapter(adapter);
	}

	public ListView getListView() {
		return listView;
	}

	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(title == null ? GONE : VISIBLE);
	}

	public void setDescription(String desc) {
		descView.setText(desc);
		descView.setVisibility(desc == null ? GONE : VISIBLE);
	}

	public void addToListView(List list) {
		rows.addAll(list);
		refresSettingsUI();
	}

	public void removeFromListView(List list) {
		rows.removeAll(list);
		refresSettingsUI();
	}

	/**
	 * A disabled row is greyed and ignores clicks.
	 */
	public void setItemIsEnable(String id, boolean enable) {
		for (int i = 0; i < rows.size(); i++) {
			SettingInfo info = (SettingInfo) rows.get(i);
			if (info.getId().equals(id)) {
				info.enabled = enable;
			}
		}
		refresSettingsUI();
	}

	public void refresSettingsUI() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows all its rows, and gives a click to the row's callback before the item click listener:
	 * a switch row flips its switch, another row calls onClick.
	 */
	public static class RowListView extends ListView {
		public RowListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST));
		}

		@Override
		public boolean performItemClick(View view, int position, long id) {
			SettingInfo info = (SettingInfo) getItemAtPosition(position);
			CompoundButton toggle = (CompoundButton) view.findViewById(R.id.toggle_footer);
			if (toggle.getVisibility() == VISIBLE) {
				toggle.toggle();
			} else if (info.callback != null) {
				info.callback.onClick(getContext(), info, null);
			}
			return super.performItemClick(view, position, id);
		}
	}

	private final class RowAdapter extends BaseAdapter implements
			CompoundButton.OnCheckedChangeListener {

		public int getCount() {
			return rows == null ? 0 : rows.size();
		}

		public Object getItem(int position) {
			return rows.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return ((SettingInfo) rows.get(position)).enabled;
		}

		public View getView(int position, View row, ViewGroup parent) {
			if (row == null) {
				row = LayoutInflater.from(getContext()).inflate(R.layout.ios_like_list_row, parent,
						false);
				row.setMinimumHeight(IosLikeConstant.TITLE_BAR_HEIGHT);
				((Ios7Arrow) row.findViewById(R.id.label_footer)).setToRightDirect(true);
			}
			SettingInfo info = (SettingInfo) rows.get(position);
			Object value = info.callback == null ? null : info.callback.getValue(getContext(), info);
			TextView title = (TextView) row.findViewById(R.id.header);
			title.setText(info.getTitle());
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, IosLikeConstant.ITEM_TEXT_SIZE);
			CompoundButton toggle = (CompoundButton) row.findViewById(R.id.toggle_footer);
			toggle.setOnCheckedChangeListener(null);
			toggle.setTag(info);
			toggle.setVisibility("switch".equals(info.type) ? VISIBLE : GONE);
			toggle.setChecked(Boolean.TRUE.equals(value));
			toggle.setOnCheckedChangeListener(this);
			toggle.setEnabled(info.enabled);
			TextView foot = (TextView) row.findViewById(R.id.text_footer);
			foot.setText(info.foot != null ? info.foot : value instanceof String ? (String) value : null);
			Drawable[] d = info.footDrawables == null ? new Drawable[4] : info.footDrawables;
			foot.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
			row.findViewById(R.id.label_footer).setVisibility("arrow".equals(info.type) ? VISIBLE : GONE);
			row.setAlpha(info.enabled ? 1f : 0.4f);
			return row;
		}

		public void onCheckedChanged(CompoundButton toggle, boolean checked) {
			SettingInfo info = (SettingInfo) toggle.getTag();
			info.callback.onClick(getContext(), info, Boolean.valueOf(checked));
		}
	}
}
