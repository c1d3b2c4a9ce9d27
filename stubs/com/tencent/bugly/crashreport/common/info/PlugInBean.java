package com.tencent.bugly.crashreport.common.info;

/**
 * Stand-in for the crash-reporting library's plug-in bean (the served AAR's classes don't have the
 * members this app calls, so the four crashreport types are replaced here). The app only keeps
 * these as map values and never builds one.
 */
public class PlugInBean {
}
