/*
 * One-shot job under key 100888 that queues a RefreshTask on the manager's executor, but only
 * while stored events exist.
 */
package app.event.upload;

import app.push.util.JobManager;

class EventUploadJob extends JobManager.JobItem {

	final ReportManager manager;

	EventUploadJob(ReportManager manager) {
		this.manager = manager;
	}

	@Override
	public String getKey() {
		return "100888";
	}

	@Override
	public void run() {
		if (this.manager.eventCount() > 0) {
			this.manager.executor.execute(new RefreshTask(this));
		}
	}
}
