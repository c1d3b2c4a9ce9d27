/*
 * Runs a background thread that watches the main Android looper for hangs. startMonitor attaches a
 * HangWatchdog built on a main-looper Handler and starts the thread. run then ticks every 500 ms:
 * it posts the checker to the main thread when it is idle, calls recordStackSample on a
 * backing-off schedule while the checker reports a long delay, and notifies the Listener.
 * disableStackTrace and requestRestartTrace pause and resume sampling, and stopWatching ends the
 * loop.
 */
package anr.watchdog.wire;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class ANRWatchDog extends Thread {
  private boolean stopped = false;

  private boolean stackTraceEnabled = true;
  private boolean pendingRestart = false;
  private int stackRecordCount = 1;
  Listener listener;

  public boolean monitoring = true;
  public HangWatchdog checker;

  public ANRWatchDog() {}

  /**
   * Tracing is re-enabled only if it was disabled, a restart was requested and the checker is not
   * blocked; otherwise the request waits for a later tick.
   */
  private synchronized void maybeRestartTrace(HangWatchdog hangWatchdog) {
    if (stackTraceEnabled) {
      return;
    }
    if (pendingRestart && !hangWatchdog.isBlocked()) {
      DebugLog.debug("Restart getting main stack trace.");
      pendingRestart = false;
      stackTraceEnabled = true;
    }
  }

  /**
   * Told on each tick while the main thread is blocked past the checker's timeout and stack
   * tracing is on.
   */
  public interface Listener {
    void onBlocked(ANRWatchDog watchDog, HangWatchdog checker);
  }

  /**
   * Returns false if the thread is not running, though stopped is still set. Clearing checker also
   * makes run return at its next null check.
   */
  public final boolean stopWatching() {
    stopped = true;

    if (!isAlive()) {
      return false;
    }

    try {
      interrupt();
    } catch (Exception e) {
      DebugLog.error(e);
    }
    DebugLog.warnMessage("MainHandlerChecker is reset to null.");
    this.checker = null;
    return true;
  }

  /**
   * An existing checker gets its timeout reset to 5000 ms; otherwise one is built for the main
   * looper's thread. The checker is kept even when this returns false; a failed start, such as on
   * a thread that has already finished, is logged and yields false.
   */
  public final boolean startMonitor() {
    Handler mainHandler = new Handler(Looper.getMainLooper());
    HangWatchdog hangWatchdog = checker;
    if (hangWatchdog != null) {
      hangWatchdog.timeoutMillis = 5000L;
    } else {
      Thread mainThread = mainHandler.getLooper().getThread();
      String threadName = mainThread.getName();
      hangWatchdog = new HangWatchdog(mainHandler, threadName);
      checker = hangWatchdog;
    }

    if (isAlive()) {
      return false;
    }

    boolean started = false;
    try {
      start();
      started = true;
    } catch (Exception e) {
      DebugLog.error(e);
    }
    return started;
  }

  public final synchronized void disableStackTrace() {
    stackTraceEnabled = false;
    DebugLog.debug("Record stack trace is disabled.");
  }

  public final synchronized void requestRestartTrace() {
    pendingRestart = true;
  }

  @Override
  public final void run() {
    boolean recordStack;
    long checkStartTime = System.currentTimeMillis();
    while (true) {
      if (stopped) {
        return;
      }

      try {
        HangWatchdog hangWatchdog = this.checker;
        if (hangWatchdog == null) {
          DebugLog.debug("Main handler checker is null. Stop thread monitor.");
          return;
        }

        // Clearing idle before posting keeps the checker from being posted again until idle is set
        // back.
        if (hangWatchdog.idle) {
          hangWatchdog.idle = false;
          hangWatchdog.postTime = SystemClock.uptimeMillis();
          hangWatchdog.handler.post(hangWatchdog);
        }

        maybeRestartTrace(hangWatchdog);

        if (!monitoring || !stackTraceEnabled) {
          recordStack = false;
        } else {
          long msgSentDuration = hangWatchdog.getBlockedDuration();
          // From 1510 to 5010 ms every tick samples and the counter resets to 1. Past that the
          // counter rises each tick and samples only on powers of two (2, 4, 8), so with 500 ms
          // ticks the gaps are about 0.5 s, 1 s and then 2 s. At 199990 ms or more, no samples are
          // taken.
          if (msgSentDuration > 1510L && msgSentDuration < 199990L) {
            if (msgSentDuration <= 5010L) {
              stackRecordCount = 1;
              DebugLog.debug("timeSinceMsgSent in [2s, 5s], record stack");
              recordStack = true;
            } else {
              stackRecordCount += 1;
              // check is power of two
              recordStack = (stackRecordCount & (stackRecordCount - 1)) == 0;
              if (recordStack) {
                DebugLog.debug("timeSinceMsgSent in (5s, 200s), should record stack:" + recordStack);
              }
            }
          } else {
            recordStack = false;
          }
        }
        if (recordStack) {
          hangWatchdog.recordStackSample();
        }

        if (listener != null && stackTraceEnabled && hangWatchdog.isBlocked()) {
          listener.onBlocked(this, hangWatchdog);
        }

        // Keeps ticks on 500 ms steps from checkStartTime: at 1230 ms elapsed, 1230 % 500 = 230,
        // so it sleeps 270 ms and wakes near 1500.
        long delayMillis = 500L - (System.currentTimeMillis() - checkStartTime) % 500L;
        CommonUtils.sleep(delayMillis);
      } catch (Exception | OutOfMemoryError error) {
        DebugLog.error(error);
      }
    }
  }
}
