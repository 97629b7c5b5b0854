/*
 * Turns Smack connection events into service state updates: a normal close reports
 * CONNECTION_CLOSE, while a close on error or a failed reconnection reports LOGIN_FAIL. The
 * reconnect-progress callbacks do nothing.
 */
package org.ralvoto.messages.xmpp;

import org.jivesoftware.smack.ConnectionListener;

final class ConnectionEventListener implements ConnectionListener
{
  final RalvotoXMPPService service;
  
  ConnectionEventListener(RalvotoXMPPService paramService)
  {
    this.service = paramService;
  }
  
  public final void connectionClosed()
  {
    this.service.updateState(ConnectResult.CONNECTION_CLOSE);
  }
  
  public final void connectionClosedOnError(Exception paramException)
  {
    this.service.updateState(ConnectResult.LOGIN_FAIL);
  }
  
  public final void reconnectingIn(int paramInt)
  {
  }
  
  public final void reconnectionFailed(Exception paramException)
  {
    this.service.updateState(ConnectResult.LOGIN_FAIL);
    // The shared static connection may be null here, and only an authenticated one is
    // disconnected.
    if ((RalvotoXMPPService.connection != null) && (RalvotoXMPPService.connection.isAuthenticated()))
      RalvotoXMPPService.connection.disconnect();
  }
  
  public final void reconnectionSuccessful()
  {
  }
}
