package app.push.channel;

import android.content.Context;

/**
 * Collects the device data that the online config asks for (CollectedDataItem). This app
 * collects no kind of data (CollectionType has none), so a run finds nothing to send.
 */
class DataCollectionTask implements Runnable {

    private final Context context;

    DataCollectionTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        app.push.common.log.core.Logger.debug(context.getPackageName() + " data collection: no kind to collect");
    }
}
