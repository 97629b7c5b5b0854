/*
 * Runnable that reads the current user's vCard from the service and broadcasts it to the app's own
 * package. The broadcast is keyed by the user's name normalized against a fixed domain. The task
 * stops early if there is no connection, no normalized id or no vCard.
 */
package org.ralvoto.messages.xmpp;

import android.content.Intent;

import org.jivesoftware.smack.util.StringUtils;

final class VCardFetchTask implements Runnable
{
  final XMPPScriptImpl owner;
  
  VCardFetchTask(XMPPScriptImpl paramXMPPScriptImpl)
  {
    this.owner = paramXMPPScriptImpl;
  }
  
  public final void run()
  {
	if (RalvotoXMPPService.connection == null)
      return;
    // parseName keeps only the local part of the logged-in user's address before normalization.
    String str1 = XMPPUtils.normalizeJid(StringUtils.parseName(RalvotoXMPPService.connection.getUser()), "xmpp.chat.example");
    if (str1 == null)
      return;
    String str2 = this.owner.service.getVCard();
    Intent localIntent1 = new Intent("xmpp_receiver_broadcast7pro");
    localIntent1.putExtra("xmpp_type", 23);
    if (str2 == null)
      return;
    Intent localIntent2 = new Intent("xmpp_vcard_receiver_broadcast7pro");
    localIntent2.putExtra("xmpp_result_string", str2);
    localIntent2.putExtra("xmpp_eid", str1);
    localIntent2.setPackage(this.owner.service.getPackageName());
    this.owner.service.sendBroadcast(localIntent2);
  }
}
