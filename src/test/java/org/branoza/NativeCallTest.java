/*
 * Drives the app's NativeCall entry points under Robolectric, one test per group of calls, after
 * the set-up step has started the process and built AppActivity. Answers meant for the game are
 * caught by swapping System.out for a stream that records each println line carrying the to-game
 * prefix into a shared static list. Before a call, each test takes a mark at the list's current
 * size. Then sent, await or untilEnd decode only messages after that mark, filtered by command
 * name, so answers to earlier calls aren't mixed in. Other effects are read from Robolectric
 * shadows: started intents, the clipboard, the vibrator, notifications and WorkManager.
 */
package org.branoza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.crash.api.CrashApi;
import app.crash.server.UploadServer;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLibCore;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.lanberen.luckygame.MyWorker;
import com.lanberen.luckygame.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.StartRunner;
import org.cocos2dx.javascript.WebActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The game's calls to NativeCall, one test a group, as the engine's bridge makes them once the
 * app has started (AFApplication, then AppActivity). What the app sends back to the game is what
 * the engine stand-in prints ("[to game] script").
 */
@RunWith(RobolectricTestRunner.class)
public class NativeCallTest {

    /**
     * Static and never cleared, so it grows across tests and every read has to start from a mark.
     * The copy-on-write list lets background threads append while the test thread reads.
     */
    private static final List<String> scripts = new CopyOnWriteArrayList<>();
    private PrintStream console;
    private Application app;
    private AppActivity activity;

