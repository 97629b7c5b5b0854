package org.ralvoto.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.xmpp.ConnectResult;

final class MessageBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String sAction = intent.getAction();
        Log.i("ddd", " action   " + sAction);
         if ("org.ralvoto.messages.RALVOTO_ID_TIPS_ACTION".equals(sAction)) {
             if (!MessageUtils3.isEmessageEnabled(context)
                     || MessageActivity.settingsTipsView == null) {
                 return;
             }
            Bundle bBundle = intent.getExtras();
            if (bBundle != null)
            {
              Intent intentFresh = new Intent("org.ralvoto.REFRES_UI_ACTION");

              int nStatus = bBundle.getInt("status");
                if (  (nStatus != ConnectResult.LOGIN_FAIL
                        .ordinal())
                      && (nStatus != ConnectResult.CONNECTION_FAIL
                          .ordinal())) {
                  if (MessageActivity.settingsTipsView != null)
                  {
                    MessageActivity.settingsTipsView.setVisibility(View.GONE);
                    if  ((nStatus == ConnectResult.IS_CONNECTTING.ordinal()) || 
                      (nStatus == ConnectResult.IS_LOGINNING.ordinal()) ||
                      (nStatus == ConnectResult.CONNECTION_OK.ordinal()))
                    {
                      intentFresh.putExtra("status", 4);
                    } else {
                      intentFresh.putExtra("status", nStatus);
                    }
                    
                  }
              } else if (MessageActivity.settingsTipsView != null
                      ) {
                MessageActivity.settingsTipsView.setVisibility(View.VISIBLE);
                intentFresh.putExtra("status", 1);
              }

              intentFresh.putExtra("type", "esperid_status");
              context.sendBroadcast(intentFresh);
            }
            
         } else if ("org.ralvoto.messages7.COUNTS_ACTION".equals(sAction)) {
            int unReadCount = intent.getIntExtra("message_count", 0);
            Log.i("ddd", " show count   " + unReadCount);
            if (unReadCount == 0) {
              if (MessageActivity.messageCountView == null)
                return;
              MessageActivity.messageCountView.setVisibility(View.GONE);
                return;

            }

            if (MessageActivity.messageCountView == null) {
              return;
            }
            MessageActivity.messageCountView.setVisibility(View.VISIBLE);

            if (unReadCount >= 100) {
              MessageActivity.messageCountView.setText(String.valueOf("99+"));
            } else
              MessageActivity.messageCountView.setText(String.valueOf(unReadCount));
        } else {
          if (!"org.ralvoto.messages7.FAVORITES_ACTION".equals(sAction))
            return;

          int favoritesCount = intent.getIntExtra("message_count", 0);
            Log.i("ddd", " favorites count   " + favoritesCount);
            if (favoritesCount == 0) {
              if (MessageActivity.favoritesCountView == null)
                return;
              MessageActivity.favoritesCountView
                      .setVisibility(View.GONE);
                return;

            }

            if (MessageActivity.favoritesCountView == null) {
              return;
            }
            MessageActivity.favoritesCountView.setVisibility(View.VISIBLE);

            if (favoritesCount >= 100) {
              MessageActivity.favoritesCountView.setText(String.valueOf("99+"));
            } else
              MessageActivity.favoritesCountView.setText(String.valueOf(favoritesCount));
        }
    }
}
