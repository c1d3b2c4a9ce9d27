package app.push.util;

import android.content.Context;

/**
 * The app's report key (ReportUtils): made once and kept.
 */
public class AppInfoKey {
    public static void refreshAppInfo(Context context) {
        ReportUtils.getReportKey(context);
    }
}
