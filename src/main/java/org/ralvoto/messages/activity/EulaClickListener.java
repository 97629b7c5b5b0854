/*
 * Opens the EULA page in a viewing activity when clicked; NEW_TASK is added, and any failure to
 * start the activity, such as no app handling the URL, is only logged.
 */
package org.ralvoto.messages.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class EulaClickListener implements View.OnClickListener {
    final GuideRalvotoIdActivity activity;

    EulaClickListener (GuideRalvotoIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://3g.vendor.example/index.php/tools/eula.php"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
