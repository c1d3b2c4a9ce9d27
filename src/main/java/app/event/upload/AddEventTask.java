/*
 * Runnable that passes one event report to ReportManager.storeEvent when the manager's executor
 * runs it.
 */
package app.event.upload;

import report.data.EventReport;

class AddEventTask implements Runnable {

	final ReportManager manager;

	final EventReport event;

	AddEventTask(ReportManager manager, EventReport event) {
		this.manager = manager;
		this.event = event;
	}

	@Override
	public void run() {
        manager.storeEvent(event);
	}

}
