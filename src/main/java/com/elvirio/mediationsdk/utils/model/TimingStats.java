/*
 * Plain holder for interval, delay and limit values, each 0 until set.
 */
package com.elvirio.mediationsdk.utils.model;

public class TimingStats {
    private int interval;
    private int delay;
    private int limit;

    public int getDelay() {
        return delay;
    }

    public int getInterval() {
        return interval;
    }

    public int getLimit() {
        return limit;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
