package com.elvirio.mediationsdk.net;

/**
 * Reports an ad on TaskExecutor. A null ad makes run do nothing.
 */
final class ReportTask implements Runnable {
    private NativeAd request;
    private String scene;

    ReportTask(NativeAd request, String scene) {
        this.request = request;
        this.scene = scene;
    }

    @Override
    public final void run() {
        if (this.request != null) {
            AdReporter.report(this.request, this.scene);
        }
    }
}
