/*
 * Listens to the detail layout's hide animation. When it ends, the layout is set to GONE so it
 * stops taking space; start and repeat events are ignored.
 */
package org.ralvoto.messages.widget;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimation implements Animation.AnimationListener {
	final ContactDetailItemView view;

	HideAnimation(ContactDetailItemView contactdetailitemview) {
		view = contactdetailitemview;
	}

	public final void onAnimationEnd(Animation animation) {
		view.detailLayout.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
