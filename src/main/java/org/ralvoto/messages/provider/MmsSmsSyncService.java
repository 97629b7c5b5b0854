package org.ralvoto.messages.provider;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 短信彩信同步服务: 观察系统的短信和彩信, 有变化就同步到本地库
 */
public final class MmsSmsSyncService extends Service {
  private SyncHandler handler;

  private ContentChangeObserver observer;

  @Override
  public void onCreate() {
    super.onCreate();
    handler = new SyncHandler(this);
    observer = new ContentChangeObserver(getApplicationContext(), handler);
    getContentResolver().registerContentObserver(SmsContract.uri, true, observer);
    getContentResolver().registerContentObserver(ContactsProviderHelper.uri, true, observer);
  }

  /**
   * Every start also syncs once, for what changed while the service was not running.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    observer.dispatchChange(false, null);
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    getContentResolver().unregisterContentObserver(observer);
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
