/*
 * Holds the init server's answer as plain mutable fields, set one by one through setters and read
 * back through getters, with no checks or defaults. Every reference field stays null and every int
 * stays 0 until its setter runs. Providers sit in a SparseArray keyed by int, which
 * Instance.attachAdapter reads with get(providerId) to find the network name for an adapter.
 * Placements sit in a Map keyed by String.
 */
package com.elvirio.mediationsdk.utils.model;

import android.util.SparseArray;

import java.util.Map;

/**
 * The init config that the init server answers (ConfigParser.parseInitResponse).
 */
public final class InitConfig {
    private int debugLevel;
    private int networkEnabled;
    private String token;
    private String sdkUrl;
    private String cdnUrl;
    private ParcelableConfig events;
    /**
     * Keyed by provider id, as attachAdapter looks entries up with its providerId. get returns
     * null for an absent id.
     */
    private SparseArray<Provider> providers;
    private Map<String, Placement> placements;

    public int getDebugLevel() {
        return debugLevel;
    }

    public void setDebugLevel(int debugLevel) {
        this.debugLevel = debugLevel;
    }

    public void setNetworkEnabled(int networkEnabled) {
        this.networkEnabled = networkEnabled;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The SDK's server ("hs.sdk"), the base of its ad and report requests. */
    public String getBaseUrl() {
        // Returns whatever setSdkUrl stored, or null before that call.
        return sdkUrl;
    }

    public void setSdkUrl(String sdkUrl) {
        this.sdkUrl = sdkUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public ParcelableConfig getEvents() {
        return events;
    }

    public void setEvents(ParcelableConfig events) {
        this.events = events;
    }

    public SparseArray<Provider> getProviders() {
        return providers;
    }

    public void setProviders(SparseArray<Provider> providers) {
        this.providers = providers;
    }

    public Map<String, Placement> getPlacements() {
        return placements;
    }

    public void setPlacements(Map<String, Placement> placements) {
        this.placements = placements;
    }
}
