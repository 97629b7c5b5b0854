package org.ralvoto.messages.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import org.ralvoto.messages7pro.R;

/**
 * The audio panel of the attachment editor: the name of the audio, which plays when tapped.
 */
public class AudioAttachmentView extends LinearLayout implements SlideMediaSetter {
    private TextView nameView;
    private Uri audioUri;
    private MediaPlayer mediaPlayer;

    public AudioAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.audio_name);
        nameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startAudio();
            }
        });
    }

    void startAudio() {
        if (mediaPlayer != null || audioUri == null) {
            return;
        }
        mediaPlayer = MediaPlayer.create(getContext(), audioUri);
        if (mediaPlayer == null) {
            stopWithError(this);
            return;
        }
        mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
        mediaPlayer.setOnErrorListener(new AudioErrorListener(this));
        mediaPlayer.start();
    }

    void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** The audio cannot be played: it stops, and the user is told. */
    static void stopWithError(AudioAttachmentView view) {
        view.stopAudio();
        Toast.makeText(view.getContext(), R.string.em_cannot_play_audio, Toast.LENGTH_SHORT).show();
    }

    public void setAudio(Uri uri, String name, Map extras) {
        audioUri = uri;
        nameView.setText(name);
    }

    public void setImage(String src, Bitmap bitmap) {
    }

    public void setVideo(String src, Uri uri) {
    }

    public void reset() {
        stopAudio();
        audioUri = null;
        nameView.setText(null);
    }
}
