/*
 * Target that receives slide media: audio with extra map data, an image bitmap, or a video URI. It
 * also inherits reset from Resettable.
 */
package org.ralvoto.messages.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Map;

public interface SlideMediaSetter
    extends Resettable
{

    public abstract void setAudio(Uri uri, String s, Map map);

    public abstract void setImage(String s, Bitmap bitmap);

    public abstract void setVideo(String s, Uri uri);
}
