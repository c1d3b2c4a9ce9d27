/*
 * Turns the server's init response JSON into an InitConfig and sends ad, instance and scene events
 * to EventManager. parseInitResponse reads the top-level settings first. It then builds the
 * provider table, and parsePlacements uses that table so each placement's instances can look up
 * their provider by id. That makes parseProviders a required first step. The class keeps no state
 * of its own; AdConfigUtils and AdConfigStore supply the placement lookup and the app key.
 */
package com.elvirio.mediationsdk.net;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.core.helper.AdConfigUtils;
import ads.core.helper.AdapterRegistry;
import ads.core.helper.DevLog;
import ads.core.helper.JsonUtil;
import ads.core.helper.ObjectUtils;
import ads.core.helper.PlacementHelper;
import app.util.error.AdError;
import com.elvirio.mediationsdk.utils.model.AdInstance;
import com.elvirio.mediationsdk.utils.model.InitConfig;
import com.elvirio.mediationsdk.utils.model.Instance;
import com.elvirio.mediationsdk.utils.model.ParcelableConfig;
import com.elvirio.mediationsdk.utils.model.Placement;
import com.elvirio.mediationsdk.utils.model.Provider;
import com.elvirio.mediationsdk.utils.model.SceneConfig;

public final class ConfigParser {

    /**
     * Starts from the scene JSON built for this placement and scene. It adds the A/B test id only
     * when the placement is known to AdConfigUtils and the error text only when an error is given,
     * then reports the event under the given type.
     */
    public static void reportAdEvent(int type, String pid, SceneConfig rawScene, AdError error) {
        Placement placement = AdConfigUtils.getPlacement(pid);
        JSONObject data = PlacementHelper.buildSceneJson(pid, rawScene);
        if (placement != null) {
            JsonUtil.put(data, "abt", placement.getAbtId());
        }
        if (error != null) {
            JsonUtil.put(data, "msg", error.toString());
        }
        EventManager.getInstance().report(type, data);
    }


    /**
     * Builds the placement's instances, keyed by instance id, and returns an empty array for a
     * null or empty list. An instance whose "m" id is not in the provider table is dropped. If two
     * entries share an id, SparseArray.put keeps the later one.
     */
    private static SparseArray<Instance> parseInstances(String placementId, SparseArray<Provider> providers, int adType, JSONArray instances) {
        SparseArray<Instance> instanceList = new SparseArray<>();
        if (instances == null || instances.length() == 0) {
            return instanceList;
        }

        int length = instances.length();
        for (int i = 0; i < length; i++) {
            JSONObject rawInstance = instances.optJSONObject(i);
            AdInstance instConfig = null;
            // ad types 2, 3 and 4 use their own instance subclasses
            switch (adType) {
                case 2:
                    instConfig = new RewardedVideoAdInstance();
                    instConfig.setState(AdInstance.InstanceState.NOT_INITIATED);
                    break;
                case 3:
                    instConfig = new BannerAdInstance();
                    instConfig.setState(AdInstance.InstanceState.NOT_INITIATED);
                    break;
                case 4:
                    instConfig = new InterstitialAdInstance();
                    instConfig.setState(AdInstance.InstanceState.NOT_INITIATED);
                    break;
                default:
                    instConfig = new AdInstance();
                    break;
            }

            int iid = rawInstance.optInt("id");
            int providerId = rawInstance.optInt("m");
            Provider provider = providers.get(providerId);
            if (provider != null) {
                // Only types 0 and 1 get an adapter class name from the provider name here; the
                // subclasses chosen above for types 2 to 4 are left without one.
                if (adType == 0 || adType == 1) {
                    instConfig.setClassName(AdapterRegistry.buildAdapterClassName(provider.getName(), AdapterRegistry.getTypeName(adType)));
                }
                instConfig.setProviderKey(provider.getKey());
                String key = rawInstance.optString("k");
                instConfig.setInstanceId(iid);
                // An instance of provider 0 with no "k" value falls back to the placement id as
                // its key. For example, placement "12" with an empty key gets key "12".
                if (providerId == 0 && TextUtils.isEmpty(key)) {
                    instConfig.setKey(placementId);
                } else {
                    instConfig.setKey(key);
                }
                instConfig.setPlacementId(placementId);
                instConfig.setProviderId(providerId);
                instConfig.setFrequencyCount(rawInstance.optInt("fc"));
                // "fu" is given in hours and "fi" in seconds. For example, fu=2 becomes 7,200,000
                // ms and fi=30 becomes 30,000 ms.
                instConfig.setFrequencyUnitMs(rawInstance.optInt("fu") * 60 * 60 * 1000);
                instConfig.setFrequencyIntervalMs(rawInstance.optInt("fi") * 1000);
                instConfig.setHeartbeat(rawInstance.optInt("hb"));
                int hbt = rawInstance.optInt("hbt");
                // timeouts below one second fall back to 5000 ms
                if (hbt < 1000) {
                    hbt = 5000;
                }
                instConfig.setHeartbeatTimeout(hbt);
                instanceList.put(iid, instConfig);
            }
        }
        return instanceList;
    }


