/*
 * Holds one process-wide pair of listeners, one for report progress and one for ad lifecycle
 * events, and forwards each notify call to the matching listener when one is set.
 */
package com.elvirio.mediationsdk.net;

public final class ListenerHub {
    private AdLifecycleListener adLifecycleListener;
    private ReportListener reportListener;

    /**
     * The JVM initializes this nested holder on the first getInstance call, so the single instance
     * is created lazily and exactly once without explicit locking.
     */
    private static final class InstanceHolder {
        private static final ListenerHub INSTANCE = new ListenerHub();
    }

    private ListenerHub() {
    }

    public static ListenerHub getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only one lifecycle listener is kept: a new one replaces the old, and passing null has the
     * same effect as clearSecondary.
     */
    public void setSecondaryListener(AdLifecycleListener adLifecycleListener) {
        if (this.adLifecycleListener != adLifecycleListener) {
            this.adLifecycleListener = adLifecycleListener;
        }
    }

    public void clearSecondary() {
        this.adLifecycleListener = null;
    }

    public void setPrimaryListener(ReportListener reportListener) {
        if (this.reportListener != reportListener) {
            this.reportListener = reportListener;
        }
    }

    public void clearPrimary() {
        this.reportListener = null;
    }

    /**
     * Events are dropped silently while no report listener is set, so calls made before
     * setPrimaryListener are not replayed later.
     */
    public void notifyReportCompleted() {
        if (this.reportListener != null) {
            this.reportListener.onCompleted();
        }
    }

    public void notifyReportStarted() {
        if (this.reportListener != null) {
            this.reportListener.onStarted();
        }
    }

    public void notifyReportFailed() {
        if (this.reportListener != null) {
            this.reportListener.onFailed();
        }
    }

    public void notifyAdFinish() {
        if (this.adLifecycleListener != null) {
            this.adLifecycleListener.onFinish();
        }
    }

    public void notifyAdStart() {
        if (this.adLifecycleListener != null) {
            this.adLifecycleListener.onStart();
        }
    }

    public void notifyAdDismiss() {
        if (this.adLifecycleListener != null) {
            this.adLifecycleListener.onDismiss();
        }
    }
}
