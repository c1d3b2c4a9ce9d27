package app.push.channel;

import app.push.util.ReportConfigs;
import app.push.util.ReportUtils;

import android.content.Context;

/**
 * The report key of the app (ReportUtils) encrypts its stored events.
 */
class CipherKeyProvider implements ReportConfigs.KeyProvider {
    @Override
    public String getKey(Context context) {
        return ReportUtils.getReportKey(context);
    }
}
