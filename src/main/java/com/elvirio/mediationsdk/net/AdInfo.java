package com.elvirio.mediationsdk.net;

public final class AdInfo {
    // Opaque counters mixed into every accessor by the obfuscator.
    private static int flowCounter;
    private static int flowState = 1;
    private static char[] cipherData = {};
    private static long cipherKey = 6259518496398695911L;
    private AdListener callback;
    private String format;
    private boolean verified;
    private String instanceId;
    private int retryCount;
    private int priority;
    private String placementId;
    private int adType;
    private String appKey;
    private String description;
    private String version;
    private long timestamp;
    private boolean active;
    private String token;
    private String url;
    private boolean enabled;

    public final long getTimestamp() {
        int start = flowCounter;
        flowState = (start + 5) % 128;
        long result = this.timestamp;
        flowState = (start + 43) % 128;
        return result;
    }

    public final String getAppKey() {
        flowState = (flowCounter + 85) % 128;
        String result = this.appKey;
        flowCounter = (flowState + 103) % 128;
        return result;
    }

    public final void setVersion(String value) {
        int start = flowState;
        flowCounter = (start + 49) % 128;
        this.version = value;
        flowCounter = (start + 121) % 128;
    }

    public final void setActive(boolean value) {
        int start = flowState;
        flowCounter = (start + 113) % 128;
        this.active = value;
        flowCounter = (start + 45) % 128;
    }

    public final String getVersion() {
        flowState = (flowCounter + 17) % 128;
        String result = this.version;
        flowCounter = (flowState + 63) % 128;
        return result;
    }

    public final int getAdType() {
        flowCounter = (flowState + 121) % 128;
        int result = this.adType;
        flowState = (flowCounter + 85) % 128;
        return result;
    }

    public final void setUrl(String value) {
        int start = flowState;
        flowCounter = (start + 7) % 128;
        this.url = value;
        flowCounter = (start + 59) % 128;
    }

    public final void setPriority(int value) {
        flowState = (flowCounter + 25) % 128;
        this.priority = value;
        flowCounter = (flowState + 125) % 128;
    }

    public final void setAppKey(String value) {
        int next = flowState + 5;
        flowCounter = next % 128;
        boolean odd = next % 2 != 0;
        this.appKey = value;
        if (!odd) {
            flowState = (flowCounter + 115) % 128;
            return;
        }
        throw null;
    }

