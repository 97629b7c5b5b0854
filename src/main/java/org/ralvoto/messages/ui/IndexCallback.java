/*
 * Callback that is given the new integer index when that index changes.
 */
package org.ralvoto.messages.ui;

public interface IndexCallback {
    void onIndexChanged(int i);
}
