package app.push.channel;

import app.push.common.log.core.Logger;

import report.data.ReportConfig;

import android.content.Context;

/**
 * Tells how the perf part runs: the push part's stats (StatHelper, ErrorReporter) go to it, and
 * it uploads them when its switch is on.
 */
class PerfInitializer {
    static void init(Context context, ReportConfig config) {
        Logger.info(context.getPackageName() + " perf upload " + (config.isPerfUploadSwitchOpen() ? "on" : "off")
                + ", every " + config.getPerfUploadFrequency() + " s");
    }
}
