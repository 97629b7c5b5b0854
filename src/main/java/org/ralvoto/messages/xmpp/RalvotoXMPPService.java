/*
 * Runs a long-lived foreground Android service that holds one XMPP connection through Smack. It
 * logs in with given credentials, sends and receives chat messages, delivery receipts and files,
 * and reads or writes the user's vCard. The connection, its configuration and the chat,
 * message-event and file-transfer managers live in static fields shared by every instance.
 * createConnection builds the connection and clears the managers, and onConnected rebuilds them
 * for a connection and attaches this service's listeners. Incoming chat, error and file events go
 * out as package-restricted broadcasts on the action the service's own receiver also listens for.
 * onDestroy tears the connection down and starts a restart task on a new thread.
 */
package org.ralvoto.messages.xmpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.format.Formatter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;
import org.ralvoto.messages.MessageActivity;
import org.ralvoto.messages.provider.ProviderUtils;
import org.ralvoto.messages.util.LogUtil;
import org.ralvoto.messages.util.MessageUtils2;
import vcard.tools.core.ContactDataBuilder;
import vcard.tools.core.XmlParser;
import vcard.tools.core.XmlParserFactory;
import org.jivesoftware.smack.AndroidConnectionConfiguration;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.HiddenMembers;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.MessageEventManager;
import org.jivesoftware.smackx.MessageEventNotificationListener;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.jivesoftware.smackx.bytestreams.ibb.InBandBytestreamManager;
import org.jivesoftware.smackx.bytestreams.socks5.Socks5BytestreamManager;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

public class RalvotoXMPPService extends Service
{
	//XMPP related members
	
	private static Object lock = new Object();
	/**
	 * Kept so login can read back the password it was built with; replaced on each
	 * createConnection call.
	 */
	private static ConnectionConfiguration connectionConfig;
	/**
	 * Shared by all instances; null until onCreate calls createConnection, and replaced whenever
	 * createConnection runs again.
	 */
	static XMPPConnection connection;
	/**
	 * Null until onConnected runs for the current connection; fetchAccountId and createChat check
	 * it before use.
	 */
	static ChatManager chatManager;
	static MessageEventManager messageEventManager;
	static FileTransferManager fileTransferManager;
	/**
	 * The credentials of the last successful login; login clears all three to null when it finds
	 * the connection held for another account.
	 */
	String username;
	String password;
	String resource;
	/**
	 * Supplies host, port and service name to createConnection, and takes the status codes passed
	 * to updateHostState.
	 */
	RalvotoXMPPHostInfo hostInfo = new RalvotoXMPPHostInfo();
	private SmackAndroid smackAndroid;
	private MessageActivity.XMPPReceiver xmppReceiver;
	private NetworkChangeReceiver connectivityReceiver;
	/**
	 * The same binder is returned from every onBind call, so all bound clients share it.
	 */
	private final XMPPScriptStub binder = new XMPPScriptImpl(this);
	/**
	 * The listeners are built once per service so onConnected can test contains() against the same
	 * object and avoid adding the chat listener twice on reconnect.
	 */
	final ConnectionListener connectionListener = new ConnectionEventListener(this);
	final PingFailedListener pingFailedListener = new PingFailedHandler(this);
	final ChatManagerListener chatManagerListener = new ChatManagerHandler(this);
	final ReceiptReceivedListener receiptListener = new ReceiptReceivedHandler(this);
	MessageEventNotificationListener messageEventNotificationListener = new MessageEventHandler(this);
	FileTransferListener fileTransferListener = new FileTransferHandler(this);
	
	/**
	 * Joins the items with ';' and no trailing separator: ["a","b","c"] gives "a;b;c". A single
	 * item is returned as is, an empty list gives "" and null gives null. Items are cast to
	 * String, so any other element type throws ClassCastException.
	 */
	public static String joinValues(List list)
    {
        if (list == null) 
        {
            return null;
        }

        int N = list.size();

        if (N > 1)
        {
            StringBuilder sb = new StringBuilder();
            Iterator i = list.iterator();
            int n = 0;

            while (i.hasNext()) 
            {
                sb.append((String)i.next());

                // separator only between items
                if (n < N - 1)
                {
                    sb.append(";");
                }
                n++;
            }

            return sb.toString();
        }
        else 
        {
            if (N == 1)
            {
                return (String)list.get(0);
            }
            else 
            {
                return "";
            }
        }
    }
	
