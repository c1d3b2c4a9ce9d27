/*
 * Runnable that, when run, has the Callback2 set through setUploader upload its stored files; the
 * context only names the package in the failure log.
 */
package app.push.util;

import app.event.store.Callback2;

import app.push.common.log.core.Logger;

import android.content.Context;

/**
 * Runs one cache's upload: the cache sends its stored files and deletes them (uploadFiles).
 */
public class ReportSendTask implements Runnable {

    private Context context;

    private Callback2 uploader;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setUploader(Callback2 uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        // An Exception from the upload is caught and logged here and never leaves run; with no
        // uploader set, the run does nothing.
        try {
            if (uploader != null) {
                uploader.uploadFiles();
            }
        } catch (Exception e) {
            Logger.warn(context.getPackageName() + " report upload failed: " + e);
        }
    }
}
