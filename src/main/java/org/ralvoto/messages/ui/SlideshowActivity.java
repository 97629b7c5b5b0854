package org.ralvoto.messages.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import org.ralvoto.messages.mms.MmsException;
import org.ralvoto.messages.mms.pdu.MessageBody;
import org.ralvoto.messages.model2.MediaPart;
import org.ralvoto.messages.model2.PreviewSource;

/**
 * Shows the slides of the MMS at the intent's data, loaded off the main thread: each slide's image
 * (a tap views it) or video, then its text, then its audio. The message comes back as the result.
 */
public class SlideshowActivity extends Activity {
    MessageBody slideshow;
    final Handler handler = new SlideshowHandler(this);
    private SlideView slideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slideView = new SlideView(this);
        setContentView(slideView);
        setResult(RESULT_OK, new Intent().setData(getIntent().getData()));
        new Thread(new SlideshowLoader(this, getIntent().getData()), "SlideshowLoader").start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        slideView.stopAudio();
    }

    void showSlides() {
        PreviewSource source;
        try {
            source = PreviewSource.from(this, slideshow);
        } catch (MmsException e) {
            Log.e("SlideshowActivity", "Cannot present the slide show.", e);
            return;
        }
        for (int i = 0; i < source.size(); i++) {
            MediaPart part = source.getPart(i);
            if (part.hasImage()) {
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(part.getImage().getBitmap());
                image.setTag(part.getImage().getUri());
                image.setOnClickListener(new ViewImageClickListener(this));
                slideView.addElement(image, i, 0);
            } else if (part.hasVideo()) {
                VideoView video = new VideoView(this);
                video.setVideoURI(part.getVideo().getUri());
                video.setMediaController(new MediaController(this));
                slideView.addElement(video, i, 0);
            }
            if (part.hasText()) {
                TextView text = new TextView(this);
                text.setText(part.getTextModel().getText());
                slideView.addElement(text, i, 1);
            }
            if (part.hasAudio()) {
                slideView.setAudio(part.getAudio().getUri(), part.getAudio().getSource(), i, 2);
            }
        }
    }
}
