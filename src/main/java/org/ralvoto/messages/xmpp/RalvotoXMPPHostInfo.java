package org.ralvoto.messages.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The XMPP server the service connects to, with the state last reported for it. The default is the
 * e-message server: host xmpp.messenger.example, the client port 5222, service name
 * xmpp.messenger.example.
 */
public class RalvotoXMPPHostInfo implements Parcelable {
	public static final Parcelable.Creator<RalvotoXMPPHostInfo> CREATOR = new HostInfoCreator();

	private String host = "xmpp.messenger.example";
	private int port = 5222;
	private String serviceName = "xmpp.messenger.example";
	private int status;

	public RalvotoXMPPHostInfo() {
	}

	RalvotoXMPPHostInfo(final Parcel source) {
		host = source.readString();
		port = source.readInt();
		serviceName = source.readString();
		status = source.readInt();
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setStatus(final int status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(host);
		dest.writeInt(port);
		dest.writeString(serviceName);
		dest.writeInt(status);
	}
}
