/*
 * Holds one placement of the init config as mutable fields, written by setters without any
 * validation. Its instances sit in a SparseArray keyed by int and its scenes in a Map keyed by
 * String. Both collections are handed out directly, so every caller shares and can change the same
 * objects. Instance.getFormat reads getType from here to tell which ad type an instance belongs
 * to.
 */
package com.elvirio.mediationsdk.utils.model;

import android.util.SparseArray;

import java.util.Map;

/**
 * A placement of the init config ("pls"): its type (2 rewarded, 3 interactive, 4 interstitial),
 * caps, scenes and instances.
 */
public final class Placement {
    private String rawJson;
    private String placementId;
    private int type;
    private int mediationIndex;
    private int instanceIndex;
    private int videoId;
    private int frequencyCount;
    private int frequencyUnitMs;
    private int frequencyIntervalMs;
    private Map<Integer, Integer> rewardFrequencies;
    private int capSize;
    private int bufferSize;
    private int formatOrder;
    private int placementType;
    private int maxPlayCount;
    private int rewardLimitWindow;
    private int main;
    /**
     * SceneConfig.getKey returns the scene's name, so entries are expected under that name. get
     * returns null for an unknown one.
     */
    private Map<String, SceneConfig> scenes;
    /**
     * get on an id that is not present returns null rather than throwing.
     */
    private SparseArray<Instance> instances;
    /**
     * Starts at 30, and this final class has no setter for it, so getLoadTimeout returns 30 for
     * every placement.
     */
    private int loadTimeout = 30;
    private int abtId;

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMediationIndex(int mediationIndex) {
        this.mediationIndex = mediationIndex;
    }

    public void setInstanceIndex(int instanceIndex) {
        this.instanceIndex = instanceIndex;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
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

    public void setRewardFrequencies(Map<Integer, Integer> rewardFrequencies) {
        this.rewardFrequencies = rewardFrequencies;
    }

    public void setCapSize(int capSize) {
        this.capSize = capSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setFormatOrder(int formatOrder) {
        this.formatOrder = formatOrder;
    }

    public void setPlacementType(int placementType) {
        this.placementType = placementType;
    }

    public void setMaxPlayCount(int maxPlayCount) {
        this.maxPlayCount = maxPlayCount;
    }

    public void setRewardLimitWindow(int rewardLimitWindow) {
        this.rewardLimitWindow = rewardLimitWindow;
    }

    public void setMain(int main) {
        this.main = main;
    }

    public void setScenes(Map<String, SceneConfig> scenes) {
        this.scenes = scenes;
    }

    public void setInstances(SparseArray<Instance> instances) {
        this.instances = instances;
    }

    public String getId() {
        // Returns the value given to setPlacementId, null before that call.
        return placementId;
    }

    public int getType() {
        return type;
    }

    public int getFrequencyCount() {
        return frequencyCount;
    }

    public int getFrequencyUnitMs() {
        return frequencyUnitMs;
    }

    public int getFrequencyIntervalMs() {
        return frequencyIntervalMs;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public Map<String, SceneConfig> getScenes() {
        return scenes;
    }

    public SparseArray<Instance> getInstances() {
        return instances;
    }

    /** Seconds an instance may take to load. */
    public int getLoadTimeout() {
        return loadTimeout;
    }

    public int getFormatOrder() {
        return formatOrder;
    }

    public int getMain() {
        return main;
    }

    public void setAbtId(int abtId) {
        this.abtId = abtId;
    }

    public int getAbtId() {
        return abtId;
    }

    public int getRewardedVideoId() {
        // Returns the value stored by setVideoId.
        return videoId;
    }
}
