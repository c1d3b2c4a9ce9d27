package com.elvirio.mediationsdk.net;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's key-value store for the app key, the init config and what init learns.
 */
public final class AdConfigStore {
    private static final AdConfigStore INSTANCE = new AdConfigStore();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static AdConfigStore getInstance() {
        return INSTANCE;
    }

    /** The store lives in memory for the process: it needs nothing from the context. */
    public void init(Context context) {
    }

    public void put(String key, Object value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    public Object get(String key) {
        return key == null ? null : values.get(key);
    }

    public <T> T getValue(String key, Class<T> type) {
        Object value = get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public boolean contains(String key) {
        return key != null && values.containsKey(key);
    }
}
