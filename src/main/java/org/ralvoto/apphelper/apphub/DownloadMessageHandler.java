/*
 * Turns downloader messages into row updates in AppHubDatabase, matching rows by the file name in
 * each message's data bundle. Message codes map to stored statuses: 1 to 4 with progress, 2 to 1
 * with total size, 3 to 7, 4 to 2, 5 to 2 with saved progress and size, 6 to 6, 7 to 5, and 8 and
 * 9 to 0. After any of these codes, observers of the table are notified once. Messages run on the
 * Looper of the thread that created AppDownloadManager.
 */
package org.ralvoto.apphelper.apphub;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class DownloadMessageHandler extends Handler {

    public DownloadMessageHandler(AppDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Both are set for every handled code, so an unknown code sends no notification.
        boolean changed = false;
        int newStatus = 0;
        switch (msg.what) {
            // The row is reset to status 0 and the URL is passed to the downloader's openUrl, as
            // the log line states for a non-APK link.
            case 8: // not apk
                String filename9 = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
                AppHubDatabase.getInstance(manager.context).setStatusBySaveName(filename9, 0);
                String urlStr = msg.getData().getString("MSG_DOWNLOAD_DATA_URL");
                manager.apkDownloader.openUrl(urlStr);
                Log.i("AppHub", "url is not apk, open by intent : " + urlStr);
                changed = true;
                newStatus = 0;
                break;
            // Same handling as code 8, without the log line.
            case 9:
                String filename = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
                AppHubDatabase.getInstance(manager.context).setStatusBySaveName(filename, 0);
                manager.apkDownloader.openUrl(
                        msg.getData().getString("MSG_DOWNLOAD_DATA_URL"));

                newStatus = 0;
                changed = true;
                break;
            case 1: // progress
                // The progress value is stored as sent by the downloader.
                int process = msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_PROCESS");
                String filename2 = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
                AppHubDatabase.getInstance(manager.context).setDownloadingProgress(filename2,
                        process);
                changed = true;
                newStatus = 4;
                break;
            case 2:
                String filename3 = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
                // Total size reported when the download starts.
                int size = msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_DATA");
                AppHubDatabase.getInstance(manager.context).setDownloadStarted(filename3,
                        size);
                newStatus = 1;
                changed = true;
                break;
            case 3:
                String filename4 = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
                // The database is updated before the downloader is handed the finished file.
                AppHubDatabase.getInstance(manager.context).setStatusBySaveName(filename4, 7);
                manager.apkDownloader.handleFile(
                        msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME"));
                
                newStatus = 7;
                changed = true;
                break;
            case 4:
                String filename5 = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
                AppHubDatabase.getInstance(manager.context).setStatusBySaveName(filename5, 2);
                changed = true;
                newStatus = 2;
                break;
            case 5:
                String filename6 = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
                int totalBytes = msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_DATA");
                // Progress and size saved when the download stopped.
                int savedProcess = msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_PROCESS");
                AppHubDatabase.getInstance(manager.context).setDownloadProgress(filename6,
                        savedProcess, totalBytes);
                changed = true;
                newStatus = 2;
                break;
            case 6:
                String filename7 = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
                AppHubDatabase.getInstance(manager.context).setStatusBySaveName(filename7, 6);
                changed = true;
                newStatus = 6;
                break;
            case 7:
                String filename8 = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
                AppHubDatabase.getInstance(manager.context).setStatusBySaveName(filename8, 5);
                changed = true;
                newStatus = 5;
                break;
        }
        // newStatus is nonzero only when changed is true, so this amounts to testing changed.
        if (changed || newStatus != 0) {
            AppHubDatabase.getInstance(manager.context).notifyChanged();
        }
        // Handler's own handleMessage does nothing, so this call adds no behaviour.
        super.handleMessage(msg);
    }

    /**
     * Gives access to the manager's context and downloader.
     */
    final AppDownloadManager manager;
}
