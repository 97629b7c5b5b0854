package org.ralvoto.messages.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.SettingInfo;
import cn.belrotor.ioslikeui.SettingsController;

import java.util.ArrayList;
import java.util.List;

import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

/**
 * 发送短信铃声选择
 *
 */
public class SmsSendSucessSoundSettings extends AbsSettingsActivity implements  AdapterView.OnItemClickListener{
	SettingsController settingsController;
	IosLikeListContainer listContainer;

	/**
	 * Request code for the ringtone picker. onActivityResult matches on it.
	 */
	public static final int CHOOSE_CHARGE_SOUND = 100002;
	private Uri pickedUri ;

	List settingInfoList;
	private String chargeSoundPath;  //获取的铃声标题，eg:我爱你

	private SmsSendSucessSoundSettings$RefreshChargeSoundSettingsUiReceiver chargeSoundReceiver ;  //接收广播
	private final String chooseKey = "custom_charge_sound_choose_key"; //自定义信息充电提示音	

	/**
	 * Row groups the receiver adds to or removes from the list. They hold both rows, row 1 alone,
	 * and row 2 alone.
	 */
	final List enabledItems= new ArrayList();

	final List defaultSoundItem = new ArrayList();

	final List chargeSoundItem = new ArrayList();
	

	@Override
	protected final void onInitView() {
		//设置title
		this.setTitle(R.string.em_setting_sucess_ring);
		//显示返回按钮
		this.enableReturnButton(true);

		//获取相应的listSettingInfo list
		settingsController = SettingsController.getInstance(this, R.array.settings_main_top, R.array.settings_end);
		listContainer = new IosLikeListContainer(this);
		settingInfoList = settingsController.getSettingInfoList(R.array.chargesoundsettings);

		//当前用户是否打开发送通知音
		boolean sendRing=MessageUtils3.isChargeSoundsOpen(getApplicationContext());
		// Rows 1 and 2 are captured before the removals below shrink the list and shift its
		// indices.
		enabledItems.add(settingInfoList.get(1));
		enabledItems.add(settingInfoList.get(2));
		defaultSoundItem.add(settingInfoList.get(1));
		chargeSoundItem.add(settingInfoList.get(2));
		
		//获取Uri
		String uri = MessageUtils3.getChargeSoundUri(getApplicationContext());
		Uri name = Uri.parse(uri);
		
		if (name!=null && "null" != name.toString()) {
			// The foot is set while index 2 still exists.
			chargeSoundPath=MessageUtils2.getTitleFromUri(this, name);
			((SettingInfo)(settingInfoList.get(2))).setFoot(chargeSoundPath);
		}
		
		if (!sendRing) {
			//发送短信声音关闭，除了第一个其余都删除
			for (int size = settingInfoList.size() - 1; size > 0; size--) {
				// Removing from the end keeps the remaining indices valid. Index 0 always stays.
				settingInfoList.remove(size);
			}
		}else {		
			//发送短信声音打开，自定义信息通知音打开时显示添加自定义信息通知音
			//否则，显示默认的信息通知音
			
			//是否选择默认的铃声
			String path=MessageUtils3.getChargeSoundPath(getApplicationContext());
			// The literal string "null" marks that no sound file was saved. The custom switch is
			// forced off to match.
			if (TextUtils.equals("null", path)) {
				MessageUtils3.setCustomChargeSoundsOpen(getApplicationContext(),false);
				//移除掉 添加新的铃声
				settingInfoList.remove(2);
			}else {
				if (!(MessageUtils3.isCustomChargeSoundsOpen(getApplicationContext()))) {
					settingInfoList.remove(2);
				}
			}
		}
		listContainer.genListView(settingInfoList);
		listContainer.getListView().setOnItemClickListener(this);		
		this.addView(listContainer);

	}

	@Override
	/**
	 * 对应startActivityForResult返回值的相关处理函数。
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result returns early, so data is read only after RESULT_OK.
		if (resultCode != Activity.RESULT_OK) {
			//如果不选任何铃声，返回自动关闭开关
			if (requestCode==CHOOSE_CHARGE_SOUND) {
				// Cancelling with nothing saved turns the custom switch off and broadcasts so the
				// receiver drops the row.
				if (TextUtils.equals("null", MessageUtils3.getChargeSoundPath(getApplicationContext()))) {
					MessageUtils3.setCustomChargeSoundsOpen(getApplicationContext(), false);	
					Intent intent=new Intent("mobil.ralvoto.message.CHARGE_SOUND_SETTINGS");
					getApplicationContext().sendBroadcast(intent);
					Log.i("abc", "------charge---set 1 to false");
				}

			}
			return;
		}
		Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		pickedUri = uri;
		// "null" is the same no-file marker that onInitView and the cancel branch test for.
		String string="null";
		if (pickedUri != null) {
			chargeSoundPath = MessageUtils2.getTitleFromUri(this, pickedUri);
			// The picked URI is resolved to a file path through the media DATA column.
			Cursor cursor=managedQuery(uri, new String[]{android.provider.MediaStore.Audio.Media.DATA}, null, null, null);
			int column_index=cursor.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.DATA);
			cursor.moveToFirst();
			string=cursor.getString(column_index);
		} else {
			chargeSoundPath = "";
		}

		if(requestCode == CHOOSE_CHARGE_SOUND) {
			MessageUtils3.setChargeSoundPath(this, string);
			MessageUtils3.setChargeSoundUri(getApplicationContext(), uri.toString());
			((SettingInfo)(settingInfoList.get(2))).setFoot(chargeSoundPath);

		}
		//接收广播，刷新界面
		sendBroadcast(new Intent("mobil.ralvoto.message.CHARGE_SOUND_SETTINGS"));

	}
	


	/**
	 * Registered here and unregistered in onDestroy, so the receiver lives as long as the
	 * activity.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction("mobil.ralvoto.message.CHARGE_SOUND_SETTINGS");
		chargeSoundReceiver= new SmsSendSucessSoundSettings$RefreshChargeSoundSettingsUiReceiver(this);
		registerReceiver(chargeSoundReceiver, filter);
	}



	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The null check and reset prevent a second unregister, which would throw.
		if (chargeSoundReceiver!=null) {
			unregisterReceiver(chargeSoundReceiver);
			chargeSoundReceiver=null;
		}
	}
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		SettingInfo tmpinfo = (SettingInfo) parent.getItemAtPosition(position);
		String key = tmpinfo.getId();
		
			
		//选择铃声
		if (chooseKey.equals(key)) {
			// Only the custom sound row opens the picker. Other rows are ignored.
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			// Preselects the saved sound. Silent and default entries are hidden.
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(MessageUtils3.getChargeSoundUri(getApplicationContext())));
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,getResources().getString(R.string.em_setting_choose_ring));
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			Log.i("abc","---path_to_uri="+Uri.parse(MessageUtils3.getChargeSoundUri(getApplicationContext())));

			SmsSendSucessSoundSettings.this.startActivityForResult(intent, CHOOSE_CHARGE_SOUND);
		}
	}
}
