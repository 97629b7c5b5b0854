package org.ralvoto.messages.model2;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.ralvoto.messages.mms.MmsException;

public final class AudioModel extends MediaModel {
    private final HashMap<String, String> mExtras = new HashMap<String, String>();

    public AudioModel(Context context, String type, String src, Uri uri, MediaListener l)
            throws MmsException {
        super(context, "audio", type, src, uri, l);
    }

    @Override
    protected boolean isPlayable() {
        return true;
    }

    /**
     * Details shown beside the audio (album, artist ...); none are known for a message part.
     */
    public Map<String, String> getExtras() {
        return mExtras;
    }
}
