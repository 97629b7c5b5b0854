/*
 * Passes each message of a chat to the service's static incoming-message handler. The stored jid
 * is not read by processMessage.
 */
package org.ralvoto.messages.xmpp;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

final class MessageListenerImpl implements MessageListener
{
  final RalvotoXMPPService service;
  final String jid;
  
  MessageListenerImpl(RalvotoXMPPService service, String jid)
  {
    this.service = service;
    this.jid = jid;
  }
  
  public final void processMessage(Chat paramChat, Message paramMessage)
  {
  	RalvotoXMPPService.handleIncomingMessage(service, paramMessage);
  }
}
