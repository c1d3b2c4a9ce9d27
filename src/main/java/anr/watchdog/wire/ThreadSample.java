package anr.watchdog.wire;

/** Simple struct for stack samples. */
public final class ThreadSample {
  public String threadName = "";
  String stackTrace = "";
  public long timestampMillis;
  public long durationNanos;
  /** true if the sample has already been reported. */
  public boolean reported = false;

  /**
   * A null trace becomes an empty string; callers set threadName and durationNanos after
   * construction.
   */
  public ThreadSample(String trace, long time) {
    stackTrace = trace == null ? "" : trace;
    timestampMillis = time;
    reported = false;
  }
}
