/*
 * Rebroadcasts each delivery receipt to receivers in the app's own package as a type 12 event
 * carrying sender, recipient and message id. MessageEventHandler uses the same action for type 13.
 */
package org.ralvoto.messages.xmpp;

import android.content.Intent;

import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

final class ReceiptReceivedHandler implements ReceiptReceivedListener
{
  final RalvotoXMPPService service;
  
  ReceiptReceivedHandler(RalvotoXMPPService paramService)
  {
    this.service = paramService;
  }
  
  public final void onReceiptReceived(String from, String to, String eid)
  {
    Intent localIntent = new Intent("xmpp_receiver_broadcast7pro");
    localIntent.setPackage(this.service.getPackageName());
    localIntent.putExtra("xmpp_type", 12);
    localIntent.putExtra("xmpp_from", from);
    localIntent.putExtra("xmpp_to", to);
    localIntent.putExtra("xmpp_eid", eid);
    this.service.sendBroadcast(localIntent);
  }
}
