/*
 * Builds an OcVersionCheck notification with a fresh id and the app id, whose extra maps the
 * MISC_CONFIG name to the stored version of that config as a decimal string. It sends this through
 * PushServiceClient. Any newer config comes back as a notification that
 * MessageParser.onNotification applies.
 */
package app.push.channel;

import app.mipush.config.ConfigUpdater;
import app.mipush.config.OcConfigStore;
import app.push.util.ConfigType;
import app.push.util.JobManager;
import app.mipush.config.IdGenerator;
import app.push.util.PushActionNotification;
import app.push.util.PushActionType;
import app.push.util.PushResult;

import android.content.Context;

import java.util.HashMap;

/**
 * The repeating job that asks the push service for online config newer than the stored version.
 */
class ConfigCheckTask extends JobManager.JobItem {

    private final Context context;

    ConfigCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public String getKey() {
        // The fixed key under which the job manager knows this job.
        return "oc_version_check";
    }

    @Override
    public void run() {
        PushActionNotification check = new PushActionNotification();
        check.setId(IdGenerator.nextId());
        check.setAppId(PushConfigStore.getInstance(context).getAppId());
        check.setType(PushActionType.OcVersionCheck.value);
        check.setExtra(new HashMap<String, String>());
        check.getExtra().put(ConfigType.MISC_CONFIG.name(),
                Integer.toString(ConfigUpdater.readConfigVersion(OcConfigStore.getInstance(context), ConfigType.MISC_CONFIG)));
        PushServiceClient.getInstance(context).sendMessageDefault(check, PushResult.Notification, false, null);
    }
}
