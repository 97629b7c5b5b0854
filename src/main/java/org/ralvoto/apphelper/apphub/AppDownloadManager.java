/*
 * Holds one process-wide object that ties an image loader, an APK downloader and a download
 * directory together for the app hub. The constructor uses external storage's download folder when
 * storage reports mounted, and the app cache directory otherwise, creating the folder if it is
 * absent. Each APK URL maps to a file in that directory named by the URL's hashCode. That path is
 * the save_name that AppHubDatabase rows and download messages are matched on, and the key used
 * for pausing. Downloader progress comes back through the DownloadMessageHandler created here.
 */
package org.ralvoto.apphelper.apphub;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;

public final class AppDownloadManager {

    /**
     * Created lazily by getInstance and then shared for the life of the process.
     */
    private static AppDownloadManager instance = null;
    /**
     * Application context, read by DownloadMessageHandler to reach the database.
     */
    Context context = null;

    private Handler handler = null;
    private AppUpdateFetcher fetcher = null;
    private org.ralvoto.apphelper.image.ImageLoader imageLoader = null;
    private org.ralvoto.messages.activity.AppHubAdapter adapter = null;
    private org.ralvoto.messages.activity.AppHubAdapter listListener = null;
    /**
     * Package-visible so DownloadMessageHandler can open URLs and hand finished files to the
     * downloader.
     */
    mobi.ralvoto.apkdownloader.Downloader apkDownloader = null;
    private String downloadDir = null;

    private AppDownloadManager(Context context) {
        this.context = context;
        // Handler's default constructor binds to the Looper of the thread that first calls
        // getInstance, so that thread must have one, and download messages are handled there.
        handler = new DownloadMessageHandler(this);
        String state = Environment.getExternalStorageState();
        File download;
        // "mounted" is the state string Environment reports when external storage is usable.
        if (state.equals("mounted")) {
            download = new File(Environment.getExternalStorageDirectory(), "/download");
        } else {
            download = this.context.getCacheDir();
        }

        // Creates the folder and any missing parents on first use.
        if (!download.exists()) {
            download.mkdirs();
        }

        downloadDir = download.getPath();

        fetcher = new AppUpdateFetcher(this.context);
        imageLoader = new org.ralvoto.apphelper.image.ImageLoader(this.context);
        apkDownloader = new mobi.ralvoto.apkdownloader.Downloader(this.context);
    }

    /**
     * Synchronized so two threads cannot each build an instance, and the application context is
     * kept so an Activity passed in is not retained.
     */
    public static synchronized AppDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppDownloadManager(context.getApplicationContext());
        }

        return instance;
    }

    public final void clearImageCache(String url) {
        imageLoader.removeImage(url);
    }

    public final void displayIcon(String iconUrl, ImageView iconView) {
        imageLoader.loadImage(iconUrl, iconView);
    }

    /**
     * Asks the PackageManager for the package, and NameNotFoundException means it is not
     * installed.
     */
    public final boolean isInstalled(String packName) {
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo(packName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * The name depends only on url.hashCode(), so the same URL always gives the same file, e.g. a
     * URL hashing to -12345 gives <dir>/-12345.apk with the minus sign kept.
     */
    public final String getApkPath(String url) {
        return downloadDir + "/" + String.valueOf(url.hashCode()) + ".apk";
    }

    /**
     * Passing the handler routes the downloader's progress messages to DownloadMessageHandler.
     */
    public final void startDownload(String url) {
        apkDownloader.download(url, getApkPath(url), handler);
    }

    public final void pauseDownload(String url) {
        apkDownloader.pause(getApkPath(url));
    }
}
