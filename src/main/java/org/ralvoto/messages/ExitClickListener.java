package org.ralvoto.messages;

import android.content.Context;
import android.view.View;

/**
 * Exit on the store licence dialog: closes the app's open screens.
 */
final class ExitClickListener implements View.OnClickListener {
    final MmsLicenseListener callback;
    final Context context;

    ExitClickListener(MmsLicenseListener paramMmsLicenseListener, Context paramContext) {
        this.callback = paramMmsLicenseListener;
        this.context = paramContext;
    }

    @Override
    public final void onClick(View paramView) {
        this.callback.app.finishActivities();
    }
}
