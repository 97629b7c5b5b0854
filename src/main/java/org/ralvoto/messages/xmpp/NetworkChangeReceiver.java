/*
 * Reacts to network change broadcasts for the XMPP service, first making sure the shared
 * connection exists. On loss of the active network, it tells the connection's reconnection manager
 * that the connection closed and reports UNKNOWN_CONNECT_ERROR. When a network is up, a user name
 * is set and the connection is not active, it resets the reconnection attempt count.
 */
package org.ralvoto.messages.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.jivesoftware.smack.ReconnectionManager;

// 广播类
final class NetworkChangeReceiver extends BroadcastReceiver
{
  final RalvotoXMPPService service;
  
  private NetworkChangeReceiver(RalvotoXMPPService service2)
  {
    this.service = service2;
  }

  /**
   * The byte argument only tells this constructor apart from the private one, and its value is
   * ignored.
   */
  NetworkChangeReceiver(RalvotoXMPPService service2, byte unused)
  {
    this(service2);
  }
  
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    NetworkInfo localNetworkInfo = ((ConnectivityManager)this.service.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
    if (RalvotoXMPPService.connection == null)
      this.service.createConnection();
    if ((localNetworkInfo == null) || (!localNetworkInfo.isConnected()))
    {
      ReconnectionManager rm = ReconnectionManager.getInstanceFor(RalvotoXMPPService.connection);
      if (rm != null) rm.connectionClosed();
      this.service.updateState(ConnectResult.UNKNOWN_CONNECT_ERROR);
      return;
    }
    if ((this.service.username != null) && (!RalvotoXMPPService.isConnectionActive())){
      ReconnectionManager rm = ReconnectionManager.getInstanceFor(RalvotoXMPPService.connection);
      if (rm != null) rm.resetAttempts();
    }
      
  }
}
