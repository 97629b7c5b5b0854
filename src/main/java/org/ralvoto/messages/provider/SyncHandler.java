/*
 * Receives messages on behalf of an MmsSmsSyncService held from construction, and passes each one
 * to the base Handler implementation.
 */
package org.ralvoto.messages.provider;

import android.os.Handler;
import android.os.Message;

/**
 * 处理器
 */
final class SyncHandler extends Handler {
  final MmsSmsSyncService service;

  SyncHandler(MmsSmsSyncService service) {
    this.service = service;
  }

  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
  }
}
