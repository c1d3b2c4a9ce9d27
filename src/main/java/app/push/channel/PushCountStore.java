/*
 * Keeps per-key counters in memory and per-action strings in the private "mipush_extra"
 * preferences file, behind one process-wide instance. Counter methods lock the items list and
 * match entries by MessageKey equality. The extras methods lock the instance instead, so the two
 * groups never block each other.
 */
package app.push.channel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushCountStore {

    private Context context;

    /**
     * Counters live only in memory. resetItem and increment remove any equal entry before adding,
     * so each key appears once.
     */
    private List<MessageKey> items = new ArrayList<MessageKey>();

    private PushCountStore(Context context) {
        // The application context is kept so the long-lived singleton holds no short-lived
        // component. The passed context is the fallback when it is null.
        this.context = context.getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * lazy singleton holder
     */
    private static volatile PushCountStore instance;

    /**
     * public singleton interface.
     */
    public static PushCountStore getInstance(Context context) {
        // Double-checked locking on the volatile field. The context from the first call wins and
        // later contexts are ignored.
        if (null == instance) {
            synchronized (PushCountStore.class) {
                if (null == instance) {
                    instance = new PushCountStore(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns 0 for an unknown key. For example, after two increment calls on a new key it returns
     * 2.
     */
    public int getCount(String key) {
        synchronized (items) {
            int counted = 0;
            MessageKey entry = new MessageKey();
            entry.key = key;
            if (items.contains(entry)) {
                for (MessageKey item : items) {
                    if (item.equals(entry)) {
                        entry = item;
                        counted = entry.count;
                        break;
                    }
                }
            }

            return counted;
        }
    }

    /**
     * Returns an empty string when nothing has been stored under the action's name.
     */
    public synchronized String getExtra(TokenSyncAction action) {
        return context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).getString(action.name(), "");
    }

    public synchronized void putExtra(TokenSyncAction action, String extra) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(action.name(), extra).commit();
    }

    public boolean contains(String key) {
        synchronized (items) {
            MessageKey entry = new MessageKey();
            entry.key = key;
            if (items.contains(entry)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Replaces any existing entry with a fresh zero count, which moves the key to the end of the
     * list.
     */
    public void resetItem(String key) {
        synchronized (items) {
            MessageKey entry = new MessageKey();
            entry.count = 0;
            entry.key = key;
            if (items.contains(entry)) {
                items.remove(entry);
            }
            items.add(entry);
        }
    }

    public void increment(String key) {
        synchronized (items) {
            MessageKey entry = new MessageKey();
            entry.key = key;
            if (items.contains(entry)) {
                for (MessageKey item : items) {
                    if (entry.equals(item)) {
                        entry = item;
                        break;
                    }
                }
            }
            // A new key starts from 0, so its first increment gives 1. The remove-then-add keeps a
            // single entry and moves it to the end.
            entry.count++;
            items.remove(entry);
            items.add(entry);
        }
    }

    /**
     * Removing an absent key does nothing.
     */
    public void remove(String key) {
        synchronized (items) {
            MessageKey entry = new MessageKey();
            entry.key = key;
            if (items.contains(entry)) {
                items.remove(entry);
            }
        }
    }
}
