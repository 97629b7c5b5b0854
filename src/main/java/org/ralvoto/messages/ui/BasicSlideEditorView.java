package org.ralvoto.messages.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Map;

import org.ralvoto.messages7pro.R;

/**
 * An image, video or slideshow panel of the attachment editor: the picture of its first slide, or
 * the sign of its video or audio.
 */
public class BasicSlideEditorView extends LinearLayout implements SlideMediaSetter {
    boolean textChangeEnabled = true;
    SlideElement slideElement;
    private ImageView imageView;

    public BasicSlideEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.image_content);
    }

    public void setImage(String src, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setVideo(String src, Uri uri) {
        imageView.setImageResource(R.drawable.ic_launcher_video_player);
    }

    public void setAudio(Uri uri, String name, Map extras) {
        imageView.setImageResource(R.drawable.ic_launcher_musicplayer_2);
    }

    public void reset() {
        imageView.setImageDrawable(null);
    }
}
