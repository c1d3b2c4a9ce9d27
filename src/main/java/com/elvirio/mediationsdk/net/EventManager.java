package com.elvirio.mediationsdk.net;

import android.content.Context;
import android.text.TextUtils;

import ads.core.helper.DevLog;
import ads.core.helper.JsonUtil;
import ads.core.helper.TaskScheduler;

import com.elvirio.mediationsdk.utils.model.ParcelableConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's events: each one is queued with its id and time, and sent in batches to the URL that
 * the init config's "events" block gives. Until that block arrives the events wait; after it,
 * only the ids it lists are kept (all, when it lists none), and a batch goes out when it holds
 * "mn" events or "ci" seconds after its first one.
 */
public final class EventManager {
    private static final EventManager INSTANCE = new EventManager();
    private final List<JSONObject> queue = new ArrayList<>();
    private ParcelableConfig config;
    private boolean flushScheduled;

    public static EventManager getInstance() {
        return INSTANCE;
    }

    /** The events wait in memory until the config names their URL: nothing to set up. */
    public void init(Context context) {
    }

    public void report(int eventId) {
        report(eventId, new JSONObject());
    }

    public void report(int eventId, JSONObject data) {
        JSONObject event = data == null ? new JSONObject() : data;
        JsonUtil.put(event, "eid", eventId);
        report(event);
    }

    public synchronized void report(JSONObject event) {
        if (!event.has("ts")) {
            JsonUtil.put(event, "ts", System.currentTimeMillis());
        }
        if (config != null && !wanted(event)) {
            return;
        }
        queue.add(event);
        flushIfDue();
    }

    public synchronized void setConfig(ParcelableConfig config) {
        this.config = config;
        List<JSONObject> pending = new ArrayList<>(queue);
        queue.clear();
        for (JSONObject event : pending) {
            if (wanted(event)) {
                queue.add(event);
            }
        }
        flushIfDue();
    }

    private boolean wanted(JSONObject event) {
        List<Integer> ids = config.getIdList();
        return ids == null || ids.isEmpty() || ids.contains(event.optInt("eid"));
    }

    private void flushIfDue() {
        if (config == null || TextUtils.isEmpty(config.getUrl()) || queue.isEmpty()) {
            return;
        }
        if (queue.size() >= Math.max(1, config.getMediationNumber())) {
            flush();
        } else if (!flushScheduled && config.getCampaignIndex() > 0) {
            flushScheduled = true;
            TaskScheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (EventManager.this) {
                        flushScheduled = false;
                        flush();
                    }
                }
            }, config.getCampaignIndex(), TimeUnit.SECONDS);
        }
    }

    private void flush() {
        if (queue.isEmpty()) {
            return;
        }
        JSONObject body = new JSONObject();
        JsonUtil.put(body, "events", new JSONArray(queue));
        queue.clear();
        new HttpClient.HttpRequestBuilder()
                .method(HttpClient.HttpMethod.POST)
                .url(config.getUrl())
                .headers(RequestHeaders.create())
                .body(new ReportBody(body.toString().getBytes(StandardCharsets.UTF_8), (byte) 0))
                .connectTimeout(30000)
                .readTimeout(60000)
                .build()
                .callback(new HttpClient.ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        DevLog.logDebug("events sent: " + response.getStatusCode());
                    }

                    @Override
                    public void onRequestFailed(String error) {
                        DevLog.logDebug("events not sent: " + error);
                    }
                })
                .perform(null);
    }
}
