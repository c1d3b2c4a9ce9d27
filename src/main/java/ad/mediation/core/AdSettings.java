package ad.mediation.core;

/**
 * The SDK's settings, as AdInitManager hands them out. The SDK reads its settings from the app
 * (R.string.elvirio_*), so none are held here.
 */
public final class AdSettings {
}
