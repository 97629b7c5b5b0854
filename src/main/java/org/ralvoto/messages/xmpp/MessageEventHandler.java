/*
 * Of the message event notifications, only "displayed" is acted on. It is rebroadcast with type
 * 13, the sender and the message id, while cancelled, composing, delivered and offline events are
 * ignored.
 */
package org.ralvoto.messages.xmpp;

import android.content.Intent;

import org.jivesoftware.smackx.MessageEventNotificationListener;

final class MessageEventHandler implements MessageEventNotificationListener
{
  final RalvotoXMPPService service;
  
  MessageEventHandler(RalvotoXMPPService paramService)
  {
    this.service = paramService;
  }
  
  public final void cancelledNotification(String from, String eid)
  {
  }
  
  public final void composingNotification(String from, String eid)
  {
  }
  
  public final void deliveredNotification(String from, String eid)
  {
  }
  
  public final void displayedNotification(String from, String eid)
  {
    Intent localIntent = new Intent("xmpp_receiver_broadcast7pro");
    // Limits delivery to receivers in the service's own package.
    localIntent.setPackage(this.service.getPackageName());
    localIntent.putExtra("xmpp_type", 13);
    localIntent.putExtra("xmpp_from", from);
    localIntent.putExtra("xmpp_eid", eid);
    this.service.sendBroadcast(localIntent);
  }
  
  public final void offlineNotification(String from, String eid)
  {
  }
}
