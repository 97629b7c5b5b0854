/*
 * Forwards every message of a remotely opened chat to the service's static incoming-message
 * handler, reaching the service through the ChatManagerHandler that created this listener.
 */
package org.ralvoto.messages.xmpp;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

final class ChatMessageListener implements MessageListener
{
  final ChatManagerHandler listener;
  
  ChatMessageListener(ChatManagerHandler handler) {
    this.listener = handler;
  }
  
  public final void processMessage(Chat paramChat, Message paramMessage)
  {
	RalvotoXMPPService.handleIncomingMessage(this.listener.service, paramMessage);
  }
}
