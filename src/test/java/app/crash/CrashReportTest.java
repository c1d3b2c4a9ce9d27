/*
 * Runs the crash reporting part under Robolectric against a local UploadServer that writes each
 * received report to a file. Tests start the part through the app's onCreate, the tracking call or
 * the init with options. They then trigger caught events, an uncaught exception, refused uploads,
 * a connectivity broadcast or a server strategy, and read back the server's files and the locally
 * stored crashes. newProcess simulates a restart by settling the worker, stopping the watchdog and
 * handler, and nulling the part's singletons by reflection. Files on disk stay, so storage across
 * starts can be checked.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import anr.watchdog.wire.ConnectivityReceiver;
import anr.watchdog.wire.CrashEntry;
import anr.watchdog.wire.CrashReportInfo;
import anr.watchdog.wire.CrashReportManager;
import anr.watchdog.wire.CrashReporter;
import anr.watchdog.wire.DebugConfig;
import anr.watchdog.wire.PushSwitch;
import anr.watchdog.wire.ServerStrategy;
import anr.watchdog.wire.StrategyFactory;
import anr.watchdog.wire.StrategyManager;
import anr.watchdog.wire.TraceDatabase;

import app.crash.api.CrashApi;
import app.crash.server.UploadServer;

import com.lanberen.luckygame.AnalyticsHelper;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

import org.cocos2dx.javascript.MyApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The crash part against the stand-in upload server. Each start is a new process: the part's
 * singletons are cleared first, while the app's files stay.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private Application app;
    /**
     * The directory the server writes received reports into, one file per report; reports() reads
     * it back.
     */
    private File received;
    private UploadServer server;

    /**
     * newProcess runs before the server is made, so singletons left by an earlier test are
     * cleared. Only then is the server URL set for the starts this test makes.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        newProcess();
        received = new File(app.getCacheDir(), "server");
        server = new UploadServer(received);
        CrashApi.setServerUrl(server.url());
    }

    /**
     * newProcess first settles queued work, so no upload is still running when the server stops;
     * the URL is reset last.
     */
    @After
    public void tearDown() throws Exception {
        newProcess();
        server.stop();
        CrashApi.setServerUrl(null);
    }

    @Test
    public void appStartStartsThePartAndTheGuardRecordsTheStart() throws Exception {
        // Runs the app's own start, which is expected to start the part with MyApplication's crash
        // app id.
        app.onCreate();
        settle();

        assertTrue(CrashModule.getInstance().isInitialized());
        assertTrue(DebugConfig.enabled);
        assertEquals(MyApplication.CRASH_APP_ID, CrashReportInfo.peekInstance().getAppId());
        // The part installs its reporter as the default handler; newProcess left that handler null
        // beforehand.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        assertTrue(CrashReportManager.getInstance().isSessionActive());
        assertEquals(0, PushSwitch.loadStoredCrashes().size());
        // Start in progress (count 1) then ended (count 0): the entry is written and taken out
        // again. Only the end would leave an entry of count 0.
        assertEquals(0, guardEntries().size());
    }

    @Test
    public void startsThatDidNotEndKeepThePartOff() throws Exception {
        // The guard entries carry this process's name and versions, taken from the current
        // CrashReportInfo, so that they match this process.
        CrashReportInfo info = CrashReportInfo.getInstance(app);
        List<CrashEntry> entries = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            CrashEntry entry = new CrashEntry();
            // Type 1004 is also the guard file's name, and count 1 marks a start that began but
            // did not end.
            entry.type = 1004;
            entry.count = 1;
            entry.startTime = i;
            entry.time = System.currentTimeMillis() - i;
            entry.appId = info.processName;
            entry.appVersion = info.appVersion;
            entry.sdkVersion = info.sdkVersion;
            entries.add(entry);
        }
        writeGuardEntries(entries);
        // The first start finds two unfinished starts of this process; the next one stays off.
        start();
        // A simulated restart between the two starts, so the second runs with fresh singletons
        // over the same guard file.
        newProcess();
        start();

        assertFalse(DebugConfig.enabled);
        assertFalse(CrashModule.getInstance().isInitialized());
        // An event logged while the part is off must produce no upload, which is checked after the
        // worker settles.
        AnalyticsHelper.logEvent(1, "Dropped", "while off", "trace");
        settle();
        assertEquals(0, reports().size());
    }

    @Test
    public void caughtReportsArriveWithTheirFactsAndAreDeletedLocally() throws Exception {
        start();
        AnalyticsHelper.logEvent(3, "TypeError", "x is undefined", "at game.js:10");
        AnalyticsHelper.logEventWithParams(5, "RangeError", "bad index", "at level.js:7",
                Collections.singletonMap("level", "4"));
        settle();

        List<String> reports = reports();
        assertEquals(2, reports.size());
        // The two reports may arrive in either order, so each is picked by its content.
        String first = reports.get(0).contains("TypeError") ? reports.get(0) : reports.get(1);
        String second = reports.get(0).contains("TypeError") ? reports.get(1) : reports.get(0);
        assertTrue(first.contains("category: 3\n"));
        assertTrue(first.contains("exception message: x is undefined\n"));
        assertTrue(first.contains("at game.js:10"));
        assertTrue(first.contains("app id: " + MyApplication.CRASH_APP_ID + "\n"));
        // Caught events report type 2, where an uncaught exception gives type 0 and an ANR type 1
        // in the tests below.
        assertTrue(first.contains("type: 2\n"));
        assertTrue(second.contains("category: 5\n"));
        assertTrue(second.contains("exception message: bad index\n"));
        assertTrue(second.contains("extras: {level=4}\n"));
        // A successful upload leaves no stored copy behind.
        assertEquals(0, PushSwitch.loadStoredCrashes().size());
    }

    /** Options handed to the init leave the part on as a plain init does. */
    @Test
    public void initWithOptionsStartsThePartAndItReports() throws Exception {
        // Starts the part through the init with default CrashOptions instead of the tracking call.
        // The first settle lets the init finish before the event is logged.
        CrashApi.initWithListener(app, MyApplication.CRASH_APP_ID, false, new CrashApi.CrashOptions());
        settle();
        AnalyticsHelper.logEvent(3, "TypeError", "x is undefined", "at game.js:10");
        settle();
        assertTrue(CrashReportManager.getInstance().isSessionActive());
        assertEquals(1, reports().size());
    }

    @Test
    public void reportsTheServerRefusedStayAndArriveAtTheNextStartsAtMost20Each() throws Exception {
        start();
        // A 500 answer refuses every upload, so all 21 events stay stored and no file reaches the
        // server.
        server.status = 500;
        for (int i = 0; i < 21; i++) {
            AnalyticsHelper.logEvent(i, "Error" + i, "refused", "trace");
        }
        settle();
        assertEquals(0, reports().size());
        assertEquals(21, PushSwitch.loadStoredCrashes().size());

        // Each start sends at most 20 stored reports: 21 stored gives 20 sent and 1 left, and the
        // next start sends the last, for 21 files in all.
        server.status = 200;
        newProcess();
        start();
        assertEquals(20, reports().size());
        assertEquals(1, PushSwitch.loadStoredCrashes().size());

        newProcess();
        start();
        assertEquals(21, reports().size());
        assertEquals(0, PushSwitch.loadStoredCrashes().size());
    }

    @Test
    public void connectivityChangeSendsStoredReports() throws Exception {
        start();
        server.status = 500;
        AnalyticsHelper.logEvent(1, "Error", "offline", "trace");
        settle();
        server.status = 200;
        // The broadcast is handled on the main looper, so the looper is idled before settle lets
        // the worker send the stored report.
        app.sendBroadcast(new android.content.Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals(1, reports().size());
        assertEquals(0, PushSwitch.loadStoredCrashes().size());
    }

    @Test
    public void uncaughtExceptionIsReportedThenHandedToThePreviousHandler() throws Exception {
        final AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // A handler installed before the part starts becomes the previous handler that the
        // reporter must hand the exception on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.set(e);
            }
        });
        start();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        }, "worker-7");
        thread.start();
        // The reports are read right after join with no settle, so this test relies on the report
        // being uploaded during the handler call.
        thread.join();

        assertEquals("boom", handedOn.get().getMessage());
        List<String> reports = reports();
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).contains("type: 0\n"));
        assertTrue(reports.get(0).contains("exception type: java.lang.IllegalStateException\n"));
        assertTrue(reports.get(0).contains("thread: worker-7\n"));
        assertEquals(0, PushSwitch.loadStoredCrashes().size());
    }

    @Test
    public void answeredStrategyIsStoredTurnsTheWatchdogOnAndIsLoadedAtTheNextStart() throws Exception {
        // The server hands out this strategy, and the stored bean is checked below for its update
        // time, enableAnr and upload URL.
        ServerStrategy strategy = new ServerStrategy();
        strategy.lastUpdateTime = 123L;
        strategy.extras = Collections.singletonMap("B11", "1");
        server.strategy = strategy;
        start();
        AnalyticsHelper.logEvent(1, "Error", "first", "trace");
        settle();
        // Once the server no longer hands out the strategy, the strategy found after the restart
        // below can only come from storage.
        server.strategy = null;

        StrategyBean bean = StrategyManager.getInstance().getStrategy();
        assertEquals(123L, bean.lastUpdateTime);
        assertTrue(bean.enableAnr);
        assertEquals(1, TraceDatabase.getInstance().loadRecordsByType(2).size());
        assertEquals(server.url(), bean.exceptionUploadUrl);

        // The main thread is left blocked (its queue is not run) while the clock moves on.
        for (int i = 0; i < 8 && reports().size() < 2; i++) {
            SystemClock.sleep(1000);
            Thread.sleep(700);
        }
        List<String> reports = reports();
        assertEquals(2, reports.size());
        String anr = reports.get(0).contains("type: 1\n") ? reports.get(0) : reports.get(1);
        assertTrue(anr.contains("exception type: ANR\n"));
        // The ANR report samples the main thread's stack, and since this test runs on that thread,
        // the sample names CrashReportTest.
        assertTrue(anr.contains("sample of " + Looper.getMainLooper().getThread().getName() + " at "));
        assertTrue(anr.contains("CrashReportTest"));

        newProcess();
        start();
        assertTrue(StrategyManager.getInstance().hasStrategy());
        assertEquals(123L, StrategyManager.getInstance().getStrategy().lastUpdateTime);
        assertEquals(server.url(), StrategyManager.getInstance().getStrategy().exceptionUploadUrl);
    }

    private void start() throws Exception {
        AnalyticsHelper.startTracking(app, MyApplication.CRASH_APP_ID);
        settle();
    }

    /** Lets the part's worker run what is queued, and what that queues. */
    private static void settle() throws Exception {
        // Three rounds, each waiting for a marker task, so that work queued by earlier work also
        // runs. The 20 second timeout fails the test if the worker hangs.
        for (int i = 0; i < 3; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            StrategyFactory.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
    }

    /** Ends this "process": the watchdog and handler go, the part's singletons are cleared. */
    private static void newProcess() throws Exception {
        // The executor is null after an earlier newProcess cleared it, and then there is nothing
        // to settle.
        if (StrategyFactory.getInstance() != null) {
            settle();
        }
        CrashReportManager manager = CrashReportManager.getInstance();
        if (manager != null) {
            // Handing the reporter a default StrategyBean is how the watchdog is stopped, before
            // the manager is dropped below.
            manager.reporter.onStrategyChanged(new StrategyBean());
        }
        // Clearing the default handler lets the next start install its reporter as in a fresh
        // process; the uncaught test installs its own handler before starting.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The static database helper is closed so that the next TraceDatabase opens the same file
        // afresh.
        if (TraceDatabase.getInstance() != null) {
            Field helper = TraceDatabase.class.getDeclaredField("dbHelper");
            helper.setAccessible(true);
            ((android.database.sqlite.SQLiteOpenHelper) helper.get(null)).close();
        }
        Field receiver = ConnectivityReceiver.class.getDeclaredField("instance");
        receiver.setAccessible(true);
        // Unregistering keeps the old receiver from handling a later connectivity broadcast. A
        // RuntimeException, thrown when the receiver is not registered with this app, is ignored.
        try {
            RuntimeEnvironment.getApplication().unregisterReceiver((ConnectivityReceiver) receiver.get(null));
        } catch (RuntimeException registeredElsewhere) {
            // not registered with this test's app
        }
        // Each listed class's static instance is nulled, so the next getInstance builds a new one
        // bound to the current app.
        for (Class<?> type : new Class<?>[] {CrashReportManager.class, TraceDatabase.class, StrategyManager.class,
                anr.watchdog.wire.CrashRecordStore.class, CrashReportInfo.class, StrategyFactory.class,
                ConnectivityReceiver.class,
                com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler.class}) {
            set(type, null, "instance", null);
        }
        set(anr.watchdog.wire.BuglyLog.class, null, "initialized", false);
        set(CrashModule.class, CrashModule.getInstance(), "initialized", false);
        // SessionManager's instance and DebugConfig.enabled are reset directly, without
        // reflection.
        anr.watchdog.wire.SessionManager.instance = null;
        DebugConfig.enabled = false;
    }

    /**
     * Sets a declared field even if it is private; target is null for a static field.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private List<String> reports() throws Exception {
        List<String> reports = new ArrayList<>();
        // listFiles returns null when the directory is missing, and the list is then empty.
        File[] files = received.listFiles();
        if (files != null) {
            for (File file : files) {
                reports.add(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        }
        return reports;
    }

    private File guardFile() {
        // The guard's record file, named after the guard entry type 1004, in the app's private
        // crashrecord directory.
        return new File(app.getDir("crashrecord", 0), "1004");
    }

    private List<CrashEntry> guardEntries() throws Exception {
        // Reads the whole serialised list of guard entries; a missing file throws.
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(guardFile()));
        try {
            return (List<CrashEntry>) in.readObject();
        } finally {
            in.close();
        }
    }

    private void writeGuardEntries(List<CrashEntry> entries) throws Exception {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(guardFile()));
        // Wraps the entries in a new ArrayList, so the file holds an ArrayList whatever list type
        // is passed.
        out.writeObject(new ArrayList<>(entries));
        out.close();
    }
}
