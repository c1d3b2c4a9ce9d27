/*
 * Job that flushes the PushStatManager's sender and then records the "delete_time" mark; it does
 * nothing while the sender is null.
 */
package app.push.util;

class DeleteTimeTask extends JobManager.JobItem {

	final PushStatManager outer;

	DeleteTimeTask(PushStatManager pushStatManager) {
		outer = pushStatManager;
	}

	@Override
	public String getKey() {

		return "10053";
	}

	@Override
	public void run() {
		if (outer.sender != null) {
			outer.sender.flush(outer.context);
			outer.recordTime("delete_time");
		}

	}

}
