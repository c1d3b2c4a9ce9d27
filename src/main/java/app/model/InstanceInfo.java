/*
 * Holds one ad instance's settings and reports whether its capping window has elapsed. The window
 * starts when the object is created, and setCappingMinutes changes only its length, never the
 * start time.
 */
package app.model;

public class InstanceInfo {
    private int instanceId;
    private String name;
    private String sdkVersion;
    private String placement;
    private double rate;
    private String key;
    private String adapterName;
    private int cappingMinutes;
    /**
     * Set once at construction and never updated.
     */
    private long createdAt = System.currentTimeMillis();


    public void setCappingMinutes(int cappingMinutes) {
        this.cappingMinutes = cappingMinutes;
    }

    public String getName() {
        return this.name;
    }

    public int getInstanceId() {
        return this.instanceId;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public String getPlacement() {
        return this.placement;
    }

    public double getRate() {
        return this.rate;
    }

    public String getKey() {
        return this.key;
    }

    public String getAdapterName() {
        return this.adapterName;
    }

    public boolean isCapExceeded() {
        // Zero or negative minutes mean there is no cap.
        if (cappingMinutes <= 0) return false;
        // Example: 5 minutes gives 300000 ms, so the check turns true 300001 ms after creation.
        return System.currentTimeMillis() - createdAt > cappingMinutes * 60 * 1000;
    }
    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
    public void setPlacement(String placement) {
        this.placement = placement;
    }
    public void setRate(double rate) {
        this.rate = rate;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public void setAdapterName(String adapterName) {
        this.adapterName = adapterName;
    }
}
