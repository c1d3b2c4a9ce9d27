/*
 * Looks placements up by id or by type in the init config that ConfigStore holds, and builds an
 * event's JSON from a placement id and its type. Every lookup returns null while no config is
 * stored.
 */
package ads.core.helper;

import android.text.TextUtils;

import app.model.ConfigStore;
import com.elvirio.mediationsdk.utils.model.InitConfig;
import com.elvirio.mediationsdk.utils.model.Placement;

import java.util.Map;

import org.json.JSONObject;

/**
 * Looks placements up in the init config that ConfigStore keeps.
 */
public final class AdConfigUtils {

    public static Placement getPlacement(String placementId) {
        return getPlacementById(placementId);
    }

    public static Placement getPlacementById(String placementId) {
        Map<String, Placement> placements = placements();
        // A null or empty id gives null without touching the map.
        return placements == null || TextUtils.isEmpty(placementId) ? null : placements.get(placementId);
    }

    /** The first placement of the type: 2 rewarded, 3 interactive, 4 interstitial. */
    public static Placement getPlacementByType(int adType) {
        Map<String, Placement> placements = placements();
        if (placements != null) {
            // The map's iteration order decides which placement comes first when several share a
            // type; null entries are skipped.
            for (Placement placement : placements.values()) {
                if (placement != null && placement.getType() == adType) {
                    return placement;
                }
            }
        }
        return null;
    }

    public static JSONObject buildEventJson(String placementId) {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "pid", placementId);
        Placement placement = getPlacementById(placementId);
        // The type is added only when the placement is found, so an unknown id yields just pid.
        if (placement != null) {
            JsonUtil.put(json, "type", placement.getType());
        }
        return json;
    }

    private static Map<String, Placement> placements() {
        InitConfig config = ConfigStore.getInstance().get();
        return config == null ? null : config.getPlacements();
    }
}
