/*
 * Models one network ad unit of a placement, whose ids, priority, frequency and heartbeat settings
 * are filled through plain setters. attachAdapter then creates its MediationAdapter by reflection,
 * at most once, from an explicit class name or from a name built from the provider entry of the
 * stored InitConfig. getFormat resolves the ad type through the placement found for placementId,
 * and buildReportData packs the ids and priority into a fresh JSON object for reports. The on*
 * callbacks only log through DevLog.
 */
package com.elvirio.mediationsdk.utils.model;

import ads.core.helper.AdConfigUtils;
import ads.core.helper.AdapterRegistry;
import ads.core.helper.DevLog;
import ads.core.helper.JsonUtil;
import app.model.ConfigStore;
import com.elvirio.mediationsdk.mediation.AdapterError;
import com.elvirio.mediationsdk.mediation.MediationAdapter;
import com.elvirio.mediationsdk.net.AdConfigStore;

import org.json.JSONObject;

/**
 * An instance of a placement ("ins"): one ad unit of one network, with its adapter.
 */
public class Instance {
    protected String placementId;
    protected String pid;
    protected MediationAdapter adapter;
    protected long initStartTime;
    protected long loadStartTime;
    protected Object loadResult;
    private String className;
    private String providerKey;
    private String key;
    private int instanceId;
    private int providerId;
    private int priority;
    private int loadMode;
    private int frequencyCount;
    private int frequencyUnitMs;
    private int frequencyIntervalMs;
    private int heartbeat;
    private int heartbeatTimeout;

    public void setClassName(String className) {
        this.className = className;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setPlacementId(String placementId) {
        // Both fields get the same value here. This setter is the only place in this class that
        // writes them, so they stay equal.
        this.placementId = placementId;
        this.pid = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public int getProviderId() {
        return providerId;
    }

    /** The network (provider) that the instance runs on. */
    public int getMediationId() {
        return providerId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** The ad type of the instance's placement (0 banner, 2 rewarded, 3 interactive, 4 interstitial). */
    public int getFormat() {
        // Looks the placement up again on every call, so the result follows the config currently
        // held rather than a cached copy.
        Placement placement = AdConfigUtils.getPlacement(placementId);
        // Gives -1 when the lookup returns null, for example for a placement id that is not found.
        return placement == null ? -1 : placement.getType();
    }

    public int getPriority() {
        return priority;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public void setFrequencyCount(int frequencyCount) {
        this.frequencyCount = frequencyCount;
    }

    public void setFrequencyUnitMs(int frequencyUnitMs) {
        this.frequencyUnitMs = frequencyUnitMs;
    }

    public void setFrequencyIntervalMs(int frequencyIntervalMs) {
        this.frequencyIntervalMs = frequencyIntervalMs;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public void setHeartbeatTimeout(int heartbeatTimeout) {
        this.heartbeatTimeout = heartbeatTimeout;
    }

    public void setAdapter(MediationAdapter adapter) {
        this.adapter = adapter;
    }

    public void setLoadResult(Object loadResult) {
        this.loadResult = loadResult;
    }

    public MediationAdapter getAdapter() {
        return adapter;
    }

    /**
     * Creates the instance's network adapter once: the class that the config names, else the one
     * of the instance's network. False when there is no such class.
     */
    public boolean attachAdapter() {
        // Returns early once an adapter exists, whether from an earlier call or from setAdapter,
        // so repeated calls keep the same object.
        if (adapter != null) {
            return true;
        }
        // An explicit class name wins. A name is built only when it is null and the config, its
        // providers and the entry for providerId are all present.
        String name = className;
        InitConfig config = ConfigStore.getInstance().get();
        if (name == null && config != null && config.getProviders() != null
                && config.getProviders().get(providerId) != null) {
            name = AdapterRegistry.buildAdapterClassName(config.getProviders().get(providerId).getName(),
                    AdapterRegistry.getTypeName(-1));
        }
        try {
            // Needs a no-argument constructor. If name is still null, Class.forName throws
            // NullPointerException, and a class that is not a MediationAdapter throws
            // ClassCastException. The catch handles both like a missing class: it returns false
            // and leaves adapter null.
            adapter = (MediationAdapter) Class.forName(name).getDeclaredConstructor().newInstance();
            return true;
        } catch (Exception e) {
            DevLog.logDebug("no adapter " + name + " for instance " + instanceId);
            return false;
        }
    }

    public String getAppKey() {
        // Read from AdConfigStore on every call, so a changed key is seen at once.
        return AdConfigStore.getInstance().getValue("AppKey", String.class);
    }

    /** The fields that every report of this instance carries. */
    public JSONObject buildReportData() {
        // A new object on each call, so a caller can add its own fields without touching other
        // reports. For example, placement "p1", instance 7, provider 3 and priority 2 give pid
        // "p1", iid 7, mid 3 and priority 2.
        JSONObject data = new JSONObject();
        JsonUtil.put(data, "pid", placementId);
        JsonUtil.put(data, "iid", instanceId);
        JsonUtil.put(data, "mid", providerId);
        JsonUtil.put(data, "priority", priority);
        return data;
    }

    /**
     * This callback and the other on* callbacks below only write a debug line. They change no
     * field and pass nothing on.
     */
    public void onShowFailed(AdapterError error, SceneConfig scene) {
        DevLog.logDebug("instance " + instanceId + " show failed: " + error);
    }

    public void onLoadError(String errorMessage) {
        DevLog.logDebug("instance " + instanceId + " load error: " + errorMessage);
    }

    public void onShowError(String errorMessage, SceneConfig scene) {
        DevLog.logDebug("instance " + instanceId + " show error: " + errorMessage);
    }

    public void onLoadFailed(AdapterError error) {
        DevLog.logDebug("instance " + instanceId + " load failed: " + error);
    }

    public void onShown(SceneConfig scene) {
        DevLog.logDebug("instance " + instanceId + " shown");
    }
}
