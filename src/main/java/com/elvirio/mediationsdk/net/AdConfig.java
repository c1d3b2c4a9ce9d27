/*
 * Plain holder for a parsed ad configuration: pending AdParams tasks, string-array parameters by
 * name, a set of blocked keys, AppConfig entries per provider and AuthInfo lists per placement.
 * Each setter stores the caller's reference as is and each getter hands back that same reference,
 * so caller and config share one collection and later changes on either side show on both.
 */
package com.elvirio.mediationsdk.net;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdConfig {

    /**
     * Null until setPendingTasks is called, since no field here is given a default value.
     */
    private LinkedList<AdParams> pendingTasks;

    private Map<String, String[]> params;

    private Set<String> blockedKeys;

    private Map<String, AppConfig> providers;

    private Map<String, List<AuthInfo>> placementInstances;

    public final void setParams(Map<String, String[]> params) {
        this.params = params;
    }

    public final Map<String, List<AuthInfo>> getPlacementInstances() {
        return placementInstances;
    }

    public final Map<String, String[]> getParams() {
        return params;
    }

    public final void setPendingTasks(LinkedList<AdParams> pendingTasks) {
        this.pendingTasks = pendingTasks;
    }

    public final void setProviders(Map<String, AppConfig> providers) {
        this.providers = providers;
    }

    public final void setPlacementInstances(Map<String, List<AuthInfo>> placementInstances) {
        this.placementInstances = placementInstances;
    }

    public final LinkedList<AdParams> getPendingTasks() {
        return pendingTasks;
    }

    public final void setBlockedKeys(Set<String> blockedKeys) {
        this.blockedKeys = blockedKeys;
    }

    public final Set<String> getBlockedKeys() {
        return blockedKeys;
    }

    public final Map<String, AppConfig> getProviders() {
        return providers;
    }
}
