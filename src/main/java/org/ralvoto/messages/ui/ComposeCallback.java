/*
 * Declares an empty public interface with no methods.
 */
package org.ralvoto.messages.ui;

public interface ComposeCallback {
}
