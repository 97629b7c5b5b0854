/*
 * Runs on a worker thread to request app update info over HTTP and hand the parsed list back for
 * storage. The query carries a client id, the package name, the default locale, a value from
 * AppInfoHelper.hmacMd5 over the package name, and a channel id. Only a 200 response is read. A
 * non-null parsed list is posted as a SaveEntriesRunnable to the handler, so the database write
 * happens on the handler's thread.
 */
package org.ralvoto.apphelper.apphub;

import android.os.Handler;
import android.util.Log;

import cn.belrotor.appinfo.AppInfoHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

final class FetchRunnable implements Runnable {
    final AppUpdateFetcher fetcher;
    final Handler handler;

    FetchRunnable(AppUpdateFetcher fetcher, Handler handler) {
        this.fetcher = fetcher;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Log.i("AppHub", "refresh app info begin ...");
        String url = "";
        String genUrl = "http://api.example/index.php/tools/fetch_app_update_info.php?";
        StringBuilder sb = new StringBuilder();
        sb.append(genUrl);
        sb.append("clientID=").append(AppInfoHelper.getClientId(fetcher.appContext));
        sb.append('&');
        sb.append("packName=").append(fetcher.appContext.getPackageName());
        sb.append("&locale=").append(Locale.getDefault().toString());
        sb.append("&secretKey=").append(
                AppInfoHelper.hmacMd5(fetcher.appContext.getPackageName(),
                        "YOUR_SECRET_KEY"));
        sb.append("&channelID=").append(AppInfoHelper.getChannel(fetcher.appContext));
        url = sb.toString();

        // the query carries the secret key, so only the base address is logged
        Log.i("AppHub", "url = " + genUrl);

        HttpURLConnection conn = null;
        String response = null;
        try {
            conn = (HttpURLConnection) (new URL(url)).openConnection();
            // 30 seconds to connect, but only 2 seconds of waiting for each read.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(2 * 1000);
            // Any other status leaves response null, so nothing is saved.
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                response = AppUpdateFetcher.readResponse(conn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // disconnect runs whether or not reading succeeded.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // A network failure or unparseable reply ends the task without touching stored data.
        if (response != null) {
            List entries = AppUpdateFetcher.parseAppUpdates(response);
            if (entries != null) {
                handler.post(new SaveEntriesRunnable(this, entries));
            }
        }
        Log.i("AppHub", "refresh app info end ...");
    }
}
