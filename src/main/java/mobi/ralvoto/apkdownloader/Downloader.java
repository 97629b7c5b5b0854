package mobi.ralvoto.apkdownloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads a file on its own thread and reports to the handler with these message codes:
 * 1 progress (MSG_DOWNLOAD_DATA_KEY_PROCESS = bytes so far), 2 started (MSG_DOWNLOAD_DATA_KEY_DATA =
 * total bytes), 3 done, 5 paused (total and bytes so far), 7 failed, 8 not an apk (the url gives a
 * web page), 9 a market link. Every message carries MSG_DOWNLOAD_DATA_URL and MSG_DOWNLOAD_DATA_FILENAME (the save path).
 * The bytes go to savePath + ".tmp", which becomes savePath when complete: a paused download goes
 * on where it stopped, and a complete one is not fetched again.
 */
public final class Downloader {
    private final Context context;
    private final Set<String> pausing = Collections.synchronizedSet(new HashSet<String>());

    public Downloader(Context context) {
        this.context = context;
    }

    public void download(final String url, final String savePath, final Handler handler) {
        if (url.startsWith("market")) {
            send(handler, 9, url, savePath, 0, 0);
            return;
        }
        pausing.remove(savePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, savePath, handler);
                } catch (IOException e) {
                    send(handler, 7, url, savePath, 0, 0);
                }
            }
        }).start();
    }

    private void fetch(String url, String savePath, Handler handler) throws IOException {
        File file = new File(savePath);
        if (file.exists()) {
            send(handler, 3, url, savePath, 0, 0);
            return;
        }
        File part = new File(savePath + ".tmp");
        long done = part.length();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = conn.getResponseCode();
        String type = conn.getContentType();
        if (type != null && type.startsWith("text/")) {
            conn.disconnect();
            send(handler, 8, url, savePath, 0, 0);
            return;
        }
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            conn.disconnect();
            throw new IOException("HTTP " + code);
        }
        if (code == HttpURLConnection.HTTP_OK) {
            done = 0;
        }
        int total = (int) (done + conn.getContentLength());
        send(handler, 2, url, savePath, total, 0);

        InputStream in = conn.getInputStream();
        part.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(part, done > 0);
        boolean paused;
        try {
            byte[] buffer = new byte[8192];
            long reported = 0;
            int n = 0;
            while (!(paused = pausing.remove(savePath)) && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                // at most five progress reports a second
                if (System.currentTimeMillis() - reported >= 200) {
                    reported = System.currentTimeMillis();
                    send(handler, 1, url, savePath, 0, (int) done);
                }
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        if (paused) {
            send(handler, 5, url, savePath, total, (int) done);
        } else {
            part.renameTo(file);
            send(handler, 3, url, savePath, 0, (int) done);
        }
    }

    public void pause(String savePath) {
        pausing.add(savePath);
    }

    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Hands the apk at path to the package installer.
     */
    public void handleFile(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static void send(Handler handler, int what, String url, String savePath, int data,
            int process) {
        Message msg = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString("MSG_DOWNLOAD_DATA_URL", url);
        bundle.putString("MSG_DOWNLOAD_DATA_FILENAME", savePath);
        bundle.putInt("MSG_DOWNLOAD_DATA_KEY_DATA", data);
        bundle.putInt("MSG_DOWNLOAD_DATA_KEY_PROCESS", process);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
