package org.ralvoto.messages.activity;

import android.os.Bundle;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages7pro.R;

/**
 * First-run welcome, shown while no Ralvoto ID is stored: the EULA, sign in with an ID, "register"
 * (which offers to cancel the activation) and skip, which keeps the welcome from coming back.
 */
public class GuideWelcomeActivity extends MultiLanguageBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_welcome);
		MmsApp.getInstance().addActivity(this);
		findViewById(R.id.welcome_eula).setOnClickListener(new WelcomeEulaListener(this));
		findViewById(R.id.welcome_ralvoto_id).setOnClickListener(new WelcomeRalvotoIdListener(this));
		findViewById(R.id.welcome_register).setOnClickListener(new WelcomeRegisterListener(this));
		findViewById(R.id.welcome_skip).setOnClickListener(new WelcomeSkipListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MmsApp.getInstance().removeActivity(this);
	}
}
