/*
 * Link span inside the thanks screen text. A tap goes to the activity's onLinkClicked, and the
 * link draws in a fixed color resource with no underline.
 */
package org.ralvoto.messages.activity;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import org.ralvoto.messages7pro.R;

final class LinkClickableSpan extends ClickableSpan {

	private final Context context;

	public LinkClickableSpan(GuideThanksActivity guideThanksActivity,
			Context paramContext) {
		activity = guideThanksActivity;
		this.context = paramContext;
	}

	final GuideThanksActivity activity;

	public final void onClick(View paramView) {
		activity.onLinkClicked();
	}

	/**
	 * Runs each time the span is drawn, replacing the default link color and underline with the
	 * app's own style.
	 */
	public final void updateDrawState(TextPaint textPaint) {
		textPaint.setColor(context.getResources().getColor(
				R.color.mms_text_download));
		textPaint.setUnderlineText(false);

	}
}
