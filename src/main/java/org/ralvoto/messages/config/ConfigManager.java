package org.ralvoto.messages.config;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Keeps the configuration the application runs with; MmsApp hands it each change.
 */
public final class ConfigManager {
    private static ConfigManager instance;

    private Configuration configuration;

    private ConfigManager(Context context) {
        configuration = new Configuration(context.getResources().getConfiguration());
    }

    public static void init(Context context) {
        instance = new ConfigManager(context);
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public void applyConfiguration(Configuration config) {
        configuration = new Configuration(config);
    }
}
