/*
 * Static wrapper that sends tracking setup and event reports to CrashApi; logEvent passes its
 * arguments on to logEventWithParams with null params.
 */
package com.lanberen.luckygame;

import android.content.Context;

import app.crash.api.CrashApi;

import java.util.Map;

public class AnalyticsHelper {


    public static void startTracking(Context context, String appId){
        // Passes the application context rather than the caller's context, so no Activity
        // reference is handed to CrashApi.
        CrashApi.init(context.getApplicationContext(), appId, false);
    }


    public static void logEvent(int type,String keyPoints,  String additional, String traceId) {
        logEventWithParams(type,keyPoints,  additional, traceId, null);
    }

    public static void logEventWithParams(int type,String keyPoints,  String additional, String traceId, Map<String, String> params) {
        CrashApi.postCaughtException(type,keyPoints, additional, traceId , params);
    }
}
