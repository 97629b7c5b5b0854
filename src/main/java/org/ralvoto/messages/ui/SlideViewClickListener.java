/*
 * Shows the SlideView's controller on any click, if one is set.
 */
package org.ralvoto.messages.ui;

import android.view.View;

final class SlideViewClickListener
    implements android.view.View.OnClickListener
{

    SlideViewClickListener(SlideView slideview)
    {
        this.slideView = slideview;
    }

    public final void onClick(View view)
    {
        if (this.slideView.controller != null)
            this.slideView.controller.show();
    }

    final SlideView slideView;
}