    @Before
    public void startTheApp() throws Exception {
        console = System.out;
        // The hook goes in before the process starts so messages sent during start-up are recorded
        // too. Only println(String) is overridden, so text written through print or other println
        // overloads reaches the console but isn't recorded.
        System.setOut(new PrintStream(console, true) {
            @Override
            public void println(String line) {
                if (line != null && line.startsWith("[to game] ")) {
                    // 10 is the length of the "[to game] " prefix, so only the script itself is
                    // kept.
                    scripts.add(line.substring(10));
                }
                super.println(line);
            }
        });
        app = RuntimeEnvironment.getApplication();
        // startProcess runs before the activity is built; calls below that start activities or
        // touch its views need both to be up.
        StartRunner.startProcess();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void restoreTheConsole() {
        // Puts back the stream saved in set-up, so the hook doesn't outlive this test.
        System.setOut(console);
    }

    /** The messages sent to the game under cmd since mark, as the game reads them. */
    private static List<String> sent(String cmd, int mark) {
        // The exact opening every bridge script has: the function call, the quoted command, and
        // the opening quote of the message literal.
        String head = "cc.NativeCall.nativeToGame(\"" + cmd + "\",'";
        List<String> messages = new ArrayList<>();
        // A snapshot is taken because a subList of a CopyOnWriteArrayList throws
        // ConcurrentModificationException once the list changes, and background threads may still
        // be appending.
        List<String> all = new ArrayList<>(scripts);
        for (String script : all.subList(mark, all.size())) {
            if (script.startsWith(head) && script.endsWith("')")) {
                // The JS literal's escapes: \\ and \' stand for the character after the backslash.
                String literal = script.substring(head.length(), script.length() - 2);
                StringBuilder msg = new StringBuilder();
                for (int i = 0; i < literal.length(); i++) {
                    char c = literal.charAt(i);
                    // A backslash is dropped and the character after it is kept as is. i is
                    // advanced past that character so it isn't read twice, which also turns an
                    // escaped backslash into a single one.
                    msg.append(c == '\\' ? literal.charAt(++i) : c);
                }
                messages.add(msg.toString());
            }
        }
        return messages;
    }

    /** The first message under cmd since mark, waiting for it with the main looper running. */
    private static String await(String cmd, int mark) throws Exception {
        // Up to 1000 rounds of 10 ms, about ten seconds plus idle time. Each round runs the tasks
        // posted to the main looper, so answers sent from a main-thread task can arrive.
        for (int i = 0; i < 1000; i++) {
            List<String> messages = sent(cmd, mark);
            if (!messages.isEmpty()) {
                // Returns the oldest match since mark, so several calls can share one mark as long
                // as each one waits on a different command.
                return messages.get(0);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("nothing sent under " + cmd);
    }

    /** The JSON messages under cmd since mark up to the first end state (0 done, 1 failed). */
    private static List<JSONObject> untilEnd(String cmd, int mark) throws Exception {
        // Each round decodes every message since mark again and returns the list up to and
        // including the first one with state 0 or 1; later messages are dropped. Unlike await, it
        // doesn't run the main looper.
        for (int i = 0; i < 1000; i++) {
            List<JSONObject> states = new ArrayList<>();
            for (String msg : sent(cmd, mark)) {
                JSONObject json = new JSONObject(msg);
                states.add(json);
                if (json.getInt("state") <= 1) {
                    return states;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no end state under " + cmd);
    }

    private static List<JSONObject> unCompressResource(File dest, String zipName, String password, String asset)
            throws Exception {
        // The mark is taken before the call so that answers from earlier unzips aren't read as
        // this one's.
        int mark = scripts.size();
        NativeCall.unCompressResource(dest.getPath(), zipName, password, asset);
        return untilEnd(NativeCmd.COMPRESS_RES_CALLBACK, mark);
    }

    private static List<Integer> states(List<JSONObject> messages) throws Exception {
        List<Integer> states = new ArrayList<>();
        for (JSONObject json : messages) {
            states.add(json.getInt("state"));
        }
        return states;
    }

    private static JSONObject last(List<JSONObject> messages) {
        return messages.get(messages.size() - 1);
    }

    @Test
    public void resourcesAreCopiedAndUnzippedWithAndWithoutPasswordAndAZipFileIsUnzipped() throws Exception {
        File res = new File(app.getFilesDir(), "res");
        List<JSONObject> plain = unCompressResource(res, "game-res.zip", "", "game-res.zip");
        List<Integer> states = states(plain);
        // Copy progress, then entries and bytes of each file, then done.
        assertEquals(4, (int) states.get(0));
        assertTrue(states.toString(), states.contains(2) && states.contains(3));
        assertEquals(0, (int) states.get(states.size() - 1));
        // states was built from plain in the same order, so the last index of state 3 points at
        // the last bytes message. Both its length and its progress equal the 19 bytes that end up
        // in game/main.js.
        JSONObject lastBytes = plain.get(states.lastIndexOf(3));
        assertEquals(19, lastBytes.getInt("length"));
        assertEquals(19, lastBytes.getInt("progress"));
        assertEquals(19, new File(res, "game/main.js").length());

        // A wrong password fails (state 1); a retry with the right one unzips the cached copy.
        File locked = new File(app.getFilesDir(), "locked");
        JSONObject wrong = last(unCompressResource(locked, "game-res-locked.zip", "guess", "game-res-locked.zip"));
        assertEquals(1, wrong.getInt("state"));
        assertEquals(locked.getPath(), wrong.getString("destPath"));
        // No state 4 in the retry means the copy step was skipped and the file left by the failed
        // attempt was unzipped.
        List<JSONObject> retry = unCompressResource(locked, "game-res-locked.zip", "secret", "game-res-locked.zip");
        assertFalse(states(retry).contains(4));
        assertEquals(0, last(retry).getInt("state"));
        assertEquals(20, new File(locked, "game/version.json").length());

        // A zip file unzips where it is, also over files that are there already.
        int mark = scripts.size();
        // Unzipping the cached game-res.zip into res again overwrites the files the first request
        // extracted there.
        NativeCall.unCompressZipFile(new File(app.getCacheDir(), "game-res.zip").getPath(), res.getPath());
        assertEquals(0, last(untilEnd(NativeCmd.COMPRESS_ZIP_CALLBACK, mark)).getInt("state"));
        // A null zip path has no assertion; the call only has to return without throwing.
        NativeCall.unCompressZipFile(null, res.getPath());
    }

    @Test
    public void aFailedCopyOrUnzipLetsTheNextRequestCopyAndUnzip() throws Exception {
        File dest = new File(app.getFilesDir(), "res");
        // No asset name: the copy fails and frees the copy state.
        JSONObject noAsset = last(unCompressResource(dest, "absent.zip", "", null));
        assertEquals(1, noAsset.getInt("state"));
        // Even the failure answer carries the destination under destPath.
        assertEquals(dest.getPath(), noAsset.getString("destPath"));
        // An empty password for the locked pack also fails, and it leaves that pack's copy behind
        // for the next request.
        JSONObject noPassword = last(unCompressResource(dest, "game-res-locked.zip", "", "game-res-locked.zip"));
        assertEquals(1, noPassword.getInt("state"));
        // Another pack after a failed unzip is copied first, not taken from the cache unread.
        List<JSONObject> next = unCompressResource(dest, "game-res.zip", "", "game-res.zip");
        // State 4 first shows the copy ran again for the new pack.
        assertEquals(4, next.get(0).getInt("state"));
        assertEquals(0, last(next).getInt("state"));
        assertTrue(new File(dest, "game/main.js").exists());

        // An entry that would land outside the folder stops the unzip.
        File evil = new File(app.getCacheDir(), "evil.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(evil))) {
            // The entry name climbs one level with .., so joining it naively to dest would land in
            // dest's parent, which is where the last assertion looks.
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write(1);
        }
        int mark = scripts.size();
        NativeCall.unCompressZipFile(evil.getPath(), dest.getPath());
        assertEquals(1, last(untilEnd(NativeCmd.COMPRESS_ZIP_CALLBACK, mark)).getInt("state"));
        assertFalse(new File(dest.getParentFile(), "escaped.txt").exists());
    }

    @Test
    public void webPagesOpenWithTheUrlTitleAndOrientation() throws Exception {
        // The assertions below tie the orientation argument 2 to landscape; openWeb, which takes
        // no orientation, leaves the page unspecified.
        NativeCall.openWeb2("https://example.com/rules", "Rules", 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the recorded intent is
        // built into a WebActivity by hand to check what it shows.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        assertEquals("Rules", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
        assertEquals("https://example.com/rules",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());

        NativeCall.openWeb("https://example.com/help", "Help");
        web = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Help", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, web.getRequestedOrientation());
    }

    @Test
    public void deviceActionsReachTheSystem() throws Exception {
        NativeCall.shareAndroid("Lucky Game", "Come and play");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, which carries the text; the title isn't
        // checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Come and play", send.getStringExtra(Intent.EXTRA_TEXT));

        NativeCall.phoneVibration();
        // The shadow keeps the last pattern passed to the vibrator, so this checks the exact
        // timings.
        assertArrayEquals(new long[] {500, 1000, 100, 1000},
                shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

        NativeCall.copyText("invite-code-42");
        NativeCall.copyText(null);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip still holds the first text, so copyText(null) must leave the clipboard as it
        // was.
        assertEquals("invite-code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Notifications on: a toast; off: the app's notification settings.
        NativeCall.isNotificationEnabled();
        // The shadow starts with notifications enabled, so the first check should show a toast.
        // The loop runs the main looper for up to about five seconds until one appears.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ShadowToast.getLatestToast());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        NativeCall.isNotificationEnabled();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"));
        // With nothing resolving the view intent, openApp returns 0. After a browser is registered
        // for this intent it returns 1 and starts an activity with the same data; an empty URL
        // gives 0 again.
        assertEquals(0, NativeCall.openApp("https://example.com"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        assertEquals(1, NativeCall.openApp("https://example.com"));
        assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(0, NativeCall.openApp(""));

        assertTrue(NativeCall.isInstalled(app.getPackageName()));
        assertFalse(NativeCall.isInstalled("com.example.absent"));
        assertFalse(NativeCall.openAppByPackageName("com.example.absent"));
        // The app's own package resolves to its launch activity, which the next assertion shows is
        // AppActivity.
        assertTrue(NativeCall.openAppByPackageName(app.getPackageName()));
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoComesFromTheSystemAndThePackage() throws Exception {
        // Before any battery broadcast there is no sticky intent, so the level is -1. After one
        // with level 21 and scale 50 it is 21 * 100 / 50 = 42.
        assertEquals(-1, NativeCall.getBatteryLevel());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
        assertEquals(42, NativeCall.getBatteryLevel());
        String deviceId = NativeCall.getDeviceId();
        // The id must be 32 lowercase hex digits and the same on a second call.
        assertTrue(deviceId, deviceId.matches("[0-9a-f]{32}"));
        assertEquals(deviceId, NativeCall.getDeviceId());
        assertEquals(1, NativeCall.getVersion());
        assertEquals("1.0", NativeCall.getVersionString());
        assertEquals("com.lanberen.luckygame", NativeCall.getPackageName());
        assertEquals(android.os.Build.MODEL, NativeCall.getModel());
        // Without Play services, a signing block or the push service: nothing yet.
        assertEquals("", NativeCall.getAdvertisingId());
        assertEquals("", NativeCall.getChannel());
        assertEquals("invite-invite-invite", NativeCall.getChannelName());
        assertEquals("", NativeCall.getMiPushRegId());
    }

    @Test
    public void adCallsReachTheBannerAndTheRewardedVideo() throws Exception {
        View container = activity.findViewById(R.id.express_container);
        // The second argument ends up as the container's bottomMargin; the first argument's effect
        // isn't checked.
        NativeCall.showElvirioBanner(1, 20);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(20, ((RelativeLayout.LayoutParams) container.getLayoutParams()).bottomMargin);
        NativeCall.hidElvirioBanner();
        assertEquals(View.GONE, container.getVisibility());
        int mark = scripts.size();
        NativeCall.showElvirioAd("level_end");
        // The answer under ELVIRIO_MSG is plain text, not JSON.
        assertEquals("not ready", await(NativeCmd.ELVIRIO_MSG, mark));
    }

    @Test
    public void billingAnswersWithTheClientsOwnResultAndNothingIsPaid() throws Exception {
        int mark = scripts.size();
        // One mark serves all three calls because each await looks for a different command.
        NativeCall.getGooglepayList("coins_100,coins_500");
        JSONObject list = new JSONObject(await(NativeCmd.GOOGLE_PAY_SHOP_LIST, mark));
        NativeCall.applyBuy("coins_100");
        JSONObject buy = new JSONObject(await(NativeCmd.GOOGLE_PAY_RESLUT, mark));
        NativeCall.applyComsume("token-1");
        JSONObject consume = new JSONObject(await(NativeCmd.GOOGLE_PAY_COMSUME_OK, mark));
        for (JSONObject answer : new JSONObject[] {list, buy, consume}) {
            // Each answer carries the billing client's response code, here BILLING_UNAVAILABLE,
            // and the list and purchase answers leave out their payload fields.
            assertEquals(answer.toString(), BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, answer.getInt("code"));
        }
        assertFalse(list.has("list"));
        assertFalse(buy.has("purchases"));
    }

    @Test
    public void attributionAndReportsReachTheirSdks() throws Exception {
        // The local upload server stores received crash reports as files under crash-server, and
        // CrashApi is pointed at it; the finally block stops it even when an assertion fails.
        UploadServer crashServer = new UploadServer(new File(app.getCacheDir(), "crash-server"));
        CrashApi.setServerUrl(crashServer.url());
        try {
            NativeCall.setAFCustomerId("player-7");
            assertEquals("player-7", AppsFlyerProperties.getInstance().getString("AppUserId"));
            assertFalse(NativeCall.getAFUserId().isEmpty());
            NativeCall.afCostomEvent(1.5f, "purchase");
            assertEquals("", NativeCall.getGoogleInstallReferrer());

            // Conversion data, as AppsFlyer hands it to the listener that AfHelp gave it.
            AppsFlyerConversionListener listener = null;
            // The listener is found by signature: a static method with no parameters that returns
            // AppsFlyerConversionListener. If several match, the last wins; if none does, the call
            // below throws NullPointerException.
            for (Method method : AppsFlyerLibCore.class.getDeclaredMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 0
                        && method.getReturnType() == AppsFlyerConversionListener.class) {
                    method.setAccessible(true);
                    listener = (AppsFlyerConversionListener) method.invoke(null);
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("media_source", "facebook_ads");
            data.put("campaign", "spring");
            int mark = scripts.size();
            listener.onConversionDataSuccess(data);
            JSONObject update = new JSONObject(await(NativeCmd.TENJIN_DATA_UPDATE, mark));
            assertEquals("spring", update.getString("campaign"));
            // getTenjinData holds the same data that was sent, and getAFData returns the same
            // string. getAFChannel gives the campaign value, not media_source.
            assertEquals(update.toString(), new JSONObject(NativeCall.getTenjinData()).toString());
            assertEquals(NativeCall.getTenjinData(), NativeCall.getAFData());
            assertEquals("spring", NativeCall.getAFChannel());

            // Debug mode with app-event logging makes the SDK log each event under
            // FacebookSDK.AppEvents, where ShadowLog collects it.
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            NativeCall.postFacebookEvent("level_up", "3", "{\"level\":\"3\"}");
            // An event with an empty name and empty parameters only has to not throw.
            NativeCall.postFacebookEvent("", "", "");
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FacebookSDK.AppEvents");
            assertTrue(logs.stream().anyMatch(l -> l.msg.contains("level_up")));

            NativeCall.postException(1, "TypeError", "x is undefined", "2026-12-16 10:00:00");
            File report = new File(app.getCacheDir(), "crash-server/report-1.txt");
            // Waits up to about ten seconds for the upload; if the file never appears,
            // readAllBytes throws.
            for (int i = 0; i < 1000 && !report.exists(); i++) {
                Thread.sleep(10);
            }
            String text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
            assertTrue(text, text.contains("TypeError") && text.contains("x is undefined"));
        } finally {
            crashServer.stop();
        }
    }

    @Test
    public void facebookLoginAndShareRunUpToTheSdksActivity() throws Exception {
        NativeCall.faceBookLogin();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        // Its result comes back through AppActivity: a cancelled login.
        int mark = scripts.size();
        // The cancelled result reaches AppActivity as if FacebookActivity had finished, and the
        // login error goes to the game as the string 4.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals("4", await(NativeCmd.FACE_BOOK_LOGIN_ERR, mark));

        NativeCall.faceBookShareLink("https://example.com", "Play with me");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        // Messenger sharing only has to not throw; nothing about it is asserted.
        NativeCall.faceBookShareMessenger("https://example.com/a.png", "Play with me");
    }

    @Test
    public void firebaseTokenDataAndNotificationMessages() throws Exception {
        int mark = scripts.size();
        // Each array is an intent action followed by key=value extras for the messaging service.
        StartRunner.deliverToFirebaseService(new String[] {"com.google.firebase.messaging.NEW_TOKEN", "token=fcm-token-1"});
        assertEquals("fcm-token-1", await(NativeCmd.GOOGLE_PUSH_TOKEN_UPDATE, mark));

        // A data-only message is handed to WorkManager under MyWorker's class name as tag. The
        // loop runs the looper until the first such work has succeeded, for up to about ten
        // seconds.
        StartRunner.deliverToFirebaseService(new String[] {"com.google.android.c2dm.intent.RECEIVE", "from=1", "reward=gold"});
        WorkManager workManager = WorkManager.getInstance(app);
        List<WorkInfo> work = null;
        for (int i = 0; i < 1000; i++) {
            work = workManager.getWorkInfosByTag(MyWorker.class.getName()).get();
            if (!work.isEmpty() && work.get(0).getState() == WorkInfo.State.SUCCEEDED) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());

        // The gcm.n keys make this a notification message, which is shown on the app's default
        // channel with AppActivity as its target.
        StartRunner.deliverToFirebaseService(new String[] {"com.google.android.c2dm.intent.RECEIVE", "from=1",
                "gcm.n.e=1", "gcm.n.title=Daily", "gcm.n.body=Bonus"});
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification, so the earlier data message posted none.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals("Daily", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Android 12 and later refuse a pending intent that isn't marked immutable or mutable.
        assertTrue(notification.contentIntent.isImmutable());
    }
}
