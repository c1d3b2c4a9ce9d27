/*
 * Holds the single AdSettings, created once and reached through the lazily initialised
 * Holder.INSTANCE.
 */
package ad.mediation.core;

/**
 * Holds the one {@link AdSettings}.
 */
final class SdkConfigProvider {
    private final AdSettings settings = new AdSettings();

    AdSettings getSettings() {
        return settings;
    }

    static final class Holder {
        static final SdkConfigProvider INSTANCE = new SdkConfigProvider();
    }
}
