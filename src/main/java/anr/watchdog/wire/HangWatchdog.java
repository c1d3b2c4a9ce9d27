/*
 * Detects whether the looper thread behind a Handler has stalled and collects stack samples of
 * that thread. isBlocked reports a stall only after idle has been cleared and postTime set, which
 * this class never does itself. run, executed when the handler processes this runnable, marks the
 * watchdog idle again and restores the default timeout. recordStackSample appends to a bounded
 * list guarded by its own lock. takeReportableSamples drains recent unreported samples from that
 * list.
 */
package anr.watchdog.wire;

import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class HangWatchdog implements Runnable {
  private final long defaultTimeoutMillis;
  private final String label;
  private final List<ThreadSample> samples = new LinkedList<>();

  final Handler handler;
  long timeoutMillis;
  boolean idle;
  long postTime;

  HangWatchdog(Handler handler, String label) {
    this.handler = handler;
    this.label = label;
    this.timeoutMillis = 5000L;
    this.defaultTimeoutMillis = 5000L;
    this.idle = true;
  }

  private Thread getMonitoredThread() {
    return handler.getLooper().getThread();
  }

  public final boolean isBlocked() {
    // Example: with postTime 1000 and timeoutMillis 5000, this is true from uptime 6000 on while
    // not idle.
    return !idle && SystemClock.uptimeMillis() >= (postTime + timeoutMillis);
  }

  public final long getBlockedDuration() {
    return SystemClock.uptimeMillis() - postTime;
  }

  public final List<ThreadSample> takeReportableSamples() {
    // Wall-clock time, the same clock recordStackSample stores in timestampMillis.
    long now = System.currentTimeMillis();
    List<ThreadSample> result;
    synchronized (samples) {
      result = new ArrayList<>(samples.size());
      for (int i = 0; i < samples.size(); i++) {
        ThreadSample sample = samples.get(i);
        // Skip samples already reported or older than 200 seconds.
        if (!sample.reported && (now - sample.timestampMillis) < 200000L) {
          result.add(sample);
          // Marking inside the lock means each sample is returned by at most one call.
          sample.reported = true;
        }
      }
    }
    return result;
  }

  public final void recordStackSample() {
    final StringBuilder builder = new StringBuilder(1024);
    long sampleStart = System.nanoTime();
    try {
      StackTraceElement[] elements = getMonitoredThread().getStackTrace();

      if (elements.length == 0) {
        builder.append("Thread does not have stack trace.\n");
      } else {
        for (StackTraceElement element : elements) {
          builder.append(element).append("\n");
        }
      }
    } catch (SecurityException e) {
      // Reading another thread's stack trace may be denied by the security manager.
      builder.append("getStackTrace() encountered:\n")
              .append(e.getMessage()).append("\n");
      DebugLog.warn(e);
    }
    long sampleEnd = System.nanoTime();
    final ThreadSample sample = new ThreadSample(
            builder.toString(), System.currentTimeMillis());
    // Time spent reading and formatting the stack.
    sample.durationNanos = (sampleEnd - sampleStart);
    String thread = getMonitoredThread().getName();
    sample.threadName = thread == null ? "" : thread;

    synchronized (samples) {
      // Keep at most 32 samples, dropping the oldest ones first.
      while (samples.size() >= 32) {
        // Once the list holds 32 entries, the oldest is evicted before each add.
        samples.remove(0);
      }
      samples.add(sample);
    }
  }

  @Override
  public final void run() {
    idle = true;
    timeoutMillis = defaultTimeoutMillis;
  }
}
