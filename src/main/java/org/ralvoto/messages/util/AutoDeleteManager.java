package org.ralvoto.messages.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Deletion policy. Subclasses decide how old messages are removed; the static getters hand out one
 * shared instance per mode.
 */
public abstract class AutoDeleteManager {

    private static AutoDeleteMode autoDeleteMode;
    private static ManualDeleteMode manualDeleteMode;


    /**
     * Get a singleton instance of {@link AutoDeleteMode}
     * @return the singleton instance
     */
    public static AutoDeleteMode getAutoDeleteMode() {
        // Created on the first call and reused afterward.
        if (autoDeleteMode == null) {
            autoDeleteMode = new AutoDeleteMode();
        }
        return autoDeleteMode;
    }

    /**
     * {@code True} in auto delete mode, otherwise {@code false}.
     *
     * @param context the context
     * @return {@code True} in auto delete mode, otherwise {@code false}.
     */
    public static boolean isAutoDeleteEnabled(final Context context) {
        // Returns false when the preference has never been set.
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("pref_key_auto_delete", false);
    }

    /**
     * Get a singleton instance of {@link ManualDeleteMode}
     * @return the singleton instance
     */
    public static ManualDeleteMode getManualDeleteMode() {
        if (manualDeleteMode == null) {
            manualDeleteMode = new ManualDeleteMode();
        }
        return manualDeleteMode;
    }


    /**
     * Delete old messages.
     *
     * @param context       the Context
     * @param deleteLimit   the delete limit
     */
    public abstract void deleteOldMessages(final Context context, int deleteLimit);

    /**
     * Do auto delete based on the given thread Id and delete limit.
     *
     * @param context      the Context
     * @param threadId     the thread Id
     * @param deleteLimit  the old message delete limit
     */
    protected abstract void performDelete(final Context context, long threadId, int deleteLimit);

    /**
     * Auto delete messages of the thread if auto delete is enabled.
     *
     * @param context the Context uses to check if it should do auto delete
     * @param threadId the thread id
     */
    public final void autoDelete(final Context context, long threadId) {
        // Does nothing unless the preference is on. The limit is read only when a delete will
        // actually run.
        if (isAutoDeleteEnabled(context)) {
            performDelete(context, threadId, getDeleteLimit(context));
        }
    }

    /**
     * Get auto delete limit in settings.
     *
     * @return auto delete limit
     */
    public abstract int getDeleteLimit(final Context context);

    /**
     * Store the delete limit in settings.
     */
    public abstract void save(final Context context, int deleteLimit);
}
