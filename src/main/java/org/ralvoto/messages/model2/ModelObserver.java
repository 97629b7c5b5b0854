package org.ralvoto.messages.model2;

public interface ModelObserver {
    /**
     * dataChanged is true when the content changed, not only its presentation.
     */
    void onModelChanged(MessageModel model, boolean dataChanged);
}
