/*
 * Logs the sender of each incoming In-Band Bytestream request under the XMPPService tag. The
 * method takes no other action on the request.
 */
package org.ralvoto.messages.xmpp;

import org.ralvoto.messages.util.LogUtil;
import org.jivesoftware.smackx.bytestreams.ibb.InBandBytestreamListener;
import org.jivesoftware.smackx.bytestreams.ibb.InBandBytestreamRequest;

final class IbbRequestListener extends InBandBytestreamListener
{
  final RalvotoXMPPService service;
  
  IbbRequestListener(RalvotoXMPPService service)
  {
	this.service = service;
  }
  
  public final void incomingBytestreamRequest(InBandBytestreamRequest paramInBandBytestreamRequest)
  {
    LogUtil.printLog(3, "XMPPService", paramInBandBytestreamRequest.getFrom() + " request ibb sending ");
  }
}
