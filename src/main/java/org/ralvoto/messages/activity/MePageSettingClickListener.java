/*
 * Sends clicks on the settings screen by view id. The header opens MePageActivity, and each of
 * four rows passes a different MessageUtils3 system number to doAction. Views with any other id
 * are ignored.
 */
package org.ralvoto.messages.activity;

import android.content.Intent;
import android.view.View;

import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

final class MePageSettingClickListener implements View.OnClickListener {

	final MePageSettingActivity activity;

	MePageSettingClickListener(MePageSettingActivity mePageSettingActivity) {
		activity = mePageSettingActivity;
	}

	@Override
	public void onClick(View paramView) {
		int id = paramView.getId();
		if (id == R.id.settings_head_layout) {
			activity.startActivity(new Intent(activity, MePageActivity.class));
		} else if (id == R.id.setting_item_notes) {
			activity.doAction(MessageUtils3.systemNumber3);
		} else if (id == R.id.setting_item_diaries) {
			activity.doAction(MessageUtils3.systemNumber4);
		} else if (id == R.id.setting_item_cashes) {
			activity.doAction(MessageUtils3.systemNumber5);
		} else if (id == R.id.setting_item_help) {
			activity.doAction(MessageUtils3.systemNumber2);
		}
	}
}
