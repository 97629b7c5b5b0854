/*
 * Writes a fetched update list into AppHubDatabase on the handler thread that FetchRunnable posts
 * it to, using the fetcher's application context.
 */
package org.ralvoto.apphelper.apphub;

import android.util.Log;

import java.util.List;

final class SaveEntriesRunnable implements Runnable {
    final FetchRunnable fetchTask;
    final List entries;

    SaveEntriesRunnable(FetchRunnable runnable, List list) {
        fetchTask = runnable;
        entries = list;
    }

    @Override
    public final void run() {
        Log.i("AppHub", "save app entry to db ...");
        AppHubDatabase.getInstance(fetchTask.fetcher.appContext).saveEntries(entries);
        Log.i("AppHub", "save app entry to db ok ...");
    }
}
