/*
 * Shows a share screen: an editable SMS text, a list filled by an adapter, a cancel button and a
 * skip button, each with its own listener class. onCreate starts ContactsLoaderTask on a separate
 * thread, and the per-instance handler is available to it. buildShareLink builds a bracketed
 * download link chosen by the install channel. Back returns to the number screen when the screen
 * was opened with type "mynumber"; otherwise it finishes. onDestroy empties the shared cache list.
 */
package org.ralvoto.messages.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.appinfo.AppInfoHelper;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import java.util.ArrayList;
import java.util.List;

import mobi.ralvoto.guide.model.ContactItem;

import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages7pro.R;

public class GuideShareAppActivity extends MultiLanguageBaseActivity {

	private TextView titleText = null;

	private TextView leftButton = null;

	private ListView appList;

	EditText smsText;
	
	ShareAppAdapter appAdapter;

	TextView rightButton = null;

	String launchType;

	LinearLayout loadingLayout;

	private ImageView progressImage;

	List<ContactItem> appItems = new ArrayList();

	/**
	 * The raw-typed list is final and is cleared in onDestroy, after the activity leaves the app's
	 * registry.
	 */
	final List cache = new ArrayList();
	
	final Handler handler;

	public GuideShareAppActivity() {
		handler = new ShareAppHandler(this);
	}

	/**
	 * function: Build the download link text for the current channel
	 */
	static String buildShareLink(GuideShareAppActivity activity) {
		// The result is "[ ", then one link, then " ]". Three exact channel names each pick their
		// own link, and a null channel or any other name gets the default one.
		StringBuilder builder = new StringBuilder();
		builder.append('[');
		builder.append(' ');
		String channel = AppInfoHelper.getChannel(activity);
		if (channel != null) {
			if ("em7-google".equals(channel)) {
				builder.append("http://t.cn/8kVzWGG");
			} else if ("em7-sumsung".equals(channel)) {
				builder.append("http://t.cn/8kMy0sW");
			} else if ("em7-amazon".equals(channel)) {
				builder.append("http://t.cn/8kMyYrf");
			} else {
				builder.append("http://t.cn/8kVzWGt");
			}
		} else {
			builder.append("http://t.cn/8kVzWGt");
		}
		return builder.append(' ').append(']').toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareapp);
		MmsApp.getInstance().addActivity(this);
		Intent intent = getIntent();
		// launchType stays null when there is no extra. onKeyDown compares it by calling equals on
		// the literal, so null simply takes the finish branch.
		if (intent != null) {
			// 判断是从哪个入口打开的此Activity
			launchType = intent.getStringExtra("type");
		}

		loadingLayout = (LinearLayout) findViewById(R.id.ll_rotaAnimi);
		progressImage = (ImageView) findViewById(R.id.detail_load_progress_imageview);
		AnimationDrawable loadingAnimation = (AnimationDrawable) progressImage
				.getBackground();
		loadingAnimation.start();

		titleText = (TextView) findViewById(R.id.title_textview);
		titleText.setText(getResources().getString(R.string.em_recommend));
		titleText.setTextSize(MessageUtils2.pxToSp(this, getResources()
				.getDimension(R.dimen.ios_activity_title_size)));

		leftButton = (TextView) findViewById(R.id.tv_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(getResources().getString(R.string.em_cancel));
		leftButton.setOnClickListener(new ShareAppClickListener(this));

		smsText = (EditText) findViewById(R.id.et_send_sms_text);
		// This puts the cursor after any preset text, so typing continues at the end.
		smsText.setSelection(smsText.getText().toString().length());

		rightButton = (TextView) findViewById(R.id.tv_right);
		rightButton.setText(getResources().getString(
				R.string.guided_follower_skip));
		rightButton.setOnClickListener(new ShareSmsClickListener(this));

		appList = (ListView) findViewById(R.id.listView);
		appList.setFocusable(true);
		appList.setClickable(true);
		appList.setOnItemClickListener(new ContactSelectListener(this));

		appAdapter = new ShareAppAdapter(this, this);

		appList.setAdapter(appAdapter);

		// The contact loader runs off the main thread so onCreate returns without waiting for it.
		Thread t = new Thread(new ContactsLoaderTask(this));
		t.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MmsApp.getInstance().removeActivity(this);
		cache.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The number screen is reopened with type "guide" but without the email and pass
			// extras that the ID screen sends.
			if ("mynumber".equals(launchType)) {
				Intent myIntent = new Intent(this, MyNumberActivity.class);
				myIntent.putExtra("type", "guide");
				startActivity(myIntent);
				finish();
			} else {
				finish();
			}
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
