/*
 * Fetches the list of app updates from a server off the calling thread and returns the parsed list
 * to the thread that called start. start builds a Handler on the calling thread and runs
 * FetchRunnable on a new thread. That task uses readResponse and parseAppUpdates, then posts the
 * result to the handler for saving. Both helpers catch and print their errors, returning what they
 * have or null.
 */
package org.ralvoto.apphelper.apphub;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppUpdateFetcher {

    /**
     * Application context, read by FetchRunnable and SaveEntriesRunnable.
     */
    Context appContext = null;

    public AppUpdateFetcher(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * Joins the lines with their line breaks dropped, and on any error returns what was read so
     * far, which may be empty.
     */
    static String readResponse(HttpURLConnection conn) {
        String retStr = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String content;
            while ((content = reader.readLine()) != null) {
                retStr += content;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return retStr;
    }

    /**
     * Returns a list of AppUpdateInfo only when the JSON status is "ok" and app_update_infos is
     * non-empty, while an empty array, any other status or any parse error gives null.
     */
    static List parseAppUpdates(String response) {
        List entries = null;
        try {
            JSONObject object = new JSONObject(response);
            if ("ok".equals(object.optString("status"))) {
                JSONArray jsonArray = object.getJSONArray("app_update_infos");
                if (jsonArray.length() > 0) {
                    entries = new ArrayList();
                } else {
                    entries = null;
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    AppUpdateInfo appUpdate = new AppUpdateInfo(jobj);
                    entries.add(appUpdate);
                }
            } else {
                entries = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial list is discarded, so callers get all entries or none.
            if (entries != null) {
                entries.clear();
                entries = null;
            }
        }
        return entries;
    }

    /**
     * new Handler() binds to the caller's Looper, so start must run on a thread that has one, and
     * saving then happens on that thread.
     */
    public synchronized void start() {
        Handler newHandler = new Handler();
        FetchRunnable task = new FetchRunnable(this, newHandler);
        Thread t = new Thread(task);
        t.start();
    }
}
