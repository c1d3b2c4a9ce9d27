package app.push.util;

import app.event.upload.ReportManager;

import android.content.Context;

/**
 * The repeating job that uploads the cached events and records when it last ran.
 */
public class EventUploadTask extends JobManager.JobItem {

    private final Context context;

    public EventUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public String getKey() {
        // The key that the report manager cancels when its schedule fails.
        return "100886";
    }

    @Override
    public void run() {
        PrefsHelper.getInstance(context).putLong("sp_client_report_status", "event_last_upload_time",
                System.currentTimeMillis());
        ReportManager.getInstance(context).startEventUpload();
    }
}
