/*
 * Runs after a pin failure, when PinningTrustManager schedules it, and uploads the log through
 * ConfigManager. It also advances two static counters.
 */
package com.elvirio.mediationsdk.net;

final class ReportTask implements Runnable {
    private static int stateIndex = 1;
    private static int stepIndex;

    @Override
    public void run() {
        int round = stepIndex + 3;
        stateIndex = round % 128;
        boolean evenRound = round % 2 == 0;

        ConfigManager.uploadLog();

        // An odd round advances the counter and returns normally; the upload has already run
        // either way.
        if (!evenRound) {
            stepIndex = (stateIndex + 125) % 128;
            return;
        }
        // an even counter ends in a NullPointerException
        throw null;
    }
}
