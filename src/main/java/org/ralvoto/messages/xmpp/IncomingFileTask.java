/*
 * Downloads one offered file on its own thread. It builds a target file in the service's receive
 * directory and rejects the offer if that file's canonical path falls outside the directory.
 * Otherwise it accepts, streams the file to disk and polls until the transfer ends. A complete
 * transfer is reported to the service with the requester, the local user and the path, while an
 * incomplete one or an XMPPException is only logged.
 */
package org.ralvoto.messages.xmpp;

import android.os.FileUtils;

import java.io.File;
import java.io.IOException;

import org.ralvoto.messages.util.LogUtil;
import org.ralvoto.messages.util.MessageUtils2;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;

final class IncomingFileTask implements Runnable
{
  final FileTransferHandler handler;
  final FileTransferRequest request;
  
  IncomingFileTask(FileTransferHandler handleren, FileTransferRequest fileTransferRequest)
  {
	this.handler = handleren;
    this.request = fileTransferRequest;
  }
  
  public final void run()
  {
    String str1 = RalvotoXMPPService.getReceiveDirectory(this.handler.service);
    FileUtils.setPermissions(str1, 505, -1, -1);
    // The file name comes from the remote request, so it is checked against the directory before
    // anything is accepted.
    File localFile = RalvotoXMPPService.createReceiveFile(str1, this.request.getFileName(), this.request.getStreamID());
    if (!isInsideDirectory(str1, localFile))
    {
      LogUtil.printLog(6, "XMPPService", "received file name not accepted: " + this.request.getFileName());
      this.request.reject();
      return;
    }
    IncomingFileTransfer localIncomingFileTransfer = this.request.accept();
    try
    {
      String str2 = localFile.getAbsolutePath();
      localIncomingFileTransfer.recieveFile(localFile);
      MessageUtils2.registerFile(str2);
      // Smack's recieveFile returns while the transfer runs in the background, so this loop polls
      // once a second until it is done. An interrupt is swallowed and polling goes on.
      while (!localIncomingFileTransfer.isDone())
        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException localInterruptedException)
        {
        }
      if (localIncomingFileTransfer.getStatus() != FileTransfer.Status.complete)
        LogUtil.printLog(6, "XMPPService", "received file not complete: " + localIncomingFileTransfer.getStatus() + " -- " + localIncomingFileTransfer.getError() + " -- " + localIncomingFileTransfer.getException());
      else if (str2 != null)
        RalvotoXMPPService.onFileReceived(this.handler.service, this.request.getRequestor(), RalvotoXMPPService.connection.getUser(), str2);
    }
    catch (XMPPException localXMPPException)
    {
      LogUtil.printLog(6, "XMPPService", "receive file error " + localXMPPException);
    }
  }
  
  private static boolean isInsideDirectory(String directory, File file)
  {
    try
    {
      String base = new File(directory).getCanonicalPath();
      String path = file.getCanonicalPath();
      // Appending the separator stops a sibling such as /data/recv2/x from passing as inside
      // /data/recv. A path equal to the directory itself also fails.
      return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
    catch (IOException localIOException)
    {
      // Any failure to resolve a canonical path counts as outside.
      return false;
    }
  }
}
