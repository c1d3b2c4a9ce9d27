/*
 * Keeps the awake-info upload mode in step with remote config: each time the config store reports
 * a change, the upload-way switch value is read, with a fallback of 0, and copied into
 * AwakeUploadHelper.
 */
package app.push.channel;

import pushsdk.core.common.AwakeUploadHelper;
import app.push.util.ConfigKey;
import app.mipush.config.OcConfigStore;

import android.content.Context;

class AwakeInfoUploadJob extends OcConfigStore.ConfigChangeListener {
    final Context appContext;

    AwakeInfoUploadJob(int jobId, String jobName, Context context) {
        super(jobId, jobName);
        this.appContext = context;
    }

    @Override
    protected void onChanged() {
        AwakeUploadHelper.getInstance(this.appContext).setUploadWay(OcConfigStore.getInstance(this.appContext).getInt(ConfigKey.AwakeInfoUploadWaySwitch.getKey(), 0));
    }
}
