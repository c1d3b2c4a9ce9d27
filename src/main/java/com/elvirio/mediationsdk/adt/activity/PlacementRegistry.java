/*
 * Static, process-wide map from placement id to BaseAd that BaseAdActivity reads in onCreate;
 * unknown ids give null.
 */
package com.elvirio.mediationsdk.adt.activity;

import java.util.HashMap;
import java.util.Map;

public final class PlacementRegistry {
    private static Map<String, BaseAd> placements = new HashMap<>();

    public static BaseAd getPlacement(String placementId) {
        return placements.get(placementId);
    }

    /**
     * Putting an id that already exists replaces the earlier placement.
     */
    public static void putPlacement(String placementId, BaseAd placement) {
        placements.put(placementId, placement);
    }
}
