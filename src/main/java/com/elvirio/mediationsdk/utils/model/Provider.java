package com.elvirio.mediationsdk.utils.model;

/**
 * An ad network of the init config ("ms"): its id, name and key.
 */
public final class Provider {
    private int id;
    private String name;
    private String key;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
