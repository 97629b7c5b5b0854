package org.ralvoto.messages.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages7pro.R;

/**
 * Last page of the guide, after the recommendation was sent: a link to the home page and a done
 * button that closes every guide screen.
 */
public class GuideThanksActivity extends MultiLanguageBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_thanks);
		MmsApp.getInstance().addActivity(this);
		findViewById(R.id.thanks_done).setOnClickListener(new ThanksClickListener(this));
		TextView link = (TextView) findViewById(R.id.thanks_link);
		SpannableString text = new SpannableString(link.getText());
		text.setSpan(new LinkClickableSpan(this, this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		link.setText(text);
		link.setMovementMethod(LinkMovementMethod.getInstance());
	}

	final void onLinkClicked() {
		MessageUtils2.openHomePage(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MmsApp.getInstance().removeActivity(this);
	}
}
