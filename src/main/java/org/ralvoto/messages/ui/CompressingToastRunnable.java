/*
 * When run, shows the short compressing toast on the given context, so the toast can be posted to
 * a handler as a Runnable.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.widget.Toast;

import org.ralvoto.messages7pro.R;

final class CompressingToastRunnable
    implements Runnable
{

    final Context context;

    CompressingToastRunnable(Context context1)
    {
        context = context1;
    }

    public final void run()
    {
        Toast.makeText(context, R.string.em_compressing, 0).show();
    }
}
