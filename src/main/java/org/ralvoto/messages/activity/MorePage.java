package org.ralvoto.messages.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;
import org.ralvoto.messages7pro.R;

/**
 * The More tab: the hub apps (AppHubAdapter over the apphub table) with their download buttons, and
 * a last row that opens the hub's web page. Installed apps drop out of the list.
 */
public class MorePage extends MultiLanguageBaseActivity {
	Context appContext;
	ListView listView;
	AppHubAdapter adapter;
	private MorePagePackageReceiver packageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_page);
		appContext = getApplicationContext();

		listView = (ListView) findViewById(R.id.listview);
		adapter = new AppHubAdapter(this);
		adapter.setOnChangeListener(new MorePageRefreshCallback(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MorePageItemClickListener(this));
		resizeListView(listView);

		packageReceiver = new MorePagePackageReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(packageReceiver);
		adapter.unregisterObserver();
		super.onDestroy();
	}

	/**
	 * The list sits in a scroll view, so it takes the height of all its rows.
	 */
	final void resizeListView(ListView list) {
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, list);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = height + list.getDividerHeight() * (adapter.getCount() - 1);
		list.setLayoutParams(params);
	}
}
