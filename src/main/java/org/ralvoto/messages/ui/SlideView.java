package org.ralvoto.messages.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import java.io.IOException;
import java.util.TreeMap;

/**
 * The slides of a message in one scrolling column: each element is placed by its slide (column)
 * and its place on the slide (row). An audio element plays through the controller, which a click
 * or a scroll to either end shows.
 */
public class SlideView extends LinearLayout implements MediaController.MediaPlayerControl {
    MediaController controller;
    MediaPlayer audioPlayer;
    int seekPosition;
    boolean playWhenPrepared;
    boolean stopWhenPrepared;
    boolean prepared;
    private TextView audioInfo;
    private final LinearLayout content;
    private final TreeMap<ElementPosition, View> elements = new TreeMap<ElementPosition, View>(new PositionComparator(this));

    public SlideView(Context context) {
        super(context);
        SlideScrollView scrollView = new SlideScrollView(this, context);
        content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        scrollView.addView(content);
        addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOnClickListener(new SlideViewClickListener(this));
    }

    /**
     * Shows view as element place of slide slide.
     */
    void addElement(View view, int slide, int place) {
        elements.put(new ElementPosition(this, place, slide), view);
        content.removeAllViews();
        for (View element : elements.values()) {
            content.addView(element);
        }
    }

    /**
     * Makes the audio at uri ready to play, with name shown while it plays.
     */
    void setAudio(Uri uri, String name, int slide, int place) {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
            prepared = false;
            onPlaybackStopped();
        }
        audioInfo = new TextView(getContext());
        audioInfo.setText(name);
        audioInfo.setVisibility(GONE);
        addElement(audioInfo, slide, place);
        audioPlayer = new MediaPlayer();
        audioPlayer.setOnPreparedListener(new SlidePreparedListener(this));
        try {
            audioPlayer.setDataSource(getContext(), uri);
            audioPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("SlideView", "Cannot play " + uri, e);
            audioPlayer.release();
            audioPlayer = null;
            return;
        }
        controller = new MediaController(getContext());
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    void onPlaybackStarted() {
        audioInfo.setVisibility(VISIBLE);
    }

    void onPlaybackStopped() {
        audioInfo.setVisibility(GONE);
    }

    /**
     * Stops and releases the audio, at once or as soon as it is prepared.
     */
    void stopAudio() {
        if (audioPlayer == null) {
            return;
        }
        if (prepared) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
            prepared = false;
            onPlaybackStopped();
        } else {
            stopWhenPrepared = true;
        }
    }

    @Override
    public void start() {
        if (prepared) {
            audioPlayer.start();
            onPlaybackStarted();
        } else {
            playWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        if (prepared) {
            audioPlayer.pause();
        }
    }

    @Override
    public int getDuration() {
        return prepared ? audioPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? audioPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (prepared) {
            audioPlayer.seekTo(position);
        } else {
            seekPosition = position;
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && audioPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return prepared ? audioPlayer.getAudioSessionId() : 0;
    }
}
