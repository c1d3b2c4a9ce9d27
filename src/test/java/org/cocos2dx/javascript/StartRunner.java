package org.cocos2dx.javascript;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.lanberen.luckygame.AFApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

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

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** A delivery ("broadcast ACTION") or a static call ("NativeCall.method(args)"). */
    private static void play(String line) throws Exception {
        if (line.startsWith("broadcast ")) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(line.substring(10).trim()));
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
        } else if (type == long.class) {
            return Long.parseLong(arg);
        } else if (type == double.class) {
            return Double.parseDouble(arg);
        }
        return arg;
    }

    /** Lets the app's threads and the main looper run what they have queued. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
