package org.ralvoto.analytics;

import android.content.Context;

/**
 * Stand-in for the outside analytics service (an ad-like SDK that MmsApp starts with
 * getInstance().init(context)). It collects and sends nothing.
 */
public final class AnalyticsManager {
	private static final AnalyticsManager instance = new AnalyticsManager();

	public static AnalyticsManager getInstance() {
		return instance;
	}

	public void init(Context context) {
	}
}
