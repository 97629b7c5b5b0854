package org.ralvoto.messages.model2;

/**
 * Hears of a change to a medium, e.g. new text.
 */
public interface MediaListener {
    void onMediaChanged(MediaModel media);
}
