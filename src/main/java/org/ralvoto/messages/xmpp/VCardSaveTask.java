/*
 * Runnable that stores the given vCard data through the service, logs the outcome, and broadcasts
 * a type 22 event carrying the boolean result, whether it succeeded or failed.
 */
package org.ralvoto.messages.xmpp;

import android.content.Intent;
import android.util.Log;

final class VCardSaveTask implements Runnable
{
  final XMPPScriptImpl owner;
  final String vCardData;
  
  VCardSaveTask(XMPPScriptImpl paramXMPPScriptImpl, String paramString)
  {
    this.owner = paramXMPPScriptImpl;
    this.vCardData = paramString;
  }
  
  public final void run()
  {
    boolean bool = this.owner.service.setVCard(this.vCardData);
    Log.i("ddd", bool + " setvCard ");
    Intent localIntent = new Intent("xmpp_receiver_broadcast7pro");
    localIntent.putExtra("xmpp_type", 22);
    localIntent.putExtra("xmpp_result_bool", bool);
    this.owner.service.sendBroadcast(localIntent);
  }
}
