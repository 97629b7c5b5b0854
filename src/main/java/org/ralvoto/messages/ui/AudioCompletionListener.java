/*
 * Stops the audio attachment view's playback when its MediaPlayer reaches the end.
 */
package org.ralvoto.messages.ui;

import android.media.MediaPlayer;

final class AudioCompletionListener
    implements android.media.MediaPlayer.OnCompletionListener
{

    AudioCompletionListener(AudioAttachmentView view)
    {
       this.audioView = view; 
    }

    public final void onCompletion(MediaPlayer mediaplayer)
    {
        audioView.stopAudio();
    }
    final AudioAttachmentView audioView;
}
