package app.push.common.log.core;

/**
 * A sink that the push Logger hands each line to, besides the system log.
 */
public interface LogWriter {
    void log(String message);

    void log(String message, Throwable t);
}
