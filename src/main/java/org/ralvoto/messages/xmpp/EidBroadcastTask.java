/*
 * Looks up an account id through the service and broadcasts it, on the thread
 * XMPPScriptImpl.requestAccountId starts so that the binder call returns at once.
 */
package org.ralvoto.messages.xmpp;

import android.content.Intent;

final class EidBroadcastTask implements Runnable {
	final XMPPScriptImpl outer;
	final String jid;
	final String message;
	final String eid;
	final int dbId;

	EidBroadcastTask(final XMPPScriptImpl outer, final String jid, final String message, final String eid, final int dbId) {
		this.outer = outer;
		this.jid = jid;
		this.message = message;
		this.eid = eid;
		this.dbId = dbId;
	}

	@Override
	public final void run() {
		final String accountId = outer.service.fetchAccountId(jid, message, eid);
		final Intent broadcastIntent = new Intent("xmpp_receiver_broadcast7pro");
		// Type 20 tells this reply apart from ValidateBroadcastTask's 21, and the eid extra is
		// left out when the lookup returned null.
		broadcastIntent.putExtra("xmpp_type", 20);
		
		if (accountId != null) {
			broadcastIntent.putExtra("xmpp_eid", accountId);
		}
		
		broadcastIntent.putExtra("xmpp_dbid", dbId);
		broadcastIntent.setPackage(outer.service.getPackageName());
		outer.service.sendBroadcast(broadcastIntent);
	}
}
