/*
 * Logs, under the XMPPService tag, the sender of each incoming SOCKS5 bytestream request together
 * with its minimum connect timeout. The listener does nothing else with the request.
 */
package org.ralvoto.messages.xmpp;

import org.ralvoto.messages.util.LogUtil;
import org.jivesoftware.smackx.bytestreams.socks5.Socks5BytestreamListener;
import org.jivesoftware.smackx.bytestreams.socks5.Socks5BytestreamRequest;

final class Socks5RequestListener extends Socks5BytestreamListener
{
  final RalvotoXMPPService service;
  
  Socks5RequestListener(RalvotoXMPPService service)
  {
	this.service = service;
  }
  
  public final void incomingBytestreamRequest(Socks5BytestreamRequest paramSocks5BytestreamRequest)
  {
    LogUtil.printLog(3, "XMPPService", paramSocks5BytestreamRequest.getFrom() + " request socks5 sending " + paramSocks5BytestreamRequest.getMinimumConnectTimeout());
  }
}
