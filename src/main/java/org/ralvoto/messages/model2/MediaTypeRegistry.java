package org.ralvoto.messages.model2;

import java.util.HashSet;
import java.util.Set;

/**
 * The content types of the media made so far.
 */
public final class MediaTypeRegistry {
    private static final MediaTypeRegistry sInstance = new MediaTypeRegistry();
    private final Set<String> mTypes = new HashSet<String>();

    private MediaTypeRegistry() {
    }

    public static MediaTypeRegistry getInstance() {
        return sInstance;
    }

    public synchronized void register(String type) {
        mTypes.add(type);
    }
}
