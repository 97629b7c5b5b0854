/*
 * Declares a single no-argument callback to run when an action occurs.
 */
package org.ralvoto.uihelper.listener;

public abstract interface Listener {
	abstract void onAction();
}
