package app.push.channel;

import app.push.util.ErrorReporter;
import app.push.util.PackageStatsLoader;

import android.content.Context;

/**
 * Reports each start of the push part, with the app's version, as an event.
 */
class AppStatusReporter {

    /** The event type of a start. */
    private static final int APP_START = 1;

    static void report(Context context) {
        ErrorReporter.getInstance(context).report(context.getPackageName(), null, "4_5_0", APP_START,
                PackageStatsLoader.getVersionName(context, context.getPackageName()));
    }
}
