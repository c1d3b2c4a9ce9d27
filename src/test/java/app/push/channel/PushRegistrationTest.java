package app.push.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.event.upload.ReportFacade;
import app.event.upload.ReportManager;
import app.mipush.config.OcConfigStore;
import app.push.util.ConfigKey;
import app.push.util.ErrorReporter;
import app.push.util.JobManager;

import com.xiaomi.push.service.XMPushService;
import report.data.PerfReport;
import report.data.ReportConfig;

import org.dalnozo.mipush.MiPushHelp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The push part as the app runs it, against the push service stand-in. One test: the part keeps
 * its first context in static singletons, so a second app start in this JVM would not reach them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lets the push threads run and starts each service that the app or the stand-in started,
     * until nothing has been started for a second.
     */
    @SuppressWarnings("unchecked")
    private void settle() throws Exception {
        for (int quiet = 0; quiet < 20; quiet++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
                quiet = 0;
            }
        }
    }

    private void settleUntilRegistered() throws Exception {
        for (int i = 0; i < 10 && MiPushHelp.getInstance().getRegId().isEmpty(); i++) {
            settle();
        }
    }

    private long logsWith(String text) {
        return ShadowLog.getLogsForTag(app.getPackageName()).stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void registersAtStartThenReceivesMessagesAndCommandResults() throws Exception {
        assertThrows(IllegalArgumentException.class, () -> PushManager.register(app, "1000271", null));
        // The system binds the app to the push service when it asks to.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPushService.class),
                Robolectric.buildService(XMPushService.class).create().get().onBind(null));

        // Registration at start (MyApplication); the game reads "" until the service answers.
        assertEquals("", MiPushHelp.getInstance().getRegId());
        settleUntilRegistered();
        String regId = MiPushHelp.getInstance().getRegId();
        assertFalse(regId.isEmpty());
        assertEquals(1, logsWith("push register result: command={register}, resultCode={0}"));

        // Pushed messages: a pass-through one reaches the receiver once, a notification shows.
        XMPushService.deliver(app, app.getPackageName(), "m1", "hello", true);
        XMPushService.deliver(app, app.getPackageName(), "m1", "hello", true);
        XMPushService.deliver(app, app.getPackageName(), "m2", "news", false);
        // Commands: each result comes back and updates the local state.
        PushManager.setAlias(app, "alias1", null);
        PushManager.subscribeTopic(app, "news", null);
        PushManager.setAccount(app, "account1", null);
        PushManager.disablePush(app);
        PushManager.uploadFcmToken(app);
        assertEquals("syncing", PushCountStore.getInstance(app).getExtra(TokenSyncAction.DISABLE_PUSH));
        assertEquals("syncing", PushCountStore.getInstance(app).getExtra(TokenSyncAction.UPLOAD_FCM_TOKEN));
        settle();
        assertEquals(1, logsWith("push message: messageId={m1}"));
        assertEquals(1, logsWith("push notification: messageId={m2}"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(PushManager.getAliases(app).contains("alias1"));
        assertTrue(PushManager.getTopics(app).contains("news"));
        assertTrue(PushManager.getAccounts(app).contains("account1"));
        assertEquals("", PushCountStore.getInstance(app).getExtra(TokenSyncAction.DISABLE_PUSH));
        assertEquals("", PushCountStore.getInstance(app).getExtra(TokenSyncAction.UPLOAD_FCM_TOKEN));
        assertEquals(1, logsWith("command={set-alias}, resultCode={0}"));

        // Without network, a registration (another app id, once the 5 s between requests have
        // passed) waits, and so does a push switch; the network's return sends each.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.getSharedPreferences("mipush_extra", 0).edit().remove("last_reg_request").commit();
        PushManager.register(app, "2000001", "token2");
        settle();
        // A fresh registration clears the old one at once.
        assertEquals("", MiPushHelp.getInstance().getRegId());
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settleUntilRegistered();
        assertFalse(MiPushHelp.getInstance().getRegId().isEmpty());
        assertNotEquals(regId, MiPushHelp.getInstance().getRegId());

        shadowOf(cm).setActiveNetworkInfo(null);
        PushManager.enablePush(app);
        settle();
        assertEquals("syncing", PushCountStore.getInstance(app).getExtra(TokenSyncAction.ENABLE_PUSH));
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals("", PushCountStore.getInstance(app).getExtra(TokenSyncAction.ENABLE_PUSH));

        // Event and perf records: stored, written to files at ten, uploaded through the push part
        // (the perf samples of one code as one record).
        PerfReport noProduction = PerfReport.create();
        noProduction.perfCounts = 1;
        noProduction.perfLatencies = 5;
        noProduction.setPkgName(app.getPackageName());
        ReportFacade.addPerf(app, noProduction);
        for (int i = 0; i < 10; i++) {
            ErrorReporter.getInstance(app).report(app.getPackageName(), "E" + i, "4_5_0", 7, "e");
            ErrorReporter.getInstance(app).report(app.getPackageName(), 2001, 1, 20);
        }
        settle();
        ReportManager.getInstance(app).startEventUpload();
        ReportManager.getInstance(app).startPerfUpload();
        settle();
        assertEquals(1, XMPushService.received.stream().filter(l -> l.contains("\"clientInterfaceId\":\"E0\"")).count());
        assertEquals(1, XMPushService.received.stream().filter(l -> l.contains("\"code\":2001,")).count());
        assertEquals(1, XMPushService.received.stream().filter(l -> l.contains("\"production\":0,")).count());

        // Upload switches closed and opened again schedule their jobs again.
        ReportConfig config = ReportManager.getInstance(app).getConfig();
        ReportManager.getInstance(app).updateConfig(false, false, config.getEventUploadFrequency(), config.getPerfUploadFrequency());
        ReportManager.getInstance(app).updateConfig(true, true, config.getEventUploadFrequency(), config.getPerfUploadFrequency());
        assertTrue(JobManager.getInstance(app).cancel("100886"));
        assertTrue(JobManager.getInstance(app).cancel("100887"));

        // The online config that the service sends on the config check is stored.
        for (int i = 0; i < 10 && OcConfigStore.getInstance(app).getInt(ConfigKey.SyncInfoFrequency.getKey(), 0) == 0; i++) {
            settle();
        }
        assertEquals(7 * 24 * 60 * 60, OcConfigStore.getInstance(app).getInt(ConfigKey.SyncInfoFrequency.getKey(), 0));

        PushManager.unregisterPush(app);
        settle();
        assertEquals("", MiPushHelp.getInstance().getRegId());
        assertEquals(1, logsWith("command={unregister}, resultCode={0}"));
    }
}
