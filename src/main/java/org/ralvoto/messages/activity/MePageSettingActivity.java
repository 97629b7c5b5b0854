package org.ralvoto.messages.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import org.ralvoto.messages.model.ConversationData;
import org.ralvoto.messages.util.ContactHelper;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

/**
 * The "Me" tab: a head row with my card, then the notes, diaries, cash book and help threads.
 */
public class MePageSettingActivity extends MultiLanguageBaseActivity {
	private ImageView headPhoto;
	private TextView headName;
	private MePageSettingMeIdReceiver meIdReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_page_setting);
		headPhoto = (ImageView) findViewById(R.id.settings_head_photo);
		headName = (TextView) findViewById(R.id.settings_head_name);
		View.OnClickListener listener = new MePageSettingClickListener(this);
		findViewById(R.id.settings_head_layout).setOnClickListener(listener);
		findViewById(R.id.setting_item_notes).setOnClickListener(listener);
		findViewById(R.id.setting_item_diaries).setOnClickListener(listener);
		findViewById(R.id.setting_item_cashes).setOnClickListener(listener);
		findViewById(R.id.setting_item_help).setOnClickListener(listener);
		meIdReceiver = new MePageSettingMeIdReceiver(this);
		registerReceiver(meIdReceiver, new IntentFilter(MePageActivity.ME_VCARD_REFRESH), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(meIdReceiver);
	}

	// opens the thread with the helper account of that row
	void doAction(String number) {
		MessageUtils2.openComposeMessage(this, number);
	}

	// shows my card's name and photo in the head row
	void refresUI() {
		long meId = MessageUtils3.getMeId(this);
		if (meId == -1) {
			return;
		}
		ConversationData me = ContactHelper.loadContactBasic(this, String.valueOf(meId));
		if (me.name != null) {
			headName.setText(me.name);
		}
		if (me.photo != null) {
			headPhoto.setImageBitmap(MessageUtils2.toCircleBitmap(me.photo));
		}
	}
}
