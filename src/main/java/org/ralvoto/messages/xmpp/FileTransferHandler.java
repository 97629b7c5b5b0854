/*
 * Answers each incoming file transfer request by starting a new thread that runs IncomingFileTask,
 * so this listener call returns without waiting for the download.
 */
package org.ralvoto.messages.xmpp;

import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

final class FileTransferHandler implements FileTransferListener
{
  final RalvotoXMPPService service;
  
  FileTransferHandler(RalvotoXMPPService paramService)
  {
    this.service = paramService;
  }
  
  public final void fileTransferRequest(FileTransferRequest paramFileTransferRequest)
  {
	// 开启新的线程用于下载文件
    new Thread(new IncomingFileTask(this, paramFileTransferRequest)).start();
  }
}
