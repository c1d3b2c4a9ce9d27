/*
 * Runnable that passes one captured perf report to the manager's storePerf on whichever thread
 * runs it.
 */
package app.event.upload;

import report.data.PerfReport;

class FlushDispatchTask implements Runnable {
    final ReportManager manager;
    final PerfReport perfReport;

    FlushDispatchTask(ReportManager manager, PerfReport perfReport) {
        this.manager = manager;
        this.perfReport = perfReport;
    }

    @Override
    public void run() {
        manager.storePerf(perfReport);
    }
}
