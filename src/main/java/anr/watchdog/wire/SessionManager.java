package anr.watchdog.wire;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The session that reports carry: a new session id and start time each time it becomes active or
 * is refreshed while active.
 */
public final class SessionManager {

    public static SessionManager instance;

    public final AtomicBoolean sessionActive = new AtomicBoolean(false);
    private final CrashReportInfo info;

    public SessionManager(Context context, SystemInfo sysInfo, CrashReportInfo info, StrategyFactory env, PushSwitch uploader) {
        this.info = info;
    }

    public final void setSessionActive(boolean active) {
        sessionActive.set(active);
        refresh();
    }

    public final void refresh() {
        if (sessionActive.get()) {
            info.refreshSessionId();
            info.sessionStartTime = System.currentTimeMillis();
        }
    }
}