	/**
	 * Returns null when there is no connection or chat manager, or when creating the chat throws;
	 * the new chat gets a MessageListenerImpl bound to this address.
	 */
	private Chat createChat(String address)
	{
		Chat chat = null;
		
		if (connection != null && chatManager != null) 
		{
			try 
			{
				MessageListenerImpl messageListener = new MessageListenerImpl(this, address);
				chat = chatManager.createChat(address, messageListener);
			}
			catch (Exception e)
			{
			}
		}
		
		return chat;
	}
	
	static void updateHostState(RalvotoXMPPService service, int state)
	{
		service.hostInfo.setStatus(state);
	}
	
	/**
	 * Does nothing for a null connection. The chat manager is taken from conn only when none
	 * exists, and the chat listener is added only when absent. The bytestream managers are looked
	 * up from the static connection rather than conn, and fresh SOCKS5 and in-band listeners are
	 * added on every call.
	 */
	static void onConnected(RalvotoXMPPService service, Connection conn)
	{
		if (conn != null)
		{
			if (chatManager == null)
			{
				chatManager = conn.getChatManager();
			}
			
			if (!chatManager.getChatListeners().contains(service.chatManagerListener))
			{
				chatManager.addChatListener(service.chatManagerListener);
			}
			
			if (messageEventManager == null)
			{
				messageEventManager = new MessageEventManager(conn);
				messageEventManager.addMessageEventNotificationListener(service.messageEventNotificationListener);
			}
			
			Socks5BytestreamManager socks5Manager = Socks5BytestreamManager.getBytestreamManager(connection);
			// Waits up to 60000 ms, that is 60 s, for the target to answer a SOCKS5 bytestream
			// request.
			socks5Manager.setTargetResponseTimeout(60000);
			socks5Manager.addIncomingBytestreamListener(new Socks5RequestListener(service));
			
			InBandBytestreamManager inBandManager = InBandBytestreamManager.getByteStreamManager(connection);
			if (inBandManager != null)
			{
				inBandManager.addIncomingBytestreamListener(new IbbRequestListener(service));
			}
			
			if (fileTransferManager == null)
			{
				fileTransferManager = new FileTransferManager(conn);
				fileTransferManager.addFileTransferListener(service.fileTransferListener);
			}
		}
	}
	
	/**
	 * Forwards only chat messages that have a body, and error messages; every other type, and
	 * bodyless chat messages, are dropped. The broadcast carries the type's ordinal, and
	 * setPackage keeps delivery inside this app.
	 */
	static void handleIncomingMessage(RalvotoXMPPService service, Message message)
	{
		Message.Type type = message.getType();
		String body = message.getBody();
		
		if (type == Message.Type.chat && body != null)
		{
			String packetId = message.getPacketID();
			String from = message.getFrom();
			
			Intent intent = new Intent("xmpp_receiver_broadcast7pro");
			intent.putExtra("xmpp_type", type.ordinal());
			intent.putExtra("xmpp_subject", message.getSubject());
			intent.putExtra("xmpp_from", from);
			intent.putExtra("xmpp_to", message.getTo());
			intent.putExtra("xmpp_text", body);
			intent.putExtra("xmpp_eid", packetId);
			intent.setPackage(service.getPackageName());
			service.sendBroadcast(intent);
			
			// answer a delivery receipt request
			DeliveryReceiptRequest request = (DeliveryReceiptRequest) message.getExtension("request", "urn:xmpp:receipts");
			if (request != null && connection != null)
			{
				Message receipt = new Message(from, Message.Type.normal);
				receipt.addExtension(new DeliveryReceipt(packetId));
				connection.sendPacket(receipt);
			}
		}
		else if (type == Message.Type.error)
		{
			Intent intent = new Intent("xmpp_receiver_broadcast7pro");
			intent.putExtra("xmpp_type", type.ordinal());
			intent.putExtra("xmpp_from", message.getFrom());
			intent.putExtra("xmpp_eid", message.getPacketID());
			intent.setPackage(service.getPackageName());
			service.sendBroadcast(intent);
		}
	}
	
