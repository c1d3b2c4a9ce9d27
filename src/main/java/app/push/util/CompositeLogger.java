/*
 * Sends each log call to two writers in order, first then second, and skips either writer that is
 * null, so one real writer can be wrapped on its own; the throwable, when given, reaches both.
 */
package app.push.util;

import app.push.common.log.core.LogWriter;

public class CompositeLogger implements LogWriter {
    private LogWriter first;
    private LogWriter second;

    public CompositeLogger(LogWriter first, LogWriter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void log(String message, Throwable t) {
        if(first != null) {
            first.log(message, t);
        }

        if(second != null) {
            second.log(message, t);
        }
    }

    @Override
    public void log(String message) {
        if(first != null) {
            first.log(message);
        }

        if(second != null) {
            second.log(message);
        }
    }
}
