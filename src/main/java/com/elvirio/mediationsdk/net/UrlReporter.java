/*
 * Sends GET requests to a NativeAd's tracking URLs, each with a 60 s connect timeout and a 30 s
 * read timeout. Before sending, every {scene} marker is replaced with the numeric scene id from
 * PlacementHelper. Each method keeps its own static queue of ads it has handled, and a later call
 * for an ad equal to one already in that queue is skipped.
 */
package com.elvirio.mediationsdk.net;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import ads.core.helper.PlacementHelper;
import ads.core.helper.TaskExecutor;

public final class UrlReporter {
    private static ConcurrentLinkedQueue<NativeAd> sentUrls = new ConcurrentLinkedQueue();
    private static ConcurrentLinkedQueue<NativeAd> sentWithFallback = new ConcurrentLinkedQueue();

    public UrlReporter() {
    }

    public static void reportUrls(Context context, String scene, NativeAd nativeAd) {
        if (nativeAd != null && !sentUrls.contains(nativeAd)) {
            List<String> clickTrackers = nativeAd.getClickTrackers();
            if (clickTrackers != null && !clickTrackers.isEmpty()) {
                int sceneId = PlacementHelper.getSceneId(scene);
                Iterator iterator = clickTrackers.iterator();

                while(iterator.hasNext()) {
                    String url = (String)iterator.next();
                    if (url.contains("{scene}")) {
                        url = url.replace("{scene}", String.valueOf(sceneId));
                    }

                    (new HttpClient.HttpRequestBuilder()).method(HttpClient.HttpMethod.GET).url(url).connectTimeout(60000).readTimeout(30000).build().send(context);
                }

                // The ad is recorded only after its trackers were sent, so an ad with a null or
                // empty click tracker list is checked again on later calls.
                sentUrls.add(nativeAd);
            }
        }

    }

    public static void reportUrlsWithFallback(Context context, String scene, NativeAd nativeAd, boolean fullScreen) {
        if (nativeAd != null && !sentWithFallback.contains(nativeAd)) {
            // This runs on the first call, even when no impression trackers follow.
            TaskExecutor.execute(new ReportTask.AdReport(nativeAd, scene));
            // Despite the variable name, these are the ad's impression trackers.
            List<String> clickTrackers = nativeAd.getImpTrackers();
            if (clickTrackers != null) {
                if (!clickTrackers.isEmpty()) {
                    if (fullScreen) {
                        String tracker = nativeAd.getPreviewUrl();
                        if (!TextUtils.isEmpty(tracker)) {
                            // For full-screen ads, the preview URL is appended to the list that
                            // getImpTrackers returned and is sent along with the rest.
                            clickTrackers.add(tracker);
                        }
                    }

                    int sceneId = PlacementHelper.getSceneId(scene);
                    Iterator iterator = clickTrackers.iterator();

                    while(iterator.hasNext()) {
                        String url = (String)iterator.next();
                        if (url.contains("{scene}")) {
                            url = url.replace("{scene}", String.valueOf(sceneId));
                        }

                        (new HttpClient.HttpRequestBuilder()).method(HttpClient.HttpMethod.GET).url(url).connectTimeout(60000).readTimeout(30000).build().send(context);
                    }
                }
            }
            // Unlike reportUrls, the ad is recorded even when its tracker list is null or empty,
            // so later calls for it queue no second AdReport task.
            sentWithFallback.add(nativeAd);
        }
    }
}
