/*
 * Tracks the lifecycle of one mediated ad instance. Adapter callbacks and the report helpers set
 * its InstanceState, and each one also either reports an event to EventManager or hands off to the
 * parent class. A load timeout is armed by scheduleTimeout and cleared by cancelTimeout when a
 * load succeeds or fails; the timeout runner and future fields are shared between these steps.
 * markInitStart must run before reportInitiated or reportInitFailed for those events to carry a
 * duration. buildReportParams adds the matching instance keys from the stored config for mediation
 * id 6.
 */
package com.elvirio.mediationsdk.utils.model;

import ads.core.helper.AdConfigUtils;
import ads.core.helper.JsonUtil;
import ads.core.helper.TaskScheduler;

import android.app.Activity;
import android.util.SparseArray;

import com.elvirio.mediationsdk.mediation.AdapterError;
import com.elvirio.mediationsdk.net.CallbackRunner;
import com.elvirio.mediationsdk.net.AdConfigStore;
import com.elvirio.mediationsdk.net.EventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AdInstance extends Instance {
    private static final int DECODE_INDEX_OFFSET = -1967126788;
    private static final int DECODE_CHAR_OFFSET = -2080119535;
    private static final byte[] DECODE_BYTES = {-77, -40, -35, -46, -39, 6};
    private static final int DECODE_BASE = 83;
    private static short[] decodeShorts;

    /**
     * Stays null until the first callback or setState call, so getState can return null for a
     * fresh instance.
     */
    private InstanceState state;
    /**
     * Kept across repeated scheduleTimeout calls so that the first callback stays attached until
     * cancelTimeout.
     */
    private CallbackRunner timeoutRunner;
    /**
     * Overwritten on each scheduleTimeout call, so only the latest future is held for
     * cancellation.
     */
    private ScheduledFuture timeoutFuture;

    /**
     * The callback is attached only when a new timeout runner is created. Later calls reuse the existing
     * timeout runner and ignore their callback argument until cancelTimeout clears it.
     */
    protected final void scheduleTimeout(CallbackRunner.Callback2 callback) {
        if (timeoutRunner == null) {
            timeoutRunner = new CallbackRunner();
            timeoutRunner.setCallback(callback);
        }
        Placement placement = AdConfigUtils.getPlacement(placementId);
        // With no placement found for placementId, the timeout falls back to 30 seconds.
        int timeout = (placement == null) ? 30 : placement.getLoadTimeout();
        timeoutFuture = TaskScheduler.schedule(timeoutRunner, timeout, TimeUnit.SECONDS);
    }

    /**
     * Stops the pending future, interrupting it if it is running, and removes the timeout runner from the
     * scheduler. Nulling the timeout runner lets the next scheduleTimeout install a fresh callback.
     */
    private void cancelTimeout() {
        if (null != timeoutFuture) {
            if (!timeoutFuture.isCancelled()) {
                timeoutFuture.cancel(true);
            }
            timeoutFuture = null;
        }
        if (null != timeoutRunner) {
            TaskScheduler.cancel(timeoutRunner);
            timeoutRunner = null;
        }
    }

    public final InstanceState getState() {
        return state;
    }

    /**
     * For each pid that has a placement, collects the keys of instances whose mediation id equals
     * the provider id. Unknown pids and null or empty instance arrays are skipped. The result may
     * be empty and may hold repeated keys if a key appears under several placements.
     */
    private static List<String> collectZoneIds(Set<String> pidList,
                                               Map<String, Placement> placementMap,
                                               Provider provider) {
        List<String> ids = new ArrayList<>();
        for (String pid : pidList) {
            Placement placement = placementMap.get(pid);
            if (placement == null) {
                continue;
            }
            SparseArray<Instance> instances = placement.getInstances();
            int len;
            // len is assigned inside the condition, so it is only used once the array is known to
            // be non-null and non-empty.
            if (instances != null && (len = instances.size()) > 0) {
                for (int i = 0; i < len; i++) {
                    Instance instance = instances.valueAt(i);
                    if (instance == null || instance.getMediationId() != provider.getId()) {
                        continue;
                    }
                    ids.add(instance.getKey());
                }
            }
        }
        return ids;
    }

    public final void setState(InstanceState state) {
        this.state = state;
    }

    protected final Map<String, Object> buildReportParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("AppKey", this.getAppKey());
        map.put("pid", this.pid);
        // Only mediation id 6 gets zoneIds; every other id gets just AppKey and pid.
        if (this.getMediationId() == 6) {
            InitConfig config = (InitConfig) AdConfigStore.getInstance()
                    .get(decodeString(1967126788, -84, 2080119602, (byte) 0, (short) 38).intern());
            if (config != null) {
                Map<String, Placement> placementMap = config.getPlacements();
                if (placementMap != null && !placementMap.isEmpty()) {
                    Set<String> pidList = placementMap.keySet();
                    if (pidList.isEmpty()) return map;
                    Provider provider = config.getProviders().get(this.getMediationId());
                    // If there is no provider for this mediation id, the map is returned without
                    // zoneIds.
                    if (provider == null) return map;
                    List<String> zoneIds = collectZoneIds(pidList, placementMap, provider);
                    map.put("zoneIds", zoneIds);
                }
            }
        }
        return map;
    }

    @Override
    public final void onShowFailed(AdapterError error, SceneConfig scene) {
        // The state changes before the parent handler runs, so any state read inside that handler
        // sees NOT_AVAILABLE.
        this.state = InstanceState.NOT_AVAILABLE;
        super.onShowFailed(error, scene);
    }

    @Override
    @Deprecated
    public final void onLoadError(String errorMessage) {
        this.state = InstanceState.LOAD_FAILED;
        // Stops the pending load timeout so its callback cannot fire after the load has already
        // ended.
        this.cancelTimeout();
        super.onLoadError(errorMessage);
    }

    protected final void reportInitiated() {
        this.state = InstanceState.INITIATED;
        JSONObject data = this.buildReportData();
        if (this.initStartTime > 0) {
            // The cast applies before the division, so elapsed milliseconds are truncated to whole
            // seconds: 2500 ms gives 2.
            int dur = (int) (System.currentTimeMillis() - this.initStartTime) / 1000;
            JsonUtil.put(data, "duration", dur);
            // Reset so that a later init report cannot attach a stale duration; the > 0 guard then
            // skips the duration.
            this.initStartTime = 0;
        }
        // Event 203 reports a successful init, while both failure paths report 202.
        EventManager.getInstance().report(203, data);
    }

    protected final void reportInitFailed(AdapterError error) {
        this.state = InstanceState.INIT_FAILED;
        JSONObject data = this.buildReportData();
        // A null error still reports 202, just without code and msg.
        if (error != null) {
            JsonUtil.put(data, "code", error.getCode());
            JsonUtil.put(data, "msg", error.getMessage());
        }
        if (this.initStartTime > 0) {
            int dur = (int) (System.currentTimeMillis() - this.initStartTime) / 1000;
            JsonUtil.put(data, "duration", dur);
            this.initStartTime = 0;
        }
        EventManager.getInstance().report(202, data);
    }

    @Deprecated
    protected final void reportInitError(String errorMessage) {
        this.state = InstanceState.INIT_FAILED;
        JSONObject data = this.buildReportData();
        JsonUtil.put(data, "msg", errorMessage);
        if (this.initStartTime > 0) {
            int dur = (int) (System.currentTimeMillis() - this.initStartTime) / 1000;
            JsonUtil.put(data, "duration", dur);
            this.initStartTime = 0;
        }
        EventManager.getInstance().report(202, data);
    }

    @Override
    @Deprecated
    public final void onShowError(String errorMessage, SceneConfig scene) {
        this.state = InstanceState.NOT_AVAILABLE;
        super.onShowError(errorMessage, scene);
    }

    @Override
    public final void onLoadFailed(AdapterError error) {
        this.state = InstanceState.LOAD_FAILED;
        cancelTimeout();
        super.onLoadFailed(error);
    }

    @Override
    public final void onShown(SceneConfig scene) {
        this.state = InstanceState.NOT_AVAILABLE;
        super.onShown(scene);
    }

    protected final void reportLoadSuccess() {
        // Clears the earlier load result and the timeout before marking the instance AVAILABLE.
        // Unlike initStartTime, loadStartTime is not reset here.
        this.loadResult = null;
        cancelTimeout();
        this.state = InstanceState.AVAILABLE;
        JSONObject data = this.buildReportData();
        if (this.loadStartTime > 0) {
            int dur = (int) (System.currentTimeMillis() - this.loadStartTime) / 1000;
            JsonUtil.put(data, "duration", dur);
        }
        // Load mode 1 reports event 276; every other mode reports 208.
        if (this.getLoadMode() == 1) {
            EventManager.getInstance().report(276, data);
        } else {
            EventManager.getInstance().report(208, data);
        }
    }

    /**
     * Delegates to the parent so equality and hashing stay consistent with Instance.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Does nothing when no adapter is attached; resumeAdapter follows the same rule.
     */
    public final void pauseAdapter(Activity activity) {
        if (this.adapter != null) {
            adapter.onPause(activity);
        }
    }

    public final void resumeAdapter(Activity activity) {
        if (this.adapter != null) {
            adapter.onResume(activity);
        }
    }

    /**
     * Records the start time that reportInitiated, reportInitFailed and reportInitError use for
     * their duration, then reports event 201.
     */
    protected final void markInitStart() {
        this.initStartTime = System.currentTimeMillis();
        EventManager.getInstance().report(201, this.buildReportData());
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(int index, int lengthSeed, int charSeed, byte mask, short delta) {
        StringBuilder builder = new StringBuilder();
        int base = DECODE_BASE;
        // A computed length of -1 means the length is read from the table at the given index
        // instead.
        int length = lengthSeed + base;
        boolean fromTable = length == -1;
        if (fromTable) {
            if (DECODE_BYTES != null) {
                length = (byte) (DECODE_BYTES[DECODE_INDEX_OFFSET + index] + base);
            } else {
                length = (short) (decodeShorts[DECODE_INDEX_OFFSET + index] + base);
            }
        }
        // A length of zero or less yields an empty string.
        if (length > 0) {
            int position = index + length - 2 + DECODE_INDEX_OFFSET + (fromTable ? 1 : 0);
            // The first character comes straight from charSeed. Each later character adds the
            // table entry plus delta, XORed with mask, to the previous character while the
            // position walks backwards.
            char c = (char) (charSeed + DECODE_CHAR_OFFSET);
            builder.append(c);
            for (int n = 1; n < length; n++) {
                short step;
                if (DECODE_BYTES != null) {
                    step = (byte) (DECODE_BYTES[position] + delta);
                } else {
                    step = (short) (decodeShorts[position] + delta);
                }
                position--;
                c += step ^ mask;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Callbacks in this class assign INITIATED, INIT_FAILED, AVAILABLE, NOT_AVAILABLE and
     * LOAD_FAILED; the other values reach an instance only through setState.
     */
    public enum InstanceState {
        NOT_INITIATED,
        INIT_FAILED,
        INITIATED,
        AVAILABLE,
        NOT_AVAILABLE,
        CAPPED_PER_SESSION,
        INIT_PENDING,
        LOAD_PENDING,
        LOAD_FAILED,
        CAPPED_PER_DAY,
        CAPPED
    }
}
