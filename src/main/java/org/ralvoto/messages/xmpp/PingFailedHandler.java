/*
 * When a server ping fails on a connection that still reports itself connected, this drops the
 * connection and asks its reconnection manager to log in again. With a null or closed connection,
 * nothing happens.
 */
package org.ralvoto.messages.xmpp;

import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smackx.ping.PingFailedListener;

// 事件处理
final class PingFailedHandler implements PingFailedListener
{
  final RalvotoXMPPService service;
  
  PingFailedHandler(RalvotoXMPPService paramService)
  {
    this.service = paramService;
  }
  
  public final void pingFailed()
  {
    if ((RalvotoXMPPService.connection != null) && (RalvotoXMPPService.connection.isConnected()))
    {
      RalvotoXMPPService.connection.disconnect();
      ReconnectionManager.getInstanceFor(RalvotoXMPPService.connection).relogin();
    }
  }
}
