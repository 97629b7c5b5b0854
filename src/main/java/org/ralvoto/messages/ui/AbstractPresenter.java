/*
 * Base for presenters that hold an Android context, a resettable view and a message model. Each
 * presenter registers itself as an observer of that model when built, and subclasses supply
 * present().
 */
package org.ralvoto.messages.ui;

import android.content.Context;

import org.ralvoto.messages.model2.MessageModel;
import org.ralvoto.messages.model2.ModelObserver;

public abstract class AbstractPresenter implements ModelObserver {

    protected final Context context;

    protected Resettable view;

    protected MessageModel model;

    public AbstractPresenter(final Context context, final Resettable view,
            final MessageModel model) {
        super();
        this.context = context;

        this.view = view;
        this.model = model;
        // Registration runs inside this constructor, so the model must be non-null. Observer
        // callbacks can also reach a subclass before that subclass's own constructor body has
        // finished.
        this.model.addObserver(this);
    }

    public abstract void present();

    public MessageModel getModel() {
        return model;
    }

    public Resettable getView() {
        return view;
    }

    public void setView(final Resettable view) {
        this.view = view;
    }
}
