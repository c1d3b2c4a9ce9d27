package org.cocos2dx.javascript;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.elvirio.server.AdServer;
import com.lanberen.luckygame.AFApplication;
import com.xiaomi.push.service.XMPushService;

import app.crash.api.CrashApi;
import app.crash.server.UploadServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: runs the app as Android does (AFApplication, then AppActivity as the launcher
 * starts it), then plays the game's part from a file of calls, one a line (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void startsTheAppAndPlaysTheGameCalls() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AFApplication);
        startProcess();
        // The servers that the parts talk to are stand-ins on this machine (README).
        Application app = RuntimeEnvironment.getApplication();
        UploadServer crashServer = new UploadServer(new File("target/start/crash-reports"));
        CrashApi.setServerUrl(crashServer.url());
        AdServer adServer = new AdServer(app, "stubs/placements.json");
        System.setProperty("elvirio.base_url", adServer.baseUrl());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPushService.class),
                Robolectric.buildService(XMPushService.class).create().get().onBind(null));
        Robolectric.buildActivity(AppActivity.class, launcherIntent()).setup();
        assertNotNull(AppActivity.getInstance());
        System.out.println("started " + AFApplication.class.getName() + " and " + AppActivity.class.getName());
        settle();
        String calls = System.getProperty("calls", "examples/calls.txt");
        for (String line : Files.readAllLines(Paths.get(calls))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            play(line);
            settle();
        }
    }

    /**
     * What Android does for the app's process and Robolectric leaves out: the process is named
     * after the package (WorkManager runs work only there), the manifest's permissions are
     * granted (the runtime ones as a user allowing them), and the manifest's content providers
     * are created, highest initOrder first (Firebase, WorkManager and Facebook start from them).
     * Tests that start AppActivity call it first.
     */
    public static void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        ShadowApplication.setProcessName(app.getPackageName());
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
        for (ProviderInfo info : providers) {
            Robolectric.setupContentProvider(
                    Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
        }
    }

    /**
     * What FCM hands the app's messaging service (the one the manifest declares for
     * MESSAGING_EVENT): an intent with the action and the extras given, handled on a worker
     * thread as the library's own service does.
     */
    public static void deliverToFirebaseService(String[] words) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(words[0]);
        for (int i = 1; i < words.length; i++) {
            int eq = words[i].indexOf('=');
            intent.putExtra(words[i].substring(0, eq), words[i].substring(eq + 1));
        }
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        Class<? extends Service> type =
                Class.forName(services.get(0).serviceInfo.name).asSubclass(Service.class);
        FirebaseMessagingService service =
                (FirebaseMessagingService) Robolectric.buildService(type).create().get();
        // zzc is the library's handleIntent under its shrunk name.
        Thread worker = new Thread(() -> service.zzc(intent), "Firebase-Messaging-Intent-Handle");
        worker.start();
        worker.join();
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * A delivery ("broadcast ACTION", "firebase ACTION key=value ...", "push ID PASS_THROUGH
     * CONTENT") or a static call ("NativeCall.method(args)").
     */
    private static void play(String line) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (line.startsWith("broadcast ")) {
            app.sendBroadcast(new Intent(line.substring(10).trim()));
            return;
        }
        if (line.startsWith("push ")) {
            String[] words = line.substring(5).trim().split("\\s+", 3);
            XMPushService.deliver(app, app.getPackageName(), words[0], words[2], Boolean.parseBoolean(words[1]));
            return;
        }
        if (line.startsWith("firebase ")) {
            deliverToFirebaseService(line.substring(9).trim().split("\\s+"));
            return;
        }
        int open = line.indexOf('(');
        String target = line.substring(0, line.lastIndexOf('.', open));
        String name = line.substring(target.length() + 1, open);
        List<String> args = splitArgs(line.substring(open + 1, line.lastIndexOf(')')));
        Class<?> type;
        try {
            type = Class.forName(target.contains(".") ? target : "org.branoza." + target);
        } catch (ClassNotFoundException e) {
            System.out.println(target + " is not in the build");
            return;
        }
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(args.get(i), method.getParameterTypes()[i]);
                }
                Object result = method.invoke(null, values);
                System.out.println(method.getReturnType() == void.class ? "= (void)" : "= " + result);
                return;
            }
        }
        System.out.println("no static method " + name + " with " + args.size() + " arguments");
    }

    private static List<String> splitArgs(String text) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean escaped = false;
        for (char c : text.toCharArray()) {
            if (escaped || (c == '\\' && quoted)) {
                // \" and \\ inside a string stay in it; convert unescapes them.
                escaped = !escaped;
                current.append(c);
            } else if (c == '"') {
                quoted = !quoted;
                current.append(c);
            } else if (c == ',' && !quoted) {
                args.add(current.toString().trim());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        if (current.toString().trim().length() > 0 || !args.isEmpty()) {
            args.add(current.toString().trim());
        }
        return args;
    }

    private static Object convert(String arg, Class<?> type) {
        if (arg.equals("null")) {
            return null;
        }
        if (arg.startsWith("\"") && arg.endsWith("\"") && arg.length() >= 2) {
            arg = arg.substring(1, arg.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        }
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == float.class) {
            return Float.parseFloat(arg);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        }
        return arg;
    }

    /**
     * Lets the app's threads and the main looper run what they have queued, and starts each
     * service that was started, as Android would, until nothing has been started for a second.
     */
    private static void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int quiet = 0; quiet < 20; quiet++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                if (info != null) {
                    Robolectric.buildService(Class.forName(info.serviceInfo.name)
                            .asSubclass(Service.class), intent).create().startCommand(0, 1);
                }
                quiet = 0;
            }
        }
    }
}
