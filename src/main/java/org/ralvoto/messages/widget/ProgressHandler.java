/*
 * Drives the title bar's send progress bar from numbered messages, sharing progress, progressUnit
 * and the progress bar with ProgressRunnable. Message 0 advances one stage and schedules either
 * completion (10) or a timeout (11). Messages 8 and 9 jump straight to full, 1 to 4 count errors,
 * 12 becomes one more stage, and 13 stops the media player.
 */
package org.ralvoto.messages.widget;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final NavigateTitleBar7 outerBar;

    ProgressHandler(NavigateTitleBar7 outer) {
        super();
        outerBar = outer;
    }
    /**
     * Counts messages 1 to 4; it is only logged and is never reset in this class.
     */
    int errorCount = 0;

    /** Handle any update messages. */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 13:{
                // The player is stopped and released only while it is playing; a paused player is
                // left as it is.
                if(outerBar.mediaPlayer!=null){
                    if(outerBar.mediaPlayer.isPlaying()){
                        outerBar.mediaPlayer.stop();
                        outerBar.mediaPlayer.release();
                    }
                }
            }break;
            case 0:	{
                // Reads progressUnit before incrementing it: with maxProgress 20 and progressUnit
                // 3, progress becomes 60 and progressUnit becomes 4, which is the next target for
                // the runnable.
                outerBar.progress = outerBar.maxProgress  * (outerBar.progressUnit++);
                outerBar.animHandler.post(outerBar.progressRunnable);
                outerBar.sendProgressBar.setProgress(outerBar.progress);
                if (outerBar.progress >= 100){
                    NavigateTitleBar7.logDebug("handleMessage", "if progress="+outerBar.progress );
                    sendEmptyMessageDelayed(10, 50);
                }else {
                    NavigateTitleBar7.logDebug("handleMessage", "else progress="+outerBar.progress);
                    NavigateTitleBar7.logDebug("handleMessage", " step="+outerBar.maxProgress+" message_count="+outerBar.progressUnit);
                    // A pending timeout is dropped first, so only the latest one fires; with
                    // sentCount 5 and progressUnit now 4, the delay is 2 × 3000 = 6000 ms.
                    removeMessages(11);
                    sendEmptyMessageDelayed(11, (outerBar.sentCount-outerBar.progressUnit+1)*3000);// 发送1封信的时间：3秒
                }
            }break;
            case 8:
            case 9:{
                outerBar.progress = 100;
                outerBar.animHandler.post(outerBar.progressRunnable);
                outerBar.sendProgressBar.setProgress(outerBar.progress);
                if (outerBar.progress >= 100){
                    sendEmptyMessageDelayed(10, 50);
                }else {
                    removeMessages(11);
                    sendEmptyMessageDelayed(11, (outerBar.sentCount-outerBar.progressUnit+1)*3000);
                }
            }break;
            case 1:
            case 2:
            case 3:
            case 4:
            {
                errorCount++;
                NavigateTitleBar7.logDebug("handleMessage", "-message error!!!!!!!!!!!! error_count="+errorCount);
            }break;
            case 12:{
                NavigateTitleBar7.logDebug("handleMessage", "NO_RESULT_HIDE_PROGRESS");
                // Treats the no-result case as one more progress stage after 50 ms.
                sendEmptyMessageDelayed(0, 50);
            }break;
            case 11:	{
                outerBar.sendProgressBar.setProgress(100);
                sendEmptyMessageDelayed(10, 50);
            }break;
            case 10: {
                // Every completion path ends here, 50 ms after the bar is set to 100.
                outerBar.clearExpiredPlayed();
            }break;
            default :break;
        }
        super.handleMessage(msg);
    }

}
