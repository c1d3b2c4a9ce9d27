/*
 * Three callbacks that signal a report's start, its completion or its failure.
 */
package com.elvirio.mediationsdk.net;

public interface ReportListener {
    void onStarted();

    void onCompleted();

    void onFailed();
}
