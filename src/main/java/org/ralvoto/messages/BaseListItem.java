package org.ralvoto.messages;

/**
 * Base of the list items StringListItem and MessageException, with optional details.
 */
public class BaseListItem {
    private final String details;

    public BaseListItem() {
        this(null);
    }

    public BaseListItem(String details) {
        this.details = details;
    }
}
