package app.push.util;

import app.event.upload.ReportManager;

import android.content.Context;

/**
 * The repeating job that uploads the cached perf records and records when it last ran.
 */
public class PerfUploadTask extends JobManager.JobItem {

    private final Context context;

    public PerfUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public String getKey() {
        // The key that the report manager cancels when its schedule fails.
        return "100887";
    }

    @Override
    public void run() {
        PrefsHelper.getInstance(context).putLong("sp_client_report_status", "perf_last_upload_time",
                System.currentTimeMillis());
        ReportManager.getInstance(context).startPerfUpload();
    }
}