    /**
     * Maps placements by their id as a string, and a later duplicate id replaces an earlier one.
     * The array must not be null, because length() is called on it directly.
     */
    private static Map<String, Placement> parsePlacements(SparseArray<Provider> providers, JSONArray placements) {
        Map<String, Placement> placementList = new HashMap<>();
        int length = placements.length();
        if (length == 0) {
            return placementList;
        }

        for (int i = 0; i < length; i++) {
            JSONObject rawPlacement = placements.optJSONObject(i);
            // The numeric id becomes the map key. Id 12 gives "12", and a missing id gives "0".
            String pid = String.valueOf(rawPlacement.optInt("id"));
            int type = rawPlacement.optInt("t");
            Placement placement = new Placement();
            placement.setRawJson(rawPlacement.toString());
            placement.setPlacementId(pid);
            placement.setType(type);
            placement.setMediationIndex(rawPlacement.optInt("mi"));
            placement.setInstanceIndex(rawPlacement.optInt("ii"));
            placement.setVideoId(rawPlacement.optInt("vid"));
            placement.setFrequencyCount(rawPlacement.optInt("fc"));
            placement.setFrequencyUnitMs(rawPlacement.optInt("fu") * 60 * 60 * 1000);
            placement.setFrequencyIntervalMs(rawPlacement.optInt("fi") * 1000);


            rawPlacement.optInt("rl");
            rawPlacement.optInt("rf");
            // The "rfs" keys are parsed as integers into a TreeMap, so they iterate in numeric
            // order: {"10":3,"2":1} becomes {2=1, 10=3}. A non-numeric key throws
            // NumberFormatException, which reaches the catch in parseInitResponse and makes the
            // whole result null.
            JSONObject rfs = rawPlacement.optJSONObject("rfs");
            if (rfs != null) {
                Map<Integer, Integer> rewardFrequencies = new TreeMap<>();
                for (Iterator<String> it = rfs.keys(); it.hasNext(); ) {
                    String key = it.next();
                    int v = rfs.optInt(key);
                    rewardFrequencies.put(Integer.valueOf(key), v);
                }
                placement.setRewardFrequencies(rewardFrequencies);
            }

            placement.setCapSize(rawPlacement.optInt("cs"));
            placement.setBufferSize(rawPlacement.optInt("bs"));
            placement.setFormatOrder(rawPlacement.optInt("fo"));
            placement.setPlacementType(rawPlacement.optInt("pt"));
            placement.setMaxPlayCount(rawPlacement.optInt("mpc"));
            placement.setRewardLimitWindow(rawPlacement.optInt("rlw"));
            placement.setMain(rawPlacement.optInt("main"));
            // Scenes and instances are parsed per placement. The placement's type "t" is passed on
            // as adType, so each instance gets the subclass that matches its placement.
            placement.setScenes(parseScenes(rawPlacement.optJSONArray("scenes")));
            placement.setInstances(parseInstances(pid, providers, type, rawPlacement.optJSONArray("ins")));
            placementList.put(pid, placement);
        }
        return placementList;
    }


    /**
     * Maps each scene by the key SceneConfig reads from its JSON, and a repeated key keeps the
     * last scene. A null or empty array gives an empty map.
     */
    private static Map<String, SceneConfig> parseScenes(JSONArray scenes) {
        Map<String, SceneConfig> sceneConfigList = new HashMap<>();
        if (scenes == null || scenes.length() <= 0) {
            return sceneConfigList;
        }
        for (int j = 0; j < scenes.length(); j++) {
            JSONObject rawScene = scenes.optJSONObject(j);
            SceneConfig sceneConfig = new SceneConfig(rawScene);
            sceneConfigList.put(sceneConfig.getKey(), sceneConfig);
        }
        return sceneConfigList;
    }

