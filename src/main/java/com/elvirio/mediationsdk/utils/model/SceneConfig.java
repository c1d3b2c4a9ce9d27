package com.elvirio.mediationsdk.utils.model;

import org.json.JSONObject;

/**
 * A scene of a placement ("scenes"): its id, its name and whether it is the default one.
 */
public final class SceneConfig {
    private final int id;
    private final String name;
    private final int isDefault;

    public SceneConfig(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("n");
        isDefault = json.optInt("isd");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Scenes are looked up by name. */
    public String getKey() {
        return name;
    }

    public boolean isDefault() {
        return isDefault == 1;
    }

    @Override
    public String toString() {
        return "Scene{id=" + id + ", name='" + name + "'}";
    }
}
