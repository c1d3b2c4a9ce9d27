package app.push.channel;

import android.text.TextUtils;

class MessageKey {
    String key;
    int count;

    public MessageKey() {
        this.count = 0;
        this.key = "";
    }

    @Override
    public boolean equals(Object v) {
        // Equality uses key alone; count is ignored. An empty key never matches, not even a second
        // empty key.
        return v != null && v instanceof MessageKey && !TextUtils.isEmpty(((MessageKey) v).key) && ((MessageKey) v).key.equals(this.key);
    }
}
