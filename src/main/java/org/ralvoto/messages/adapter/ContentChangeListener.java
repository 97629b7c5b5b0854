package org.ralvoto.messages.adapter;

/**
 * @explain 显示msg的adapter接口，ContentChangeListener - Interface definition for a callback to
 *          be invoked when content has changed.
 */
public interface ContentChangeListener {

    /** When the set of conversations has changed. */
    public void onContentChanged();
}