	/**
	 * Called after each failed connect or login attempt in this class.
	 */
	static void initSasl(Connection connection)
	{
		HiddenMembers.init(connection.getSASLAuthentication());
	}
	
	/**
	 * Joins the strings with no separator added. If path+sdcardPath already exists, extSdcardPath
	 * goes between them instead: ("/d/", "a.txt", "x/") gives /d/a.txt, or /d/x/a.txt when
	 * /d/a.txt exists. Only that one alternative is tried.
	 */
	public static File createReceiveFile(String path, String sdcardPath, String extSdcardPath)
	{
		File file = new File(path + sdcardPath);
		if (file.exists())
		    {
		      file = new File(path + extSdcardPath + sdcardPath);
		    }
		return file;
	}
	
	/**
	 * Reads the server's offline message count and, when positive, fetches and then deletes the
	 * stored messages; an XMPPException is logged at level 3 and otherwise ignored.
	 */
	static void onAuthenticated(Connection conn)
	{
		OfflineMessageManager manager = new OfflineMessageManager(conn);
		
		try
		{
			if (manager.getMessageCount() > 0)
			{
				manager.getMessages();
				manager.deleteMessages();
			}
		}
		catch (XMPPException e)
		{
			LogUtil.printLog(3, "XMPPService", "get offline message exception: " + e);
		}
	}
	
	/**
	 * True once a socket is connected, whether or not the user has logged in.
	 */
	static boolean isConnected()
	{
		return connection != null && connection.isConnected();
	}
	
	/**
	 * Parses the XML with a VCardCallbackImpl given this service, then saves the vCard field to
	 * the server. Returns false on null input, when not logged in, or when parsing or saving
	 * throws. getBytes uses the platform default charset.
	 */
	final boolean setVCard(String xml)
	{
		boolean result = false;
		
		if (xml != null && isLoggedIn()) 
		{
			try 
			{
				XmlParser parser = XmlParserFactory.newParser();
				ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());
				
				VCardCallbackImpl callback = new VCardCallbackImpl(this, (byte) 0);
				
				parser.setHandler(callback);
				parser.parse(bais);
				
				vCard.save(connection);
				
				result = true;
			}
			catch (Exception e) 
			{
			}
		}
		
