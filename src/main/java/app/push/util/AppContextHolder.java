package app.push.util;

import android.content.Context;
import android.os.Environment;

/**
 * Holds the application context that code without one uses.
 */
public class AppContextHolder {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /** Whether shared external storage is mounted for reading and writing. */
    public static boolean hasStorageAccess(Context ctx) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the held context is this app's. */
    public static boolean isReady(Context ctx) {
        return context != null && context.getPackageName().equals(ctx.getPackageName());
    }

    public static Class<?> loadClass(Context ctx, String className) throws ClassNotFoundException {
        return ctx.getClassLoader().loadClass(className);
    }
}
