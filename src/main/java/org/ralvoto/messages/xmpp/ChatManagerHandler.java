/*
 * Attaches a ChatMessageListener to each chat the remote side opens, so its messages reach the
 * service's incoming-message handler; chats created locally get no listener.
 */
package org.ralvoto.messages.xmpp;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;

final class ChatManagerHandler implements ChatManagerListener
{
  final RalvotoXMPPService service;
  
  ChatManagerHandler(RalvotoXMPPService xmppService)
  {
    this.service = xmppService;
  }
  
  public final void chatCreated(Chat paramChat, boolean paramBoolean)
  {
    if (!paramBoolean)
      paramChat.addMessageListener(new ChatMessageListener(this));
  }
}
