/*
 * Singleton that wires the crash-reporting pieces together: init builds one instance whose
 * constructor creates a PushSwitch uploader and shares it, with the SystemInfo and CrashReportInfo
 * objects, among a CrashReporter, a NativeCrashHandler and a process-wide SessionManager. The
 * static fields hold settings and switches as public mutable globals. uploadLocalCrashes runs
 * later through StrategyFactory's postDelayed, pruning stored records under a file lock and
 * handing at most 20 stored crashes to the uploader, while enableCrashReporting turns native
 * reporting on through the main thread and marks the session active.
 */
package anr.watchdog.wire;

import app.crash.CrashSupport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CrashReportManager {

    public static int maxRetryCount = 2;
    public static int uploadTimeoutMillis = 5000;
    /**
     * Seven days in milliseconds (7 × 24 × 3600 × 1000).
     */
    public static long localDataExpireMillis = 604800000L;
    public static int maxLogSize = 20480;
    public static int maxCrashLogSize = 20480;
    public static boolean isAnrEnabled = false;
    public static int sdkId;
    public static boolean isUploadEnabled = true;
    public static boolean isSyncEnabled = false;
    public static String deviceId = null;
    public static String appId = null;
    public static String appKey = null;
    public static String buildNumber = null;
    public static boolean isUploadSuspended = false;
    public static boolean isInitialized = false;

    public CrashCallback crashCallback;
    public final SessionManager sessionManager;
    public final CrashReporter reporter;
    public final PushSwitch crashUploader;
    public final NativeCrashHandler nativeCrashHandler;
    public final SystemInfo sysInfo;
    public final StrategyFactory env;
    public final Context context;

    private static CrashReportManager instance;
    /**
     * 31 is binary 11111, so both hasFlag16 and hasFlag8 report true until flags is changed.
     */
    public int flags = 31;
    public boolean isCrashing = false;

    /**
     * Private so instances come only from init; sdkId is assigned here, so it stays 0 until the
     * first init.
     */
    private CrashReportManager(Context context, StrategyFactory env, boolean isEnabled, CrashSupport.Listener listener) {
        super();
        sdkId = 1004;
        this.context = CommonUtils.getAppContext(context);
        this.sysInfo = SystemInfo.getInstance();
        this.env = env;
        this.crashCallback = null;
        Dispatcher dispatcher = Dispatcher.getInstance();
        TraceDatabase traceDb = TraceDatabase.getInstance();
        this.crashUploader = new PushSwitch(this.context, dispatcher, traceDb, this.sysInfo, listener);
        CrashReportInfo stats = CrashReportInfo.getInstance(this.context);
        this.reporter = new CrashReporter(this.context, this.crashUploader, this.sysInfo, stats);
        this.nativeCrashHandler = NativeCrashHandler.create(this.context, stats, this.crashUploader, this.sysInfo, env, isEnabled, null);
        // Links the new native handler back into the shared stats object, which was created before
        // the handler existed.
        stats.nativeCrashHandler = this.nativeCrashHandler;
        // Reuses an existing SessionManager rather than replacing it, so only its first creation
        // receives an uploader and its held state survives.
        if (SessionManager.instance == null) {
            SessionManager.instance = new SessionManager(this.context, this.sysInfo, stats, env, this.crashUploader);
        }
        this.sessionManager = SessionManager.instance;
    }

    /**
     * Returns null until init has run.
     */
    public static synchronized CrashReportManager getInstance() {
        return instance;
    }

    /**
     * Only the first call's context, isEnabled and listener take effect; later calls return the
     * existing instance unchanged.
     */
    public static synchronized CrashReportManager init(Context context, boolean isEnabled, CrashSupport.Listener listener) {
        if (instance == null) {
            instance = new CrashReportManager(context, StrategyFactory.getInstance(), isEnabled, listener);
        }
        return instance;
    }

    public final boolean hasFlag16() {
        return (flags & 0x10) > 0;
    }
    public final boolean hasFlag8() {
        return (flags & 0x8) > 0;
    }

    public final void enableNativeCrashHandler() {
        this.nativeCrashHandler.setEnabled(true);
    }

    public final void uploadLocalCrashes(final long delayMillis) {

        StrategyFactory.getInstance().postDelayed(new Thread() {
            public void run() {
                // The file lock keeps concurrent runs from processing the same local data; if it
                // cannot be taken, the whole task, including the crash upload, is skipped.
                if (!CommonUtils.tryLock(CrashReportManager.this.context, "local_crash_lock")) {
                    DebugLog.debug("Failed to lock file for uploading local crash.");
                    return;
                }
                PushJobService jobService = PushJobService.Holder.getInstance();

                List<PushJobService.CrashRecord> localRecords = PushJobService.loadAll();
                if (localRecords == null || localRecords.isEmpty()) {
                    DebugLog.debug("sla local data is null");
                } else {
                    DebugLog.debug("sla load local data list size:%s", localRecords.size());
                    Iterator<PushJobService.CrashRecord> iterator = localRecords.iterator();
                    List<PushJobService.CrashRecord> expiredRecords = new ArrayList<>();
                    while (iterator.hasNext()) {
                        PushJobService.CrashRecord record = iterator.next();
                        // A record is expired when it is older than seven days; for example, with
                        // now = 1,000,000,000 ms the cutoff is 395,200,000 ms.
                        boolean isExpired = record.timestamp < CommonUtils.currentTimeMillis() - 604800000L;
                        if (isExpired) {
                            DebugLog.debug("sla local data is expired:%s", new Object[]{record.name});
                            expiredRecords.add(record);
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException and leaves only unexpired records in
                            // localRecords for jobService.
                            iterator.remove();
                        }
                    }
                    PushJobService.deleteExpired(expiredRecords);
                    jobService.remove(localRecords);
                }

                List<CrashDetailBean> pendingCrashes = PushSwitch.loadStoredCrashes();
                if (pendingCrashes != null && pendingCrashes.size() > 0) {
                    DebugLog.debug("Size of crash list: %s", pendingCrashes.size());
                    int totalCount = pendingCrashes.size();
                    List<CrashDetailBean> toUpload;
                    int maxCount = 20;
                    if (totalCount > maxCount) {
                        List<CrashDetailBean> trimmedList = new ArrayList();
                        // Sorts by CrashDetailBean's natural order and keeps the last 20 counting
                        // from the end; with 25 crashes, indices 24 down to 5 are kept, in reverse
                        // order.
                        Collections.sort(pendingCrashes);
                        for (int i = 0; i < maxCount; ++i) {
                            trimmedList.add(pendingCrashes.get(totalCount - 1 - i));
                        }
                        toUpload = trimmedList;
                    } else {
                        toUpload = pendingCrashes;
                    }
                    CrashReportManager.this.crashUploader.uploadCrashes(toUpload, 0L, false, false, false);
                } else {
                    DebugLog.debug("no crash need to be uploaded at this start");
                }
                // Reached on both the empty and non-empty paths, so the lock is released after a
                // normal run.
                CommonUtils.unlock(CrashReportManager.this.context, "local_crash_lock");
            }
        }, delayMillis);
    }

    public final boolean isSessionActive() {
        return this.sessionManager.sessionActive.get();
    }
    public final void enableCrashReporting() {
        // The native switch is flipped later on the main thread, while the session flag below is
        // set at once on the caller's thread, so the session can appear active before native
        // reporting is on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                NativeCrashHandler.getInstance().setReporting(true);
            }
        });
        this.sessionManager.setSessionActive(true);
    }

    public final void uploadCrash(CrashDetailBean crashDetailBean) {
        crashUploader.upload(crashDetailBean);
    }
}
