/*
 * Process-wide map from any key to a long timestamp. Every method is synchronized on the class, so
 * all threads share one consistent map. getTimestamp returns -1 for a key that was never stored or
 * has been removed, and storing the same key again overwrites its value.
 */
package org.ralvoto.messages.util;

import java.util.HashMap;

public final class TimestampRegistry
{
    private static final HashMap values = new HashMap();

    public static synchronized long getTimestamp(Object key)
    {
        Long value = (Long)values.get(key);
        return value != null ? value.longValue() : -1L;
    }

    public static synchronized void putTimestamp(Object key, long timestamp)
    {
        values.put(key, Long.valueOf(timestamp));
    }

    public static synchronized void removeTimestamp(Object key)
    {
        values.remove(key);
    }
}
