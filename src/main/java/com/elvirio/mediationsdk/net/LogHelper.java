package com.elvirio.mediationsdk.net;

import ads.core.helper.DevLog;

/**
 * The net classes' log points; their messages are not kept.
 */
final class LogHelper {

    static void debug() {
        DevLog.logDebugWithTag("net", "debug");
    }

    static void error() {
        DevLog.logDebugWithTag("net", "error");
    }
}
