package org.ralvoto.messages.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

//接收广播，刷新界面
public class SmsSendSucessSoundSettings$RefreshChargeSoundSettingsUiReceiver extends BroadcastReceiver{
	

	final SmsSendSucessSoundSettings settings;

	public SmsSendSucessSoundSettings$RefreshChargeSoundSettingsUiReceiver(SmsSendSucessSoundSettings smssendsucesssoundsettings){
		super();
		settings = smssendsucesssoundsettings;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The size tests below pick which rows to change. With sound off, rows 1 and 2 go. With
		// custom on, missing rows are added. Otherwise row 2 goes and row 1 is ensured.
		settings.settingInfoList = settings.settingsController.getSettingInfoList(R.array.chargesoundsettings);//需要从新获取下
		if (!MessageUtils3.isChargeSoundsOpen(settings.getApplicationContext())) { 
			if (settings.settingInfoList.size()>2) {
				settings.settingInfoList.remove(2);
				// Index 2 is removed before index 1, so the first removal does not shift the
				// second.
				settings.settingInfoList.remove(1);
				settings.listContainer.removeFromListView(settings.enabledItems);
			}else if (settings.settingInfoList.size()>1) {
				settings.settingInfoList.remove(1);
				settings.listContainer.removeFromListView(settings.defaultSoundItem);
			}
			
		}else if (MessageUtils3.isCustomChargeSoundsOpen(settings.getApplicationContext())) {		
			// Size 1 is taken to mean both rows are missing, and size 2 to mean only the custom
			// row is.
			if (settings.settingInfoList.size()==1) {					
				settings.listContainer.addToListView(settings.enabledItems);
			}else if (settings.settingInfoList.size()==2) {
				settings.listContainer.addToListView(settings.chargeSoundItem);
			}
			
		}else{
			if (settings.settingInfoList.size()>2) {
				settings.settingInfoList.remove(2);
				settings.listContainer.removeFromListView(settings.chargeSoundItem);
			}
			if (settings.settingInfoList.size()==1) {
				settings.listContainer.addToListView(settings.defaultSoundItem);
			}
			
		}			
	}

}
