/*
 * Dismisses the dialog only when the positive button is clicked (which = -1,
 * DialogInterface.BUTTON_POSITIVE). Any other button leaves it open.
 */
package org.ralvoto.messages.ui;

import android.content.DialogInterface;

final class DismissOnPositiveListener
    implements android.content.DialogInterface.OnClickListener
{

    DismissOnPositiveListener()
    {
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(i == -1)
            dialoginterface.dismiss();
    }
}
