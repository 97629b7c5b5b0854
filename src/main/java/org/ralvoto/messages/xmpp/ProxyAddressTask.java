/*
 * Runnable that asks the service for the device's local address through the given
 * ConnectivityManager. When one is found, it becomes the only local address of the shared Smack
 * SOCKS5 proxy. A null address leaves the proxy's list unchanged.
 */
package org.ralvoto.messages.xmpp;

import android.net.ConnectivityManager;

import java.util.ArrayList;

import org.jivesoftware.smackx.bytestreams.socks5.Socks5Proxy;

final class ProxyAddressTask implements Runnable
{
  final RalvotoXMPPService service;
  final ConnectivityManager connectivityManager;
  
  ProxyAddressTask(RalvotoXMPPService service, ConnectivityManager paramConnectivityManager)
  {
	this.service = service;
    this.connectivityManager = paramConnectivityManager;
  }
  
  public final void run()
  {
	Socks5Proxy proxy = Socks5Proxy.getSocks5Proxy();
    String address = this.service.getLocalAddress(this.connectivityManager);
    if (address != null)
    {
      ArrayList<String> addressList = new ArrayList<String>();
      addressList.add(address);
      proxy.replaceLocalAddresses(addressList);
    }
  }
}