		return result;
	}
	
	/**
	 * Sends the file at path to address and polls its status once a second until the transfer is
	 * done, so it blocks for as long as the transfer takes. Returns true only when it ends without
	 * error, cancellation or refusal; returns false at once when not logged in or when sendFile
	 * throws. A new FileTransferManager is made here rather than using the shared field.
	 */
	static boolean checkValidity(String address, String path)
	{
		boolean result = false;
		
		if (isLoggedIn())
		{
			FileTransferManager manager = new FileTransferManager(connection);
			OutgoingFileTransfer transfer = manager.createOutgoingFileTransfer(address);
			
			try 
			{
				File file = new File(path);

				// The path string is also sent as the transfer's description.
				transfer.sendFile(file, path);
			} 
			catch (Exception e) 
			{
				LogUtil.printLog(6, "XMPPService", "send file failure: " + e);
				return false;
			}
			
			while (!transfer.isDone()) 
			{
				FileTransfer.Status status = transfer.getStatus();
				if (status.equals(FileTransfer.Status.error))
				{
					LogUtil.printLog(6, "XMPPService", "send file error!!! " + transfer.getError());
					return false;
				}
				else if (status.equals(FileTransfer.Status.cancelled)
						|| status.equals(FileTransfer.Status.refused))
				{
					LogUtil.printLog(6, "XMPPService", "send file cancelled!!! " + transfer.getError());
					return false;
				} 
				else 
				{
					try 
					{
						Thread.sleep(1000L);
					}
					catch (InterruptedException e) 
					{
						// An interrupt is only logged; the loop goes on polling.
						LogUtil.printLog(6, "XMPPService", "send file thread exception " + e);
					}
				}
			}
			
			// isDone turns true on failure as well as success, so the final status is checked
			// again.
			FileTransfer.Status status = transfer.getStatus();
			if (status.equals(FileTransfer.Status.error)
					|| status.equals(FileTransfer.Status.cancelled)
					|| status.equals(FileTransfer.Status.refused))
			{
				LogUtil.printLog(6, "XMPPService", "send file failure " + transfer.getError());
				return false;
			}
			else
			{
				return true;
			}
		}
		else
		{
			return result;
		}
	}
	
	/**
	 * Saved to the server by setVCard; getVCard loads into its own local VCard instead of this
	 * one.
	 */
	final VCard vCard = new VCard();
	
	/**
	 * Locks this service, the static lock and this again (reentrant), so only one login runs at a
	 * time. If the connection is held by a different user name, password or resource, it clears
	 * the stored credentials and disconnects first. A missing connection is created and connected
	 * and a closed one reconnected, while an already authenticated one returns LOGIN_OK without
	 * logging in again. Credentials are stored only after a successful login.
	 */
	final ConnectResult login(String username, String password, String resource)
	{
		synchronized (this) 
		{
			synchronized (lock) 
			{
				// check username/password/resource
				synchronized (this) 
				{
					if (connection != null) 
					{
						String realUsername = connection.getUser();
						if (realUsername != null) 
						{
							String existingUsername = StringUtils.parseName(realUsername);
							String existingResource = StringUtils.parseResource(realUsername);
							String existingPassword = HiddenMembers.getPassword(connectionConfig);
							// && binds tighter than ||, so each of the three pairs means known and
							// different. Comparison ignores case, so a held "Alice" matches a
							// requested "alice" and keeps the connection.
							if (existingUsername != null && !existingUsername.equalsIgnoreCase(username) || existingPassword != null && !existingPassword.equalsIgnoreCase(password) || existingResource != null && !existingResource.equalsIgnoreCase(resource)) 
							{
								this.setCredentials(null, null, null); // clear the stored credentials
								connection.disconnect();
							}
						}
					}
					
					if (connection == null) 
					{
						if(!this.connect())
						{
						    return ConnectResult.SERVER_NOT_CONNECT;
						}
					} 
					else
					{
						if (!connection.isConnected()) 
						{
							try 
							{
								// Reconnects the same connection object, also the one just
								// disconnected above for a credential change.
								connection.connect();
							} 
							catch (XMPPException e) 
							{
								// Disconnects only an authenticated connection before giving up.
								if (connection != null && connection.isAuthenticated()) 
								{
									connection.disconnect();
								}
								initSasl(connection);
								return ConnectResult.SERVER_NOT_CONNECT;
							}
							catch (IllegalStateException e) 
							{
								if (!connection.isConnected()) 
								{
									return ConnectResult.SERVER_NOT_CONNECT;
								}
								if (connection.isAuthenticated()) 
								{
									return ConnectResult.LOGIN_OK;
								}
								return ConnectResult.UNKNOWN_CONNECT_ERROR;
							}
							catch (IllegalArgumentException e) 
							{
								return ConnectResult.SERVER_NOT_CONNECT;
							}
						}
						
						// An account check above has already passed, so an authenticated
						// connection is reused as it is.
						if (connection.isAuthenticated())
						{
							return ConnectResult.LOGIN_OK;
						}
					}
                    
					try 
					{
						connection.login(username, password, resource);
						
						this.setCredentials(username, password, resource);

						return ConnectResult.LOGIN_OK;
					} 
					catch (IllegalStateException e) 
					{
						if (!connection.isConnected()) 
						{
							return ConnectResult.SERVER_NOT_CONNECT;
						}
						if (connection.isAuthenticated()) 
						{
							return ConnectResult.LOGIN_OK;
						}
						return ConnectResult.UNKNOWN_CONNECT_ERROR;
					}
					catch (XMPPException e) 
					{
						this.initSasl(connection);
						
						return ConnectResult.LOGIN_FAIL;
					}
				}
			}
		}
	}
	
	/**
	 * Carries a fixed xmpp_type of 11 instead of a Message.Type ordinal, with the file path string
	 * in xmpp_file.
	 */
	static void onFileReceived(RalvotoXMPPService service, String from, String to, String file)
	{
		Intent intent = new Intent("xmpp_receiver_broadcast7pro");
		intent.putExtra("xmpp_from", from);
		intent.putExtra("xmpp_to", to);
		intent.putExtra("xmpp_file", file);
		intent.putExtra("xmpp_type", 11);
		intent.setPackage(service.getPackageName());
		service.sendBroadcast(intent);
	}
	
	/**
	 * True when authenticated, without the isConnected check that isLoggedIn adds.
	 */
	static boolean isConnectionActive()
	{
		return connection != null && connection.isAuthenticated();
	}
	
	/**
	 * Sends a chat message with the given subject and body to address, reusing the chat held for
	 * that address or creating one. Returns the packet id so a later receipt or event can be
	 * matched to it. The message asks for a delivery receipt and sets only the third of the four
	 * event-request flags. Returns null when not logged in, when no chat can be had, or when
	 * sending throws.
	 */
	final String fetchAccountId(String address, String messageBody, String messageSubject)
	{
		String result = null;
		
		if (isLoggedIn() && chatManager != null)
		{
			Chat chat = HiddenMembers.getUserChat(chatManager, address);
			
			if (chat == null)
			{
				chat = createChat(address);
			}
			
			if (chat != null)
			{
				Message message = new Message();
				
				try 
				{
					message.setSubject(messageSubject);
					
					message.setBody(messageBody);
					
					DeliveryReceiptManager.addDeliveryReceiptRequest(message);
					MessageEventManager.addNotificationsRequests(
							message,
							false,
							false,
							true,
							false);
					
					String packetId = message.getPacketID();
					
					chat.sendMessage(message);
					
					result = packetId;
				}
				catch (Exception e) 
				{
				}
			}
		}
		
		return result;
	}
	
    /**
     * Builds a configuration from hostInfo with compression, automatic reconnection and SASL on,
     * TLS used when the server offers it, no roster load at login, and setSendPresence(false) so
     * Smack does not announce presence on its own. It then makes a new XmppConnectionImpl but does
     * not connect it.
     */
    final synchronized void createConnection() 
    {
        connectionConfig = new AndroidConnectionConfiguration(hostInfo.getHost(), hostInfo.getPort(), hostInfo.getServiceName());
        connectionConfig.setCompressionEnabled(true);
        connectionConfig.setReconnectionAllowed(true);
        connectionConfig.setRosterLoadedAtLogin(false);
        connectionConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
        connectionConfig.setSASLAuthenticationEnabled(true);
        connectionConfig.setSendPresence(false);

        connection = new XmppConnectionImpl(this, connectionConfig);
        // the managers belong to the connection they were made for: onConnected makes them anew
        chatManager = null;
        messageEventManager = null;
        fileTransferManager = null;
    }
    
    /**
     * Creates the connection when missing and connects it; any exception gives false after
     * initSasl.
     */
    private synchronized boolean connect() 
	{
		boolean result = false;
		
		if (connection == null)
		{
			this.createConnection();
		}
		
		try 
		{
			connection.connect();
			result = true;
		} 
		catch (Exception e) 
		{
			this.initSasl(connection);
		}
		
		return result;
	}
	
	/**
	 * Returns the storage path with a trailing '/' when the directory exists or mkdir creates it,
	 * else the bare path; mkdir makes only the last level.
	 */
	static String getReceiveDirectory(RalvotoXMPPService service)
	{
		String path = ProviderUtils.getStoragePath(service.getApplicationContext());
		File file = new File(path);
		return file.exists() || file.mkdir() ? path + "/" : path;
	}
	
	static boolean isLoggedIn() 
	{
		return connection != null 
				&& connection.isConnected() 
				&& connection.isAuthenticated();
	}
	
	/**
	 * Keeps the connection object, so a later login reconnects it instead of building a new one.
	 */
	synchronized final void disconnect() 
	{
		if (connection != null)
		{
			connection.disconnect();
		}
	}
	
	/**
	 * The only caller passes 65536, which names no presence type or mode of Smack; the available
	 * presence with priority 10 that login sends is sent again.
	 */
	final void setPresence(int type)
	{
		if (isLoggedIn())
		{
			connection.sendPacket(new Presence(Presence.Type.available, null, 10, null));
		}
	}
	
	/**
	 * Started again by its class, so that a destroyed service comes back.
	 */
	final void restart()
	{
		Context context = getApplicationContext();
		context.startService(new Intent(context, RalvotoXMPPService.class));
	}
	
	/**
	 * Loads the user's own vCard from the server, maps its fields to contact data rows keyed by
	 * Android contact MIME type, and hands the map to ContactDataBuilder for the string result.
	 * Returns null when not logged in or on any exception.
	 */
	final String getVCard()
	{
		String result = null;
		
		if (!isLoggedIn()) 
		{
			return result;
		}
		
		VCard vcard = new VCard();
		
		try
		{
			vcard.load(connection);
			
			// collect the vcard fields as contact data rows
			
			ContactDataBuilder contactBuidler = new ContactDataBuilder(this);
			Map data = new HashMap();
			
			List nameDatas = new ArrayList();
			ContentValues nameValues = new ContentValues();
			// The display-name row is added even when FN is null.
			nameValues.put(CommonDataKinds.StructuredName.DISPLAY_NAME,
					vcard.getField("FN"));
			nameDatas.add(nameValues);
			data.put(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, nameDatas);
			
			byte[] avatar = vcard.getAvatar();
			if (avatar != null) 
			{
				List avatarDatas = new ArrayList();
				ContentValues avatarValues = new ContentValues();
				avatarValues.put(CommonDataKinds.Photo.PHOTO,
						avatar);
				avatarDatas.add(avatarValues);
				data.put(CommonDataKinds.Photo.CONTENT_ITEM_TYPE, avatarDatas);
			}
			
			List numberDatas = new ArrayList();
			// Eleven phone field names, each looked up once as a work number and once as a home
			// number.
			String[] numberFieldNames = new String[] { "VOICE",
					"FAX", "PAGER",
					"MSG", "CELL",
					"VIDEO", "BBS",
					"MODEM", "ISDN",
					"PCS" , "PREF" };
			// Home numbers take home types and work numbers work types, e.g. a work CELL gives
			// TYPE_WORK_MOBILE. Names without an entry, such as PAGER, give null and so a row with
			// a null TYPE.
			Map numberAndroidCode2 = new HashMap();
			numberAndroidCode2.put("FAX", CommonDataKinds.Phone.TYPE_FAX_HOME);
			numberAndroidCode2.put("CELL", CommonDataKinds.Phone.TYPE_MOBILE);
			numberAndroidCode2.put("MSG", CommonDataKinds.Phone.TYPE_HOME);
			numberAndroidCode2.put("VOICE", CommonDataKinds.Phone.TYPE_HOME);
			Map numberAndroidCode = new HashMap();
			numberAndroidCode.put("FAX", CommonDataKinds.Phone.TYPE_FAX_WORK);
			numberAndroidCode.put("CELL", CommonDataKinds.Phone.TYPE_WORK_MOBILE);
			numberAndroidCode.put("MSG", CommonDataKinds.Phone.TYPE_WORK);
			numberAndroidCode.put("VOICE", CommonDataKinds.Phone.TYPE_WORK);
			
			for (String number: numberFieldNames) 
			{
				String work = vcard.getPhoneWork(number);
				if (work != null) 
				{
					ContentValues workValues = new ContentValues();
					workValues.put(CommonDataKinds.Phone.NUMBER, work);
					workValues.put(CommonDataKinds.Phone.TYPE,
							(Integer)numberAndroidCode.get(number));
					numberDatas.add(workValues);
				}
			}

			for (String number: numberFieldNames)
			{
				String home = vcard.getPhoneHome(number);
				if (home != null)
				{
					ContentValues homeValues = new ContentValues();
					homeValues.put(CommonDataKinds.Phone.NUMBER, home);
					homeValues.put(CommonDataKinds.Phone.TYPE,
							(Integer)numberAndroidCode2.get(number));
					numberDatas.add(homeValues);
				}
			}
			
			// The phone list is stored even when empty.
			data.put(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, numberDatas);
			
			String org = vcard.getOrganization();
			String orgtitle = vcard.getOrganizationUnit();
			// An organization row needs both name and unit; the unit is stored as the title.
			if (org != null && orgtitle != null) 
			{
				List orgDatas = new ArrayList();
				ContentValues orgValues = new ContentValues();
				orgValues.put(CommonDataKinds.Organization.COMPANY, org);
				orgValues.put(CommonDataKinds.Organization.TITLE, orgtitle);
				orgDatas.add(orgValues);
				data.put(CommonDataKinds.Organization.CONTENT_ITEM_TYPE, orgDatas);
			}
			
			String note = vcard.getField("NOTE");
			if (note != null) 
			{
				List noteDatas = new ArrayList();
				ContentValues noteValues = new ContentValues();
				noteValues.put(CommonDataKinds.Note.NOTE, note);
				noteDatas.add(noteValues);
				data.put(CommonDataKinds.Note.CONTENT_ITEM_TYPE, noteDatas);
			}
			
			String nickName = vcard.getNickName();
			if (nickName != null)
			{
				List nickNameDatas = new ArrayList();
				ContentValues nickNameValues = new ContentValues();
				nickNameValues.put(CommonDataKinds.Nickname.NAME, nickName);
				nickNameDatas.add(nickNameValues);
				data.put(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, nickNameDatas);
			}
			
			String homeEmail = vcard.getEmailHome();
			String workEmail = vcard.getEmailWork();
			if (homeEmail != null || workEmail != null)
			{
				List emailDatas = new ArrayList();
				if (homeEmail != null) 
				{
					ContentValues homeEmailValues = new ContentValues();
					homeEmailValues.put(CommonDataKinds.Email.DATA, homeEmail);
					homeEmailValues.put(CommonDataKinds.Email.TYPE,
							CommonDataKinds.Email.TYPE_HOME);
					emailDatas.add(homeEmailValues);
				}
				
				if (workEmail != null)
				{
					ContentValues workEmailValues = new ContentValues();
					workEmailValues.put(CommonDataKinds.Email.DATA, workEmail);
					workEmailValues.put(CommonDataKinds.Email.TYPE,
							CommonDataKinds.Email.TYPE_WORK);
					emailDatas.add(workEmailValues);
				}
				data.put(CommonDataKinds.Email.CONTENT_ITEM_TYPE, emailDatas);
			}
			
			// Both address rows are always added, even when the PREF address fields are null.
			List addressDatas = new ArrayList();
			ContentValues homeAddressValues = new ContentValues();
			homeAddressValues.put(CommonDataKinds.StructuredPostal.TYPE,
					CommonDataKinds.StructuredPostal.TYPE_HOME);
			homeAddressValues.put(CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
					vcard.getAddressFieldHome("PREF"));
			addressDatas.add(homeAddressValues);
			
			ContentValues workAddressValues = new ContentValues();
			workAddressValues.put(CommonDataKinds.StructuredPostal.TYPE,
					CommonDataKinds.StructuredPostal.TYPE_WORK);
			workAddressValues.put(CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
					vcard.getAddressFieldWork("PREF"));
			addressDatas.add(workAddressValues);
			
			data.put(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, addressDatas);
			
			String birth = vcard.getField("BDAY");
			if (birth != null)
			{
				List eventDatas = new ArrayList();
				ContentValues eventValues = new ContentValues();
				// The raw BDAY string is stored unchanged as the event start date.
				eventValues.put(CommonDataKinds.Event.START_DATE, birth);
				eventValues.put(CommonDataKinds.Event.TYPE,
						CommonDataKinds.Event.TYPE_BIRTHDAY);
				eventDatas.add(eventValues);
				data.put(CommonDataKinds.Event.CONTENT_ITEM_TYPE, eventDatas);
			}
			
			result = contactBuidler.build(data);
		}
		catch (Exception e)
		{
			LogUtil.printLog(6, "XMPPService", "get vcard exception " + e);
		}
		
		return result;
	}
	
	/**
	 * With Wi-Fi available, it formats WifiManager's int address as dotted IPv4 text. Otherwise,
	 * with mobile available, it returns the first non-loopback address of the first interface that
	 * has one, with any IPv6 scope suffix cut off: fe80::1%wlan0 gives fe80::1. Returns null when
	 * neither is available or enumeration throws. Availability is tested with isAvailable, not
	 * isConnected.
	 */
	final String getLocalAddress(ConnectivityManager connManager) 
    {
        String result = null;
        
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiInfo.isAvailable()) 
        {
            WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            
            result = Formatter.formatIpAddress(info.getIpAddress());
        } 
        else if (mobileInfo.isAvailable()) 
        {
            try 
            {
                for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) 
                {
                    NetworkInterface intf = (NetworkInterface)en.nextElement();
                    
                    for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) 
                    {
                        InetAddress inetAddress = (InetAddress)enumIpAddr.nextElement();
                        
                        if (!inetAddress.isLoopbackAddress()) 
                        {
                            String address = inetAddress.getHostAddress();
                            if (!InetAddressUtils.isIPv4Address(address)) 
                            {
                            	// strip the IPv6 scope id
                            	int delim = address.indexOf('%');
                            	
                            	if (delim >= 0)
                            	{
                            		result = address.substring(0, delim);
                            	}
                            	else 
                            	{
                                    result = address;
                            		
                            	}
                            }
                            else 
                            {
                            	result = address;
                            }
                            return result;
                        }
                    }
                }
            }
            catch (SocketException e) 
            {
            	result = null;
            }
        }
        
        return result;
    }
	
	/**
	 * Starts a ProxyAddressTask on a new thread only when there is an active, connected network.
	 */
	final void onLoggedIn()
	{
		final ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(
			      CONNECTIVITY_SERVICE);
		
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) 
		{
			new Thread(new ProxyAddressTask(this, connManager)).start();
		}
	}
    
    final void setCredentials(String username, String password, String resource) 
	{
		this.username = username;
		this.password = password;
		this.resource = resource;
	}
    
    /**
     * Broadcasts the result's ordinal, so reordering the ConnectResult constants changes what
     * receivers get.
     */
    final void updateState(ConnectResult result) 
	{
		Context context = getApplicationContext();
		MessageUtils2.broadcastIdTipsStatus(context, result.ordinal());
	}
    
	@Override
	public IBinder onBind(Intent intent) 
	{
		return binder;
	}

	/**
	 * Initializes Smack and its timeouts (30 s replies, 60 s keepalive ping) before any connection
	 * exists, then enters the foreground and registers two non-exported receivers. It ends by
	 * creating, but not connecting, the connection.
	 */
	@Override
	public void onCreate() 
	{
		super.onCreate();
		// initiate smack before the connection is opened
		smackAndroid = SmackAndroid.init(this);

		SmackConfiguration.setPacketReplyTimeout(30000);
		// set smack keepalive ping 60 secs.
		PingManager.setDefaultPingInterval(60); //60s
		
		// set service as foreground
        Notification.Builder builder = new Notification.Builder(this);
        // Notification channels are required from API 26; creating one that already exists does
        // not fail.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("xmpp_service", "XMPP", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "xmpp_service");
        }
        Notification notification = builder.setSmallIcon(android.R.drawable.stat_notify_chat).build();
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        startForeground(1, notification);//foreground process always exist
        
        // Listens for the action that handleIncomingMessage and onFileReceived broadcast, plus a
        // new-message action.
        this.xmppReceiver = new MessageActivity.XMPPReceiver();
        IntentFilter intentFilter = new IntentFilter("xmpp_receiver_broadcast7pro");
        intentFilter.addAction("org.ralvoto.messages.receive_new_message_action");
		this.registerReceiver(this.xmppReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        
		connectivityReceiver = new NetworkChangeReceiver(this, (byte) 0);
	    IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
	    registerReceiver(connectivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	    
        this.createConnection();
	}

	/**
	 * Releases Smack and both receivers and leaves the foreground. It then tells the reconnection
	 * manager the connection was closed before disconnecting, and finally starts a restart task on
	 * a new thread.
	 */
	@Override
	public void onDestroy() 
	{
		if (smackAndroid != null) 
		{
			smackAndroid.onDestroy();
		}
		
		if(xmppReceiver != null)
        {
            unregisterReceiver(xmppReceiver);
            xmppReceiver = null;
        }
        
        if(connectivityReceiver != null)
        {
        	this.unregisterReceiver(connectivityReceiver);
        	connectivityReceiver = null;
        }
        
        super.onDestroy();
        
		// service exit from foreground
		this.stopForeground(true);
		
	    if (connection != null) 
		{
		    ReconnectionManager rm = ReconnectionManager.getInstanceFor(connection);
		    rm.connectionClosed();
		    connection.disconnect();
		}
		
		// restart service
		new Thread(new ServiceRestartTask(this)).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		return super.onStartCommand(intent, START_STICKY, startId);
	}
}
