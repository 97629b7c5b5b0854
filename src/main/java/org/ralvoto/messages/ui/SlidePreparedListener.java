/*
 * Runs when a SlideView's audio player finishes preparing and applies the requests queued before
 * then, in order: pending seek, pending start, pending stop. Each step clears its own flag.
 */
package org.ralvoto.messages.ui;

import android.media.MediaPlayer;

final class SlidePreparedListener implements MediaPlayer.OnPreparedListener {

    final SlideView slideView;

    SlidePreparedListener(SlideView v)
    {
        super();
        slideView = v;
    }

    public final void onPrepared(MediaPlayer mediaPlayer)
    {
        slideView.prepared = true;
        if(slideView.seekPosition > 0)
        {
            slideView.audioPlayer.seekTo(slideView.seekPosition);
            slideView.seekPosition = 0;
        }
        if(slideView.playWhenPrepared)
        {
            slideView.audioPlayer.start();
            slideView.playWhenPrepared = false;
            slideView.onPlaybackStarted();
        }
        // Checked after the start, so if both were requested the track starts and is at once
        // stopped, released and dropped, with prepared reset to false.
        if(slideView.stopWhenPrepared)
        {
            slideView.audioPlayer.stop();
            slideView.audioPlayer.release();
            slideView.audioPlayer = null;
            slideView.prepared = false;
            slideView.stopWhenPrepared = false;
            slideView.onPlaybackStopped();
        }
    }
}
