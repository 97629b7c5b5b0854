/*
 * Holds a row's child views for ShareAppAdapter; it is stored as the view tag and filled once per
 * inflated row.
 */
package org.ralvoto.messages.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ShareAppViewHolder {
	ShareAppViewHolder(GuideShareAppActivity guideShareAppActivity) {
		activity = guideShareAppActivity;
	}

	final GuideShareAppActivity activity;
	TextView nameText;
	LinearLayout shareItemLayout;

	TextView numText;

	TextView selectText;
}
