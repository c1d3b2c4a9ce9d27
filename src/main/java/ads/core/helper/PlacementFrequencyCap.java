package ads.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvirio.mediationsdk.utils.model.Placement;

/**
 * A placement's caps: at most "fc" impressions in "fu" hours, and "fi" seconds between two
 * (ConfigParser keeps them in milliseconds). The impression times are kept in the app's
 * preferences.
 */
public final class PlacementFrequencyCap {

    private static SharedPreferences prefs() {
        return SdkContext.getContext().getSharedPreferences("elvirio_caps", Context.MODE_PRIVATE);
    }

    public static void recordImpression(String placementId) {
        String times = prefs().getString(placementId, "");
        long now = System.currentTimeMillis();
        prefs().edit().putString(placementId, times.isEmpty() ? String.valueOf(now) : times + "," + now).apply();
    }

    /** True when the placement had its "fc" impressions within the last "fu". */
    public static boolean isCapped(Placement placement) {
        if (placement.getFrequencyCount() <= 0 || placement.getFrequencyUnitMs() <= 0) {
            return false;
        }
        long since = System.currentTimeMillis() - placement.getFrequencyUnitMs();
        int count = 0;
        for (long time : times(placement.getId())) {
            if (time > since) {
                count++;
            }
        }
        return count >= placement.getFrequencyCount();
    }

    /** True while less than "fi" has passed since the last impression. */
    public static boolean isPacing(Placement placement) {
        if (placement.getFrequencyIntervalMs() <= 0) {
            return false;
        }
        long last = 0;
        for (long time : times(placement.getId())) {
            last = Math.max(last, time);
        }
        return System.currentTimeMillis() - last < placement.getFrequencyIntervalMs();
    }

    private static long[] times(String placementId) {
        String times = prefs().getString(placementId, "");
        if (times.isEmpty()) {
            return new long[0];
        }
        String[] parts = times.split(",");
        long[] result = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Long.parseLong(parts[i]);
        }
        return result;
    }
}
