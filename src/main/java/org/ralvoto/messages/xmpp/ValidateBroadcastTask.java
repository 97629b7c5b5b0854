/*
 * Checks a jid and message with the service's static checkValidity, on the thread
 * XMPPScriptImpl.checkValidity starts, then broadcasts the boolean outcome.
 */
package org.ralvoto.messages.xmpp;

import android.content.Intent;

final class ValidateBroadcastTask implements Runnable {
	final XMPPScriptImpl outer;
	final String jid;
	final String message;
	final int dbId;

	ValidateBroadcastTask(final XMPPScriptImpl outer, final String jid, final String message,
			final int dbId) {
		this.outer = outer;
		this.jid = jid;
		this.message = message;
		this.dbId = dbId;
	}

	@Override
	public final void run() {
		final boolean validateFlag = RalvotoXMPPService.checkValidity(jid, message);
		final Intent broadcastIntent = new Intent("xmpp_receiver_broadcast7pro");
		// Type 21 separates this reply from EidBroadcastTask's 20; xmpp_dbid echoes the caller's
		// id for matching, and setPackage keeps delivery inside the service's package.
		broadcastIntent.putExtra("xmpp_type", 21);
		broadcastIntent.putExtra("xmpp_result_bool", validateFlag);
		broadcastIntent.putExtra("xmpp_dbid", dbId);
		broadcastIntent.setPackage(outer.service.getPackageName());
		outer.service.sendBroadcast(broadcastIntent);
	}
}