    public final boolean isActive() {
        int next = flowState + 65;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            return this.active;
        }
        throw null;
    }

    public final String getPlacementId() {
        int start = flowState;
        flowCounter = (start + 31) % 128;
        String result = this.placementId;
        flowCounter = (start + 113) % 128;
        return result;
    }

    public final void setInstanceId(String value) {
        flowCounter = (flowState + 3) % 128;
        this.instanceId = value;
        flowState = (flowCounter + 123) % 128;
    }

    public final void setAdType(int value) {
        flowState = (flowCounter + 121) % 128;
        this.adType = value;
    }

    public final void setVerified(boolean value) {
        flowCounter = (flowState + 17) % 128;
        this.verified = value;
    }

    public final String getFormat() {
        int start = flowCounter;
        flowState = (start + 71) % 128;
        String result = this.format;
        flowState = (start + 117) % 128;
        return result;
    }

    public final int getRetryCount() {
        int next = flowState + 29;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            return this.retryCount;
        }
        throw null;
    }

    public final boolean isVerified() {
        int start = flowCounter;
        flowState = (start + 39) % 128;
        boolean result = this.verified;
        flowState = (start + 59) % 128;
        return result;
    }

    public final String getInstanceId() {
        int start = flowCounter;
        flowState = (start + 83) % 128;
        String result = this.instanceId;
        flowState = (start + 45) % 128;
        return result;
    }

    public final void setEnabled(boolean value) {
        flowState = (flowCounter + 1) % 128;
        this.enabled = value;
        flowCounter = (flowState + 77) % 128;
    }

    public final void setTimestamp(long value) {
        int start = flowCounter;
        flowState = (start + 7) % 128;
        this.timestamp = value;
        flowState = (start + 11) % 128;
    }

    public final void setRetryCount(int value) {
        int start = flowState;
        flowCounter = (start + 41) % 128;
        this.retryCount = value;
        flowCounter = (start + 57) % 128;
    }

    public final void setCallback(AdListener value) {
        flowCounter = (flowState + 1) % 128;
        this.callback = value;
        flowState = (flowCounter + 35) % 128;
    }

    public final void setPlacementId(String value) {
        flowState = (flowCounter + 107) % 128;
        this.placementId = value;
        flowCounter = (flowState + 89) % 128;
    }

    public final void setDescription(String value) {
        int start = flowCounter;
        flowState = (start + 105) % 128;
        this.description = value;
        flowState = (start + 17) % 128;
    }

    public final String getDescription() {
        flowState = (flowCounter + 91) % 128;
        String result = this.description;
        flowCounter = (flowState + 93) % 128;
        return result;
    }

    public final boolean isEnabled() {
        flowState = (flowCounter + 61) % 128;
        boolean result = this.enabled;
        flowCounter = (flowState + 31) % 128;
        return result;
    }

    public final void setFormat(String value) {
        int start = flowState;
        flowCounter = (start + 101) % 128;
        this.format = value;
        int next = start + 85;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            return;
        }
        throw null;
    }

    public final String getToken() {
        flowCounter = (flowState + 95) % 128;
        String result = this.token;
        int next = flowCounter + 71;
        flowState = next % 128;
        if (next % 2 != 0) {
            return result;
        }
        throw null;
    }

    public final AdListener getCallback() {
        int start = flowState;
        flowCounter = (start + 51) % 128;
        AdListener result = this.callback;
        int next = start + 119;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            return result;
        }
        throw null;
    }

    public final void setToken(String value) {
        int start = flowCounter;
        flowState = (start + 93) % 128;
        this.token = value;
        flowState = (start + 117) % 128;
    }

    public final String getUrl() {
        flowState = (flowCounter + 109) % 128;
        return this.url;
    }

    @Override
    public final String toString() {
        int next = flowCounter + 13;
        flowState = next % 128;
        if (next % 2 != 0) {
            String adTypeText = null;
            int type = this.adType;
            if (type != 0) {
                if (type != 1) {
                    if (type == 2) {
                        adTypeText = new StringBuilder().append(this.adType).append(decodeString(6, '\u0000', 20).intern()).toString();
                        flowState = (flowCounter + 47) % 128;
                    } else if (type == 3) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(this.adType);
                        adTypeText = builder.append(decodeString(12, '\u7b4b', 26).intern()).toString();
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(this.adType);
                    adTypeText = builder.append(decodeString(7, '\ub30a', 13).intern()).toString();
                }
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(this.adType);
                adTypeText = builder.append(decodeString(13, '\u0000', 0).intern()).toString();
            }

            return (new StringBuilder()).append(decodeString(13, '\u0000', 38).intern()).append(this.placementId)
                    .append(decodeString(8, '\u0218', 51).intern()).append(this.appKey)
                    .append(decodeString(10, '\u0000', 59).intern()).append(adTypeText)
                    .append(decodeString(12, '\udf36', 69).intern()).append(this.timestamp)
                    .append(decodeString(5, '\u0000', 81).intern()).append(this.instanceId)
                    .append(decodeString(10, '\u0000', 86).intern()).append(this.active)
                    .append(decodeString(13, '\u0000', 96).intern()).append(this.priority)
                    .append(decodeString(11, '\u0000', 109).intern()).append(this.description)
                    .append(decodeString(13, '\ue53d', 120).intern()).append(this.version)
                    .append(decodeString(13, '\ua456', 133).intern()).append(this.enabled)
                    .append(decodeString(16, '\u8b1a', 146).intern()).append(this.verified)
                    .append(decodeString(9, '\udc54', 162).intern()).append(this.token).toString();
        }
        throw null;
    }

    // Decodes an obfuscated string from the shared character table.
    private static String decodeString(int length, char key, int offset) {
        int start = flowCounter;
        flowState = (start + 117) % 128;
        char[] chars = new char[length];
        flowState = (start + 69) % 128;

        for (int i = 0; i < length; ++i) {
            chars[i] = (char) (cipherData[offset + i] ^ i * cipherKey ^ key);
        }

        String out = new String(chars);
        flowCounter = (flowState + 23) % 128;
        return out;
    }
}
