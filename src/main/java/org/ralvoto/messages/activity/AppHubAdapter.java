/*
 * Feeds a list with one row per app hub database record, followed by a trailing "more" row. The
 * constructor loads a cursor and registers an AppHubDataObserver on the table's URI. Each change
 * then calls reloadCursor, which swaps the cursor, redraws and notifies the optional
 * OnDataChangedListener. getView chooses divider lines by row position and fills record rows from
 * fixed cursor columns and the download status. It turns the last row into a link to the hub page.
 * unregisterObserver must be called when the list goes away, or the observer stays registered.
 */
package org.ralvoto.messages.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.Locale;

import cn.belrotor.appinfo.AppInfoHelper;
import cn.belrotor.ioslikeui.util.ScreenUtils;
import org.ralvoto.apphelper.apphub.AppDownloadManager;
import org.ralvoto.apphelper.apphub.AppHubDatabase;
import org.ralvoto.apphelper.apphub.MyDownloadAppHubItem;
import org.ralvoto.messages7pro.R;

public final class AppHubAdapter extends BaseAdapter {

	private Context context = null;
	private Cursor cursor = null;
	private LayoutInflater inflater = null;
	private OnDataChangedListener listener = null;
	private String apphubUrl = null;
	private int textColor;
	/**
	 * Set by pauseDownloads and read in getView, where rows with status 1 or 4 are paused while it
	 * is true. It is cleared once the last record row is drawn.
	 */
	private boolean downloadsPaused = false;
	private AppHubDataObserver observer = null;
	
	public AppHubAdapter(Context context) {
		// The application context is kept, so the adapter and its observer do not hold the
		// creating activity.
		this.context = context.getApplicationContext();
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built once from the client id, the default locale and the channel.
		// MorePageItemClickListener later opens it from the trailing row.
		this.apphubUrl = "http://3g.vendor.example/index.php/tools/apphub.php?clientID="
				+ AppInfoHelper.getClientId(this.context)
				+ "&locale="
				+ Locale.getDefault().toString()
				+ "&channelID=" + AppInfoHelper.getChannel(this.context);
		cursor = AppHubDatabase.getInstance(this.context).queryAll();
		// The Handler binds to the constructor thread's looper, so onChange and the cursor reload
		// run on that thread. Passing false means only changes to this exact URI are reported.
		observer = new AppHubDataObserver(this, new Handler());
		this.context.getContentResolver()
				.registerContentObserver(AppHubDatabase.contentUri, false, observer);
	}

	/** Stops following the table; the page calls it when it is destroyed. */
	public final void unregisterObserver() {
		context.getContentResolver().unregisterContentObserver(observer);
	}

	public final void reloadCursor() {
		// The old cursor is closed before the new query, so nothing may keep using it after a
		// reload.
		cursor.close();
		cursor = AppHubDatabase.getInstance(context).queryAll();
		notifyDataSetChanged();
		if (listener != null)
			listener.onDataChanged();
	}

	public final void setOnChangeListener(OnDataChangedListener listener) {
		this.listener = listener;
	}

	public final void pauseDownloads() {
		downloadsPaused = true;
	}

