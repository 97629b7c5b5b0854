/*
 * Answers every content change notification, whether self-triggered or not, by telling the
 * MessageStore fetched at construction to sync.
 */
package org.ralvoto.messages.provider;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * 内容观察者
 */
public final class ContentChangeObserver extends ContentObserver {
  private final Context context;
  
  private final Handler handler;
  
  private final MessageStore messageStore;

  public ContentChangeObserver(Context context, Handler handler) {
    // Passing the handler to super makes onChange run on that handler's thread.
    super(handler);
    this.context = context;
    //处理者
    this.handler = handler;
    messageStore = MessageStore.getInstance(this.context);
  }

  @Override
  public final void onChange(boolean selfChange) {
    super.onChange(selfChange);
    
    this.messageStore.sync();
  }
}
