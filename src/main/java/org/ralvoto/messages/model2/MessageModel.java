package org.ralvoto.messages.model2;

import java.util.ArrayList;

/**
 * A model that presenters observe.
 */
public abstract class MessageModel {
    private final ArrayList<ModelObserver> mObservers = new ArrayList<ModelObserver>();

    public void addObserver(ModelObserver observer) {
        mObservers.add(observer);
    }

    protected void notifyObservers(boolean dataChanged) {
        for (ModelObserver observer : mObservers) {
            observer.onModelChanged(this, dataChanged);
        }
    }
}