	public final int getCount() {
		// One more than the record count, for the trailing "more" row. With 3 records this gives 4
		// rows: positions 0 to 2 are records and 3 is the more row. With no cursor, only the more
		// row shows.
		return cursor == null ? 1 : cursor.getCount() + 1;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.more_page_item, null);
		} else {
			view = convertView;
		}
		view.setBackgroundResource(R.drawable.ioslike_listview_item);
		// A count of 1 means only the more row exists, so it gets both full lines. Otherwise the
		// first row has a full top and a short bottom line, the last row a full bottom line, and
		// middle rows only a short bottom line.
		if (getCount() - 1 == 0) {
			view.findViewById(R.id.top_fill_divider_line).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.bottom_short_devider_line).setVisibility(
					View.GONE);
			view.findViewById(R.id.bottom_fill_divider_line).setVisibility(
					View.VISIBLE);
		} else if (position == 0) {
			view.findViewById(R.id.top_fill_divider_line).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.bottom_short_devider_line).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.bottom_fill_divider_line).setVisibility(
					View.GONE);
		} else if (position == getCount() - 1) {
			view.findViewById(R.id.top_fill_divider_line).setVisibility(
					View.GONE);
			view.findViewById(R.id.bottom_short_devider_line).setVisibility(
					View.GONE);
			view.findViewById(R.id.bottom_fill_divider_line).setVisibility(
					View.VISIBLE);
		} else {
			view.findViewById(R.id.top_fill_divider_line).setVisibility(
					View.GONE);
			view.findViewById(R.id.bottom_short_devider_line).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.bottom_fill_divider_line).setVisibility(
					View.GONE);
		}

		
		View iconLayout = view.findViewById(R.id.app_icon);
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)iconLayout.getLayoutParams();
		
		p.height= ScreenUtils.dpToPx(context, 100);
		
		// The cast relies on the root of more_page_item being a MyDownloadAppHubItem.
		MyDownloadAppHubItem item = (MyDownloadAppHubItem) view;
		// Zero means no color was chosen, and the item keeps its own text color.
		if (textColor != 0) {
			item.setTextColor(textColor);
		}

		// Position equal to the record count is the trailing row; every lower position maps to the
		// cursor row with the same index.
		if (cursor != null && position != cursor.getCount()) {
			item.setDescEnabled(true);
			item.getDownButton().setVisibility(View.VISIBLE);
			item.getArrowLeft().setVisibility(View.GONE);
			cursor.moveToPosition(position);
			item.setTitle(cursor.getString(3));// 获取标题
			item.setShortDesc(cursor.getString(4));// 获取短描述
			item.setIconUrl(cursor.getString(6));// 获取图标Url
			item.setApkUrl(cursor.getString(10));// 获取安装包Url
			item.setPackageName(cursor.getString(2));// 获取包名
			int downloadStatus = cursor.getInt(13);// 获取下载状态
			item.setStatus(downloadStatus);
			float useTotal = cursor.getFloat(17);
			float currentLen = cursor.getFloat(14);
			// Downloaded length over total length as a percentage. For example, 512 of 2048 gives
			// 0.25 × 100 = 25.
			int progress = (int) (currentLen / useTotal * 100.0f);// 获取下载进度
			// Statuses 0 and 3 hide the bar and show the download label. 1 and 4 show the bar and
			// the paused label. 2 shows the bar and the download label. 7 shows the install label.
			// 10 shows the loading label. Any other value leaves the bar and button text from the
			// previous bind.
			switch (downloadStatus) {
			case 0:
			case 3:
				item.getProgressBar().setVisibility(View.GONE);
				item.getDownButton()
						.setText(
								context.getResources().getString(
										R.string.ed_download));
				break;
			case 1:
			case 4:
				if (downloadsPaused == true) {
					item.pauseDownLoad();
				}
				item.getProgressBar().setVisibility(View.VISIBLE);
				item.getProgressBar().setProgress(progress);
				item.setDescEnabled(false);
				item.getDownButton().setText(
						context.getResources().getString(
								R.string.appdownload_paused));
				break;
			case 2:
				item.getProgressBar().setVisibility(View.VISIBLE);
				item.setDescEnabled(false);
				item.getProgressBar().setProgress(progress);
				item.getDownButton()
						.setText(
								context.getResources().getString(
										R.string.ed_download));
				break;
			case 7:
				item.getProgressBar().setProgress(100);
				item.getProgressBar().setVisibility(View.GONE);
				item.getDownButton().setText(
						context.getResources().getString(
								R.string.appdownload_install));
				break;
			case 10:
				item.getProgressBar().setVisibility(View.VISIBLE);
				item.getProgressBar().setProgress(progress);
				item.setDescEnabled(false);
				item.getDownButton().setText(
						context.getResources().getString(
								R.string.appdownload_loading));
				break;
			default:
				break;
			}
			// The pause request is dropped after the last record row is drawn, so it applies to
			// one pass over the list.
			if(position == cursor.getCount() -1){
				downloadsPaused = false;
			}
			AppDownloadManager.getInstance(context).displayIcon(
					item.getIconUrl(), item.getImageView());
		} else {
			// The hub page URL is stored as the item's apk URL. The click listener reads it from
			// there for the last row.
			item.setTitle(context.getString(R.string.apphelp_hub_app_more));
			item.setIcon(R.drawable.icon_apphub_more);
			item.setApkUrl(apphubUrl);
			item.setDescEnabled(false);
			item.getDownButton().setVisibility(View.GONE);
			item.getArrowLeft().setVisibility(View.VISIBLE);
			item.getProgressBar().setVisibility(View.GONE);
		}
		return view;
	}
}
