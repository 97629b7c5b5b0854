/*
 * Runnable that sends a displayed notification for one message id to one recipient through the
 * shared message event manager. It does nothing unless the service reports a login and that
 * manager is set.
 */
package org.ralvoto.messages.xmpp;

final class DisplayedNotificationTask implements Runnable
{
  final XMPPScriptImpl owner;
  final String messageId;
  final String to;
  
  DisplayedNotificationTask(XMPPScriptImpl ownner, String paramString1, String paramString2) {
	this.owner = ownner;
    this.to = paramString1;
    this.messageId = paramString2;
  }
  
  public final void run()
  {
	if (RalvotoXMPPService.isLoggedIn() && RalvotoXMPPService.messageEventManager != null)
	  RalvotoXMPPService.messageEventManager.sendDisplayedNotification(this.to, this.messageId);
  }
}
