package anr.watchdog.wire;

/** Wraps a checked exception with a runtime exception. */
public final class WrappedException extends RuntimeException {
  /**
   * The cause is kept, so callers can unwrap the original checked exception with getCause().
   */
  public WrappedException(Exception e) {
    super(e);
  }
}
