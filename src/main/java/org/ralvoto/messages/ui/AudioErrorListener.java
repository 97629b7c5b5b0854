/*
 * Turns any MediaPlayer error into AudioAttachmentView.stopWithError for the held view.
 */
package org.ralvoto.messages.ui;

import android.media.MediaPlayer;

final class AudioErrorListener
    implements android.media.MediaPlayer.OnErrorListener
{

    AudioErrorListener(AudioAttachmentView view)
    {
    	audioView = view;
    }

    public final boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        AudioAttachmentView.stopWithError(audioView);
        // Returning true marks the error as handled, so the player does not also call its
        // completion listener.
        return true;
    }
    final AudioAttachmentView audioView;
}
