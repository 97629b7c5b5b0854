/*
 * Extends Smack's XMPPConnection so each connect and login step is reported to the service as a
 * ConnectResult. The constructor wires the service's connection, receipt and ping-failure
 * listeners. connect connects if needed and, given a non-empty user name, runs SASL setup and logs
 * in with the service's credentials. A failed login asks the reconnection manager to log in again.
 */
package org.ralvoto.messages.xmpp;

import android.text.TextUtils;

import org.ralvoto.messages.util.MessageUtils3;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

final class XmppConnectionImpl extends XMPPConnection
{
  final RalvotoXMPPService service;
  
  public XmppConnectionImpl(RalvotoXMPPService service, ConnectionConfiguration paramConnectionConfiguration)
  {
    super(paramConnectionConfiguration);
    this.service = service;
    addConnectionListener(service.connectionListener);
    DeliveryReceiptManager.getInstanceFor(this).addReceiptReceivedListener(service.receiptListener);
    PingManager.getInstanceFor(this).registerPingFailedListener(service.pingFailedListener);
  }
  
  public synchronized void connect()
    throws XMPPException
  {
    // An already connected instance skips straight to the login check below, so a second connect
    // call does not reconnect.
    if (!isConnected())
    {
      this.service.updateState(ConnectResult.IS_CONNECTTING);
      try
      {
        super.connect();
      }
      catch (XMPPException e)
      {
        this.service.updateState(ConnectResult.CONNECTION_FAIL);
        throw e;
      }
      if (isConnected())
      {
        RalvotoXMPPService.onConnected(this.service, this);
        // CONNECTION_OK is reported only if onConnected has not left the connection authenticated.
        if (!isAuthenticated())
          this.service.updateState(ConnectResult.CONNECTION_OK);
      }
      else
      {
        this.service.updateState(ConnectResult.CONNECTION_FAIL);
      }
    }
    // With an empty user name, the connection stays unauthenticated, which isReconnected still
    // counts as reconnected.
    if ((isConnected()) && (!isAuthenticated()) && (!TextUtils.isEmpty(this.service.username)))
    {
      RalvotoXMPPService.initSasl(this);
      login(this.service.username, this.service.password, this.service.resource);
    }
  }
  
  public synchronized void disconnect(Presence paramPresence)
  {
    // The service's chat listener is detached from the shared chat manager before the parent
    // closes the connection.
    if (RalvotoXMPPService.chatManager != null)
      RalvotoXMPPService.chatManager.removeChatListener(this.service.chatManagerListener);
    super.disconnect(paramPresence);
  }
  
  /**
   * Smack 3.2.1 takes connection listeners only while connected; the constructor adds one before.
   */
  public void addConnectionListener(ConnectionListener listener)
  {
    if (!this.connectionListeners.contains(listener))
      this.connectionListeners.add(listener);
  }
  
  public boolean isReconnected()
  {
    // True when connected and either no user name is set or the login has gone through.
    return (isConnected()) && ((TextUtils.isEmpty(this.service.username)) || (isAuthenticated()));
  }
  
  protected boolean isReconnectionAllowed() {
	// Reconnection is allowed only while MessageUtils3.isEmessageEnabled holds, and then only as
	// far as the parent allows.
	if (MessageUtils3.isEmessageEnabled(this.service.getApplicationContext()))
	  return super.isReconnectionAllowed();
	else return false;
  }
  
  public synchronized void login(String paramString1, String paramString2, String paramString3)
    throws XMPPException
  {
    this.service.updateState(ConnectResult.IS_LOGINNING);
    try
    {
      super.login(paramString1, paramString2, paramString3);
    }
    catch (XMPPException e)
    {
      this.service.updateState(ConnectResult.LOGIN_FAIL);
      ReconnectionManager failReconnectionManager = ReconnectionManager.getInstanceFor(this);
      // The relogin request is made before rethrowing, so the caller still sees the exception.
      if (failReconnectionManager != null)
        failReconnectionManager.relogin();
      throw e;
    }
    if (isAuthenticated())
    {
      this.service.onLoggedIn();
      RalvotoXMPPService.onAuthenticated(this);
      // Available presence is sent with priority 10 only after the service's login hooks have run.
      sendPacket(new Presence(Presence.Type.available, null, 10, null));
      this.service.updateState(ConnectResult.LOGIN_OK);
      // Server pings start only after a successful login, and their failures go to the ping-failed
      // listener registered in the constructor.
      PingManager.getInstanceFor(this).maybeSchedulePingServerTask();
    }
    else
    {
      this.service.updateState(ConnectResult.LOGIN_FAIL);
      ReconnectionManager localReconnectionManager = ReconnectionManager.getInstanceFor(this);
      if (localReconnectionManager != null)
        localReconnectionManager.relogin();
    }
  }
}
