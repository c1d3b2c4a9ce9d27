package app.push.util;

import app.event.upload.ReportFacade;
import app.event.upload.ReportManager;

import report.data.EventReport;
import report.data.PerfReport;

import android.content.Context;
import android.content.Intent;

/**
 * Turns the push part's errors and stats into event and perf records of the report part.
 */
public class ErrorReporter {

    private static volatile ErrorReporter instance;

    private final Context context;

    private ErrorReporter(Context context) {
        this.context = context;
    }

    public static ErrorReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (ErrorReporter.class) {
                if (instance == null) {
                    instance = new ErrorReporter(context);
                }
            }
        }
        return instance;
    }

    /** An intent that could not be handled, under its numeric error code. */
    public void report(String packageName, Intent intent, String code) {
        addEvent(packageName, null, Integer.parseInt(code), String.valueOf(intent.getAction()), null);
    }

    /** An event of this interface id and type, with its message, from this SDK version. */
    public void report(String packageName, String interfaceId, String sdkVersion, int type, String message) {
        addEvent(packageName, interfaceId, type, message, sdkVersion);
    }

    /** A perf record: count occurrences of the stat code, taking value (ms). */
    public void report(String packageName, int code, long count, int value) {
        PerfReport report = PerfReport.create();
        report.production = 1000;
        report.reportType = 1002;
        report.clientInterfaceId = "P100004";
        report.code = code;
        report.perfCounts = count;
        report.perfLatencies = value;
        report.setPkgName(packageName);
        ReportFacade.addPerf(context, report);
    }

    private void addEvent(String packageName, String interfaceId, int type, String content, String sdkVersion) {
        EventReport event = ReportManager.getInstance(context).createEventReport(type, content);
        if (interfaceId != null) {
            event.clientInterfaceId = interfaceId;
        }
        event.setPkgName(packageName);
        if (sdkVersion != null) {
            event.setSdkVersion(sdkVersion);
        }
        ReportFacade.addEvent(context, event);
    }
}
