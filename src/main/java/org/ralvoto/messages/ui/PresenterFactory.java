package org.ralvoto.messages.ui;

import android.content.Context;

import org.ralvoto.messages.model2.MessageModel;

/**
 * Makes the presenter of the given class name for a view and its model.
 */
final class PresenterFactory {
    private PresenterFactory() {
    }

    static AbstractPresenter create(String className, Context context, Resettable view, MessageModel model) {
        if ("MmsThumbnailPresenter".equals(className)) {
            return new MmsThumbnailPresenter(context, view, model);
        }
        throw new IllegalArgumentException("No presenter " + className);
    }
}
