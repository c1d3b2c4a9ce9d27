/*
 * Singleton table of MainThreadExecutor.LoadListener entries keyed by placement id, read by a set
 * of notify methods. Each method first checks that the key maps to a non-null entry and returns
 * otherwise. The notify methods and handleModel then post a task through MainThreadExecutor that
 * reads the entry again when it runs, while onStatusChanged and checkEntry read it on the calling
 * thread.
 */
package com.elvirio.mediationsdk.net;

import ads.core.helper.MainThreadExecutor;
import com.elvirio.mediationsdk.utils.model.Placement;

import java.util.HashMap;
import java.util.Map;

public final class MemoryCache {

    /**
     * Keys are placement ids as returned by Placement.getId(); a key mapped to null counts as
     * missing in every guard below.
     */
    private Map<String, MainThreadExecutor.LoadListener> entries = new HashMap<>();

    public static MemoryCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MemoryCache() {
    }

    /**
     * The only method here declared synchronized; the instance lock covers the check and the post,
     * not the posted task.
     */
    public final synchronized void notifyShown(final String key) {
        if (entries == null || !entries.containsKey(key) || entries.get(key) == null) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                // The entry is looked up again at run time, so a key removed between posting and
                // running yields null here.
                entries.get(key);
            }
        });
    }

    private static final class InstanceHolder {
        private static final MemoryCache INSTANCE = new MemoryCache();
    }

    public final void notifyReady(final String key) {
        if (entries == null || !entries.containsKey(key) || entries.get(key) == null) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                entries.get(key);
            }
        });
    }

    public final void onStatusChanged(Placement model) {
        // A null model is rejected before getId() is called; the id then goes through the same
        // guard as the key-based methods.
        if (entries == null || model == null || !entries.containsKey(model.getId()) || entries.get(model.getId()) == null) {
            return;
        }
        entries.get(model.getId());
    }

    public final void notifyLoaded(final String key) {
        if (entries == null || !entries.containsKey(key) || entries.get(key) == null) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                entries.get(key);
            }
        });
    }

    public final void notifyFailed(final String key) {
        if (entries == null || !entries.containsKey(key) || entries.get(key) == null) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                entries.get(key);
            }
        });
    }

    public final void checkEntry(String key) {
        if (entries == null || !entries.containsKey(key) || entries.get(key) == null) {
            return;
        }
        entries.get(key);
    }

    /**
     * Same flow as the key-based notify methods, with the key taken from model.getId() after a
     * null model is ignored.
     */
    public final void handleModel(final Placement model) {
        if (model == null) {
            return;
        }
        final String key = model.getId();
        if (entries == null || !entries.containsKey(key) || entries.get(key) == null) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                entries.get(key);
            }
        });
    }

    public final void notifyPrefetched(final String key) {
        if (entries == null || !entries.containsKey(key) || entries.get(key) == null) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                entries.get(key);
            }
        });
    }

    public final void notifyClicked(final String key) {
        if (entries == null || !entries.containsKey(key) || entries.get(key) == null) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                entries.get(key);
            }
        });
    }
}
