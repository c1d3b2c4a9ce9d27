/*
 * Job that, unless skipWrite is set, stores the current wall-clock time in milliseconds under key
 * in the owner's prefs when it finishes; start behaviour is inherited.
 */
package app.push.util;

class TimestampRecorder extends JobManager.JobRunnable {

  final JobManager owner;
  final boolean skipWrite;
  final String key;

  TimestampRecorder(JobManager owner, JobManager.JobItem item, boolean skipWrite, String key) {
    super(item);
    this.owner = owner;
    this.skipWrite = skipWrite;
    this.key = key;
  }

  @Override
  void onStart() {
    super.onStart();
  }

  @Override
  void onFinish() {
    if (!skipWrite) {
      owner.prefs.edit().putLong(key, System.currentTimeMillis()).commit();
    }
  }

}