    /**
     * Adds the instance's provider, instance and mediation ids and its priority to the caller's
     * event JSON. It also puts the error code under "cs". Adapter and mediation versions are added
     * only when an adapter is attached. The event is reported without a type argument, unlike the
     * other report calls here.
     */
    public static void reportInstanceEvent(String eventJson, int error, Instance instance) {
        try {
            // The eventJson argument is parsed as JSON object text; if it is not valid JSON, the
            // exception is reported and no event is sent.
            JSONObject ext = new JSONObject(eventJson);
            JsonUtil.put(ext, "pid", instance.getProviderId());
            JsonUtil.put(ext, "iid", instance.getInstanceId());
            JsonUtil.put(ext, "mid", instance.getMediationId());
            if (ObjectUtils.isNotNull(instance.getAdapter())) {
                JsonUtil.put(ext, "adapterv", instance.getAdapter().getAdapterVersion());
                JsonUtil.put(ext, "msdkv", instance.getAdapter().getMediationVersion());
            }
            JsonUtil.put(ext, "priority", instance.getPriority());
            JsonUtil.put(ext, "cs", error);
            EventManager.getInstance().report(ext);
        } catch (Exception e) {
            // Any failure, including bad JSON or a failing instance getter, ends here, so no event
            // is sent for that call.
            ExceptionReporter.reportAsync(e);
            DevLog.logDebugWithThrowable("onReceivedEvents : ", e);
        }
    }

    /**
     * Sends a minimal event that carries only the placement id and the scene number, under the
     * given event type.
     */
    public static void reportScene(String pId, int scene, int event) {
        JSONObject data = new JSONObject();
        JsonUtil.put(data, "pid", pId);
        JsonUtil.put(data, "scene", scene);
        EventManager.getInstance().report(event, data);
    }

    /**
     * Builds the provider table keyed by "id". getJSONObject throws JSONException on an entry that
     * is not an object, and that aborts the whole init parse.
     */
    private static SparseArray<Provider> parseProviders(JSONArray providers) throws JSONException {
        SparseArray<Provider> providerList = new SparseArray<>();
        if (providers == null || providers.length() == 0) {
            return providerList;
        }
        int length = providers.length();
        for (int i = 0; i < length; i++) {
            JSONObject rawProvider = providers.getJSONObject(i);
            Provider provider = new Provider();

            String key = rawProvider.optString("k");
            int id = rawProvider.optInt("id");
            String name = rawProvider.optString("n");

            // Provider 0 does not use the key and name from the response. It takes its key from
            // the stored "AppKey" value and its name is fixed to "Elvirio".
            if (id == 0) {
                provider.setKey(AdConfigStore.getInstance().getValue("AppKey", String.class));
                name = "Elvirio";
            } else {
                provider.setKey(key);
            }

            provider.setId(id);
            provider.setName(name);

            AdapterRegistry.buildAdapterClassName(name, AdapterRegistry.getTypeName(-1));
            providerList.put(id, provider);
        }
        return providerList;
    }

    /**
     * Returns the raw body only for a non-null response with status 200. A failure while reading
     * the body is reported asynchronously, and the method then returns null as well.
     */
    public static byte[] getResponseBody(HttpResponse response) {
        byte[] bytes = null;
        if (response == null) {
            return null;
        }
        if (response.getStatusCode() != 200) {
            return null;
        }
        try {
            bytes = response.getBody().toBytes();
        } catch (Exception e) {
            ExceptionReporter.reportAsync(e);
        }
        return bytes;
    }


    /**
     * Returns null instead of a partial config when anything throws, such as malformed JSON, an
     * invalid provider entry, a non-numeric "rfs" key or a missing "pls" array. In each case the
     * exception is reported first.
     */
    public static InitConfig parseInitResponse(String result) {
        InitConfig initConfig = new InitConfig();
        try {
            JSONObject root = new JSONObject(result);
            initConfig.setDebugLevel(root.optInt("d"));
            initConfig.setNetworkEnabled(root.optInt("ne"));

            // If "hs" is missing, the token, SDK URL and CDN URL are left unset on the config.
            JSONObject hs = root.optJSONObject("hs");
            if (hs != null) {
                initConfig.setToken(hs.optString("tk"));
                initConfig.setSdkUrl(hs.optString("sdk"));
                initConfig.setCdnUrl(hs.optString("cdn"));
            }

            JSONObject configs = root.optJSONObject("events");
            // If the "events" block is missing, an empty ParcelableConfig is stored, so the events
            // are never null on a config this method returns.
            if (configs != null) {
                ParcelableConfig events = new ParcelableConfig(configs);
                initConfig.setEvents(events);
            } else {
                initConfig.setEvents(new ParcelableConfig());
            }

            // Providers must be parsed before placements, because instance parsing looks up each
            // instance's provider in this table.
            SparseArray<Provider> providers = parseProviders(root.optJSONArray("ms"));
            initConfig.setProviders(providers);

            Map<String, Placement> placements = parsePlacements(providers, root.optJSONArray("pls"));
            initConfig.setPlacements(placements);

        } catch (Exception e) {
            initConfig = null;
            ExceptionReporter.reportAsync(e);
        }
        return initConfig;
    }

}
