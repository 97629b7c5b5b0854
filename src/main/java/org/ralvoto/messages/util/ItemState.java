package org.ralvoto.messages.util;

/**
 * State of a list row: Deleting while its swipe-delete animation runs.
 */
public enum ItemState {
    Normal, Deleting
}
