/*
 * Sends a one-time report for an eMessage id on a background thread. The id is recorded in
 * ConversationData.knownEids so later binds of the same row skip it. Then, if the XMPP service is
 * bound, a JID built from the sender address and a fixed domain is passed together with the id to
 * setCredentials.
 */
package org.ralvoto.messages.ui;

import android.os.RemoteException;
import android.util.Log;

import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.data.ConversationData;
import org.ralvoto.messages.xmpp.IXMPPScript;
import org.ralvoto.messages.xmpp.XMPPUtils;

/**
 * Sending display report for message that has just displayed in Message list.
 */
final class DisplayReportTask implements Runnable {
    final MessageListAdapter adapter;
    final String eid;
    final String jid;

    DisplayReportTask(MessageListAdapter messageListAdapter, String eid, String jid) {
        this.adapter = messageListAdapter;
        this.eid = eid;
        this.jid = jid;
    }

    @Override
    public final void run() {

        // A null id is skipped. The id is marked known before the service check, so it is not
        // retried when the service is absent or the call fails.
        if (eid != null && !ConversationData.knownEids.contains(eid)) {
            ConversationData.knownEids.add(eid);
            IXMPPScript xMPPScript = MmsApp.getXmppService();
            if (xMPPScript != null) {
                String jid = XMPPUtils.buildJid(this.jid,
                        "xmpp.chat.example", null, null);
                try {
                    Log.d("uuu", "bindView() !contains(eid) send.........jid=" + jid + " eid=" + eid);
                    xMPPScript.setCredentials(jid, eid);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.d("uuu", "bindView script.setDisplayed() RemoteException e=" + e.getMessage());
                }
            }
        }
    }
}
