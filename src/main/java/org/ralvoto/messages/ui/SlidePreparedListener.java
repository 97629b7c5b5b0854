package org.ralvoto.messages.ui;

import android.media.MediaPlayer;

final class SlidePreparedListener implements MediaPlayer.OnPreparedListener {

    final SlideView slideView;

    SlidePreparedListener(SlideView v)
    {
        super();
        slideView = v;
    }

    /**
     * Resumes at the saved position when it is above zero, starts if asked to, then stops and
     * releases if asked to. With both flags set, the player starts and is released straight away,
     * and must not be used after that.
     */
    public final void onPrepared(MediaPlayer mediaPlayer)
    {
        SlideView.access$2200(slideView);
        if(slideView.seekPosition > 0)
        {
            slideView.audioPlayer.seekTo(slideView.seekPosition);
            SlideView.access$2500(slideView);
        }
        if(slideView.playWhenPrepared)
        {
            slideView.audioPlayer.start();
            SlideView.access$2700(slideView);
            slideView.onPlaybackStarted();
        }
        if(slideView.stopWhenPrepared)
        {
            slideView.audioPlayer.stop();
            slideView.audioPlayer.release();
            SlideView.access$3000(slideView);
            SlideView.access$3100(slideView);
            slideView.onPlaybackStopped();
        }
    }
}
