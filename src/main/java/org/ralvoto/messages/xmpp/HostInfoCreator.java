package org.ralvoto.messages.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds RalvotoXMPPHostInfo from a parcel. newArray returns an array of nulls for the framework
 * to fill.
 */
final class HostInfoCreator implements Parcelable.Creator {
	@Override
	public final RalvotoXMPPHostInfo createFromParcel(final Parcel source) {
		return new RalvotoXMPPHostInfo(source);
	}

	@Override
	public final RalvotoXMPPHostInfo[] newArray(final int size) {
		return new RalvotoXMPPHostInfo[size];
	}
}
