/*
 * Picks a placement's scene config for a show and builds an event's JSON of placement id and scene
 * id.
 */
package ads.core.helper;

import android.text.TextUtils;

import com.elvirio.mediationsdk.utils.model.Placement;
import com.elvirio.mediationsdk.utils.model.SceneConfig;

import java.util.Map;

import org.json.JSONObject;

/**
 * A placement's scenes: the one a show names, else the placement's default one.
 */
public final class PlacementHelper {

    public static SceneConfig findScene(Placement placement, String sceneName) {
        if (placement == null || placement.getScenes() == null) {
            return null;
        }
        Map<String, SceneConfig> scenes = placement.getScenes();
        // A named scene that the placement lacks falls through to the default rather than failing.
        if (!TextUtils.isEmpty(sceneName) && scenes.containsKey(sceneName)) {
            return scenes.get(sceneName);
        }
        // The first scene flagged default wins; with none, the result is null.
        for (SceneConfig scene : scenes.values()) {
            if (scene.isDefault()) {
                return scene;
            }
        }
        return null;
    }

    public static JSONObject buildSceneJson(String placementId, SceneConfig scene) {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "pid", placementId);
        // A missing scene is sent as id 0.
        JsonUtil.put(json, "scene", scene == null ? 0 : scene.getId());
        return json;
    }
}
