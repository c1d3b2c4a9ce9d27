package app.push.channel;

import app.event.upload.ReportFacade;
import app.mipush.config.OcConfigStore;
import app.push.util.ReportConfigs;

import android.content.Context;

/**
 * When the online config changes, the report part takes its new switches and frequencies.
 */
class PushServiceJob extends OcConfigStore.ConfigChangeListener {

    private final Context context;

    PushServiceJob(int id, String tag, Context context) {
        super(id, tag);
        this.context = context;
    }

    @Override
    protected void onChanged() {
        ReportFacade.updateConfig(context, ReportConfigs.createConfig(context));
    }
}
