/*
 * Callback that AppHubAdapter calls after it reloads its cursor and notifies the list.
 */
package org.ralvoto.messages.activity;

public interface OnDataChangedListener {
	public void onDataChanged();
}
