/*
 * Coordinates SDK start-up and per-placement access to rewarded video, interstitial and
 * interactive ads through one shared instance. initSdk either answers at once when init is done,
 * or queues the caller's callback and starts SdkInitializer with this object as its InitCallback.
 * Listeners, callbacks and load requests that arrive before adapters exist are held in maps and
 * queues keyed by placement id. onSuccess builds adapters from the stored InitConfig placements,
 * attaches the held listeners, replays queued loads, preloads and starts schedules; onError
 * instead fails the queued loads and every queued init callback. Load, show and readiness calls
 * resolve an adapter by placement id, falling back to the type's default placement for an empty
 * id, and report a placement event before acting.
 */
package ad.mediation.core;

import ad.mediation.sdk.AdTypes.AdType;
import ad.mediation.sdk.InitCallback;
import ad.mediation.sdk.interactive.InteractiveAdListener;
import ad.mediation.sdk.interstitial.InterstitialAdListener;
import ads.core.helper.AdConfigUtils;
import ads.core.helper.DevLog;
import ads.core.helper.PlacementHelper;
import app.util.error.AdError;
import ad.mediation.sdk.helper.SdkLogger;
import ad.mediation.sdk.video.RewardedCallback;

import android.app.Activity;
import android.text.TextUtils;

import com.elvirio.mediationsdk.net.AdConfigStore;
import com.elvirio.mediationsdk.net.ConfigParser;
import com.elvirio.mediationsdk.net.RewardedVideoAdapter;
import com.elvirio.mediationsdk.net.RewardedVideoManager;
import com.elvirio.mediationsdk.net.RewardedVideoManager2;
import com.elvirio.mediationsdk.mediation.MediationInterstitialListener;
import com.elvirio.mediationsdk.mediation.MediationRewardVideoListener;
import com.elvirio.mediationsdk.utils.model.InitConfig;
import com.elvirio.mediationsdk.utils.model.Placement;
import com.elvirio.mediationsdk.utils.model.SceneConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdInitManager implements InitCallback {
    /**
     * Set to true by the matching preload method; initAdTypes reads these flags to avoid
     * preloading and scheduling a type a second time. No code in this class sets them back to
     * false.
     */
    private AtomicBoolean rewardedPreloading = new AtomicBoolean(false);
    private AtomicBoolean interstitialPreloading = new AtomicBoolean(false);
    private AtomicBoolean interactivePreloading = new AtomicBoolean(false);

    /**
     * Cleared by onPause and set again by onResume; isActive exposes it.
     */
    private boolean active = true;

    /**
     * Adapters keyed by placement id, filled only by createAdapters after init success, so the
     * adapter getters find nothing here until then.
     */
    private Map<String, RewardedVideoAdapter> interactiveAdapters = new HashMap<>();
    private Map<String, RewardedVideoManager2> interstitialAdapters = new HashMap<>();
    private Map<String, RewardedVideoManager> rewardedAdapters = new HashMap<>();

    /**
     * Callbacks registered before an adapter exists for the placement wait here until
     * applyPendingListeners hands them over and clears the map; the load and show failure paths
     * also notify them.
     */
    private ConcurrentMap<String, InteractiveAdListener> interactiveCallbacks = new ConcurrentHashMap<>();
    private ConcurrentMap<String, InterstitialAdListener> interstitialCallbacks = new ConcurrentHashMap<>();
    private ConcurrentMap<String, RewardedCallback> rewardedCallbacks = new ConcurrentHashMap<>();

    /**
     * Created lazily by the setters, so every reader checks for null first.
     */
    private ConcurrentMap<String, MediationRewardVideoListener> rewardedVideoListeners;
    private ConcurrentMap<String, MediationInterstitialListener> interstitialListeners;
    /**
     * Placement ids whose load was asked for while init was running; loadPendingPlacements replays
     * them on success and notifyPendingLoadFailed fails them on error. Duplicates are kept, so an
     * id loaded twice is replayed twice.
     */
    private ConcurrentLinkedQueue<String> pendingRewardedPlacements;
    private ConcurrentLinkedQueue<String> pendingInterstitialPlacements;

    /**
     * Ad types passed to initSdk before init finished; when empty, preloadAds and
     * startAllSchedules cover all three types.
     */
    private List<AdType> enabledAdTypes = new ArrayList<>();

    /**
     * Character source that decodeChars copies slices from.
     */
    private static char[] sCharTable;
    /**
     * Init callbacks waiting for the SdkInitializer result; onSuccess or onError delivers to them
     * and then empties the queue.
     */
    private static ConcurrentLinkedQueue<InitCallback> sInitCallbacks;

    static {
        // The table has to exist before any decodeChars call, so it is built when the class loads.
        initCharTable();
        sInitCallbacks = new ConcurrentLinkedQueue<>();
    }

    private AdInitManager() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final AdInitManager INSTANCE = new AdInitManager();
    }

    public static AdInitManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Handles initSdk calls made after init already succeeded: each requested type whose preload
     * flag is still false is preloaded and its schedules started. It returns early for null
     * adTypes, a missing config or no placements. Example: with rewarded already preloaded, a call
     * with REWARDED_VIDEO and INTERSTITIAL preloads and schedules interstitial placements only.
     */
    private void initAdTypes(AdType... adTypes) {
        DevLog.logDebug("anotherInitCalledAfterInitSuccess");
        if (adTypes == null) {
            return;
        }
        // Reads the InitConfig from AdConfigStore under the key that decodeChars returns; without
        // a config there is nothing to preload.
        InitConfig config = AdConfigStore.getInstance().getValue(decodeChars(true, "", new int[]{}).intern(), InitConfig.class);
        if (null == config) {
            DevLog.logDebug(decodeChars(true, "", new int[]{}).intern());
            return;
        }
        Map<String, Placement> placementMap = config.getPlacements();
        if (placementMap == null || placementMap.isEmpty()) {
            DevLog.logDebug("anotherInitCalledAfterInitSuccess failed cause placementMap empty");
            return;
        }

        for (AdType type : adTypes) {
            if (type == AdType.REWARDED_VIDEO) {
                if (rewardedPreloading.get()) {
                    continue;
                }
                preloadRewardedVideo(placementMap.entrySet());
                // Schedules start here too, because startAllSchedules in onSuccess only started
                // the types enabled at that time.
                startRewardedSchedule();
                continue;
            }
            if (type == AdType.INTERSTITIAL) {
                if (interstitialPreloading.get()) {
                    continue;
                }
                preloadInterstitial(placementMap.entrySet());
                startInterstitialSchedule();
                continue;
            }
            if (type == AdType.INTERACTIVE) {
                if (interactivePreloading.get()) {
                    continue;
                }
                preloadInteractive(placementMap.entrySet());
                startInteractiveSchedule();
            }
        }
    }

    /**
     * Sends a scene report through ConfigParser.reportScene. An empty placementId is replaced by
     * the default placement for adType, and the scene id stays 0 unless a scene named sceneName is
     * found on that placement. Example: a show of type 2 with an empty id and no matching scene
     * reports against the default rewarded placement with scene id 0.
     */
    private static void reportPlacementEvent(int event, String placementId, String sceneName,
                                             int adType) {
        if (TextUtils.isEmpty(placementId)) {
            Placement placement = AdConfigUtils.getPlacementByType(adType);
            if (placement != null) {
                placementId = placement.getId();
            }
        }
        int sceneId = 0;
        SceneConfig sceneConfig = PlacementHelper.findScene(AdConfigUtils.getPlacementById(placementId), sceneName);
        if (sceneConfig != null) {
            sceneId = sceneConfig.getId();
        }
        ConfigParser.reportScene(placementId, sceneId, event);
    }

    /**
     * Runs from onError: for each queued interstitial, then rewarded, placement it sends
     * availability false to a stored callback and a load failure with the init error to a stored
     * mediation listener; both can fire for the same id.
     */
    private void notifyPendingLoadFailed(AdError error) {
        if (pendingInterstitialPlacements != null) {
            for (String placementId : pendingInterstitialPlacements) {
                if (interstitialCallbacks != null && interstitialCallbacks.containsKey(placementId)) {
                    interstitialCallbacks.get(placementId).onInterstitialAvailabilityChanged(false);
                }
                if (interstitialListeners != null &&
                        interstitialListeners.containsKey(placementId)) {
                    interstitialListeners.get(placementId).onInterstitialAdLoadFailed(error);
                }
            }
        }
        if (pendingRewardedPlacements != null) {
            for (String placementId : pendingRewardedPlacements) {
                if (rewardedCallbacks != null && rewardedCallbacks.containsKey(placementId)) {
                    rewardedCallbacks.get(placementId).onRewardedVideoAvailabilityChanged(false);
                }
                if (rewardedVideoListeners != null && rewardedVideoListeners.containsKey(placementId)) {
                    rewardedVideoListeners.get(placementId).onRewardedVideoLoadFailed(error);
                }
            }
        }
    }

    /**
     * Replays each queued interstitial, then rewarded, load through the public load methods;
     * onSuccess calls it after createAdapters so those methods can find adapters for the ids.
     */
    private void loadPendingPlacements() {
        if (pendingInterstitialPlacements != null) {
            for (String placementId : pendingInterstitialPlacements) {
                loadInterstitial(placementId);
            }
        }
        if (pendingRewardedPlacements != null) {
            for (String placementId : pendingRewardedPlacements) {
                loadRewardedVideo(placementId);
            }
        }
    }

    /**
     * Returns null until SDK init is complete. An empty id is resolved to the default interactive
     * placement (type 3); null also comes back when there is no such placement or no adapter was
     * created for the id.
     */
    private RewardedVideoAdapter getInteractiveAdapter(String placementId) {
        if (!isSdkInitialized()) {
            return null;
        }
        if (TextUtils.isEmpty(placementId)) {
            Placement placement = getPlacement("", 3);
            if (placement == null) {
                return null;
            }
            placementId = placement.getId();
        }
        return interactiveAdapters.get(placementId);
    }

    /**
     * Same lookup as getInteractiveAdapter, for rewarded placements (type 2).
     */
    private RewardedVideoManager getRewardedAdapter(String placementId) {
        if (!isSdkInitialized()) {
            return null;
        }

        if (TextUtils.isEmpty(placementId)) {
            Placement placement = getPlacement("", 2);
            if (placement == null) {
                return null;
            }
            placementId = placement.getId();
        }
        return rewardedAdapters.get(placementId);
    }

    /**
     * Same lookup as getInteractiveAdapter, for interstitial placements (type 4).
     */
    private RewardedVideoManager2 getInterstitialAdapter(String placementId) {
        if (!isSdkInitialized()) {
            return null;
        }
        if (TextUtils.isEmpty(placementId)) {
            Placement placement = getPlacement("", 4);
            if (placement == null) {
                return null;
            }
            placementId = placement.getId();
        }
        return interstitialAdapters.get(placementId);
    }

    /**
     * A non-empty id wins; the type lookup is used only for an empty or null id.
     */
    private Placement getPlacement(String placementId, int adType) {
        Placement placement;
        if (!TextUtils.isEmpty(placementId)) {
            placement = AdConfigUtils.getPlacementById(placementId);
        } else {
            placement = AdConfigUtils.getPlacementByType(adType);
        }
        return placement;
    }

    /**
     * Builds one adapter per placement in the stored config, choosing the class by the placement's
     * type code, and keys it by placement id. Ids that already have an adapter are skipped, so a
     * repeat call keeps existing adapters; null entries, null placements and other type codes are
     * ignored.
     */
    private void createAdapters() {
        InitConfig config = AdConfigStore.getInstance().getValue(decodeChars(true, "", new int[]{}).intern(), InitConfig.class);
        if (config == null) {
            return;
        }
        Map<String, Placement> placementMap = config.getPlacements();
        if (placementMap == null || placementMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Placement> entry : placementMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            Placement placement = entry.getValue();
            if (placement == null) {
                continue;
            }
            int adType = placement.getType();
            String placementId = placement.getId();
            AdAdapter adapter;
            // Placement types: 2 rewarded video, 3 interactive, 4 interstitial
            switch (adType) {
                case 2:
                    // continue inside the switch moves on to the next placement rather than just
                    // leaving the switch.
                    if (rewardedAdapters == null || rewardedAdapters.containsKey(placementId)) {
                        continue;
                    }
                    adapter = new RewardedVideoManager();
                    adapter.setPlacement(placement);
                    // The cast matches the object created just above; the shared AdAdapter
                    // variable lets setPlacement be called through one type.
                    rewardedAdapters.put(placementId, (RewardedVideoManager) adapter);
                    break;
                case 3:
                    if (interactiveAdapters == null ||
                            interactiveAdapters.containsKey(placementId)) {
                        continue;
                    }
                    adapter = new RewardedVideoAdapter();
                    adapter.setPlacement(placement);
                    interactiveAdapters.put(placementId, (RewardedVideoAdapter) adapter);
                    break;
                case 4:
                    if (interstitialAdapters == null ||
                            interstitialAdapters.containsKey(placementId)) {
                        continue;
                    }
                    adapter = new RewardedVideoManager2();
                    adapter.setPlacement(placement);
                    interstitialAdapters.put(placementId, (RewardedVideoManager2) adapter);
                    break;
                default:
                    break;
            }
        }
    }

    public final AdSettings getSettings() {
        return SdkConfigProvider.Holder.INSTANCE.getSettings();
    }

    public final String getSdkVersion() {
        return "6.6.3.1";
    }

    /**
     * If init already succeeded, the callback is answered at once and requiredAds go to
     * initAdTypes. Otherwise the callback is queued, SdkInitializer.init starts only when no init
     * is running, and a non-empty requiredAds list is added to enabledAdTypes for onSuccess.
     * Example: two calls during one init, with INTERSTITIAL then REWARDED_VIDEO, leave both
     * callbacks queued and both types enabled.
     */
    public final void initSdk(Activity activity, String appKey, InitCallback callback,
                              AdType... requiredAds) {
        if (SdkInitializer.isInitialized()) {
            if (callback != null) {
                callback.onSuccess();
            }
            initAdTypes(requiredAds);
            return;
        }
        if (SdkInitializer.isInitializing()) {
            addInitCallback(callback);
        } else {
            addInitCallback(callback);
            SdkInitializer.init(activity, appKey, this);
        }

        if (requiredAds == null) {
            return;
        }
        if (requiredAds.length <= 0) {
            return;
        }
        // Appended rather than replaced, so types from every call made before success add up;
        // duplicates are kept.
        enabledAdTypes.addAll(Arrays.asList(requiredAds));
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean isSdkInitialized() {
        return SdkInitializer.isInitialized();
    }

    public final boolean isInitializing() {
        return SdkInitializer.isInitializing();
    }

    /**
     * Reports event 503 when there is no adapter or it is not ready and 502 when it is ready, then
     * returns the adapter's state; before init completes the result is false.
     */
    public final boolean isInterstitialReady(String placementId) {
        RewardedVideoManager2 adapter = getInterstitialAdapter(placementId);
        if (adapter == null) {
            reportPlacementEvent(503, placementId, null, 4);
            return false;
        }
        boolean isReady = adapter.isReady();
        if (isReady) {
            reportPlacementEvent(502, placementId, null, 4);
        } else {
            reportPlacementEvent(503, placementId, null, 4);
        }
        return isReady;
    }

    /**
     * Same reporting as isInterstitialReady, for rewarded placements.
     */
    public final boolean isRewardedVideoReady(String placementId) {
        RewardedVideoManager adapter = getRewardedAdapter(placementId);
        if (adapter == null) {
            reportPlacementEvent(503, placementId, null, 2);
            return false;
        }
        boolean isReady = adapter.isReady();
        if (isReady) {
            reportPlacementEvent(502, placementId, null, 2);
        } else {
            reportPlacementEvent(503, placementId, null, 2);
        }

        return isReady;
    }

    /**
     * Null callbacks are dropped before they reach the queue.
     */
    final void addInitCallback(InitCallback cb) {
        if (sInitCallbacks == null || cb == null) {
            return;
        }
        sInitCallbacks.add(cb);
    }

    /**
     * Reports event 500, then loads through the adapter when one exists. While init is running the
     * id is queued for loadPendingPlacements instead. Otherwise a stored RewardedCallback gets
     * availability false; failing that, a stored mediation listener gets AdError 242; failing
     * both, the message is logged.
     */
    public final void loadRewardedVideo(String placementId) {
        reportPlacementEvent(500, placementId, null, 2);
        RewardedVideoManager adapter = getRewardedAdapter(placementId);
        if (adapter != null) {
            adapter.load();
            return;
        }
        if (isInitializing()) {
            if (pendingRewardedPlacements == null) {
                pendingRewardedPlacements = new ConcurrentLinkedQueue<>();
            }
            pendingRewardedPlacements.add(placementId);
        } else {
            String msg = "Load SDK Uninitialized";
            if (rewardedCallbacks != null && rewardedCallbacks.containsKey(placementId)) {
                rewardedCallbacks.get(placementId).onRewardedVideoAvailabilityChanged(false);
            } else if (rewardedVideoListeners != null) {
                if (rewardedVideoListeners.containsKey(placementId)) {
                    rewardedVideoListeners.get(placementId).onRewardedVideoLoadFailed(
                            new AdError(242, msg, -1));
                    return;
                }
                SdkLogger.getInstance().error(msg);
            } else {
                SdkLogger.getInstance().error(msg);
            }
        }
    }

    /**
     * Same order as loadRewardedVideo for interstitials: adapter load, queue during init, then
     * callback, mediation listener or logger.
     */
    public final void loadInterstitial(String placementId) {
        reportPlacementEvent(500, placementId, null, 4);
        RewardedVideoManager2 adapter = getInterstitialAdapter(placementId);
        if (adapter != null) {
            adapter.load();
            return;
        }
        if (isInitializing()) {
            if (pendingInterstitialPlacements == null) {
                pendingInterstitialPlacements = new ConcurrentLinkedQueue<>();
            }
            pendingInterstitialPlacements.add(placementId);
        } else {
            String msg = "Load SDK Uninitialized";
            if (interstitialCallbacks != null && interstitialCallbacks.containsKey(placementId)) {
                interstitialCallbacks.get(placementId).onInterstitialAvailabilityChanged(false);
            } else if (interstitialListeners != null && interstitialListeners.containsKey(placementId)) {
                interstitialListeners.get(placementId).onInterstitialAdLoadFailed(new AdError(242, msg, -1));
            } else {
                SdkLogger.getInstance().error(msg);
            }
        }
    }

    /**
     * Marks the manager inactive and forwards the pause to each interactive, then interstitial,
     * then rewarded adapter; before init there are none and only the flag changes.
     */
    public final void onPause(Activity activity) {
        active = false;
        if (!interactiveAdapters.isEmpty()) {
            Iterator<Map.Entry<String, RewardedVideoAdapter>> it = interactiveAdapters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, RewardedVideoAdapter> entry = it.next();
                if (entry != null) {
                    entry.getValue().onPause(activity);
                }
            }
        }
        if (!interstitialAdapters.isEmpty()) {
            Iterator<Map.Entry<String, RewardedVideoManager2>> it = interstitialAdapters.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, RewardedVideoManager2> entry = it.next();
                if (entry != null) {
                    entry.getValue().onPause(activity);
                }
            }
        }
        if (!rewardedAdapters.isEmpty()) {
            for (Map.Entry<String, RewardedVideoManager> entry : rewardedAdapters.entrySet()) {
                if (entry != null) {
                    entry.getValue().onPause(activity);
                }
            }
        }
    }

    /**
     * Mirror of onPause: marks the manager active and forwards the resume to each adapter in the
     * same type order.
     */
    public final void onResume(Activity activity) {
        active = true;
        if (!interactiveAdapters.isEmpty()) {
            Iterator<Map.Entry<String, RewardedVideoAdapter>> it = interactiveAdapters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, RewardedVideoAdapter> entry = it.next();
                if (entry != null) {
                    entry.getValue().onResume(activity);
                }
            }
        }
        if (!interstitialAdapters.isEmpty()) {
            for (Map.Entry<String, RewardedVideoManager2> entry : interstitialAdapters.entrySet()) {
                if (entry != null) {
                    entry.getValue().onResume(activity);
                }
            }
        }
        if (!rewardedAdapters.isEmpty()) {
            for (Map.Entry<String, RewardedVideoManager> entry : rewardedAdapters.entrySet()) {
                if (entry != null) {
                    entry.getValue().onResume(activity);
                }
            }
        }
    }

    /**
     * Attaches the listener to the adapter when one exists; before that it is stored under the
     * placement id, and applyPendingListeners passes it back through this method after init
     * success. A later call for the same id replaces the stored listener.
     */
    public final void setInteractiveCallback(String placementId, InteractiveAdListener callback) {
        RewardedVideoAdapter adapter = getInteractiveAdapter(placementId);
        if (adapter != null) {
            adapter.reportPlacement(callback);
        } else {
            if (interactiveCallbacks == null) {
                interactiveCallbacks = new ConcurrentHashMap<>();
            }
            interactiveCallbacks.put(placementId, callback);
        }
    }

    /**
     * Same store-or-attach rule as setInteractiveCallback, for interstitial state listeners.
     */
    public final void setInterstitialCallback(String placementId, InterstitialAdListener callback) {
        RewardedVideoManager2 adapter = getInterstitialAdapter(placementId);
        if (adapter != null) {
            adapter.setAdStateListener(callback);
        } else {
            if (interstitialCallbacks == null) {
                interstitialCallbacks = new ConcurrentHashMap<>();
            }
            interstitialCallbacks.put(placementId, callback);
        }
    }

    /**
     * Reports event 501 with the scene name, then shows through the adapter. Without an adapter
     * the failure goes as AdError 342 to the stored callback, along with the matching scene, else
     * to the stored mediation listener, else to the logger; nothing is queued for later.
     */
    public final void showInterstitial(String placementId, String sceneName) {
        reportPlacementEvent(501, placementId, sceneName, 4);
        RewardedVideoManager2 adapter = getInterstitialAdapter(placementId);
        if (adapter != null) {
            adapter.show(sceneName);
        } else {
            String msg = "SDK Uninitialized";
            if (interstitialCallbacks != null && interstitialCallbacks.containsKey(placementId)) {
                interstitialCallbacks.get(placementId).onInterstitialAdShowFailed(PlacementHelper.findScene(AdConfigUtils.getPlacementById(placementId), sceneName), new AdError(342, msg, -1));
            } else if (interstitialListeners != null && interstitialListeners.containsKey(placementId)) {
                interstitialListeners.get(placementId).onInterstitialAdShowFailed(new AdError(342, msg, -1));
            } else {
                SdkLogger.getInstance().error(msg);
            }
        }
    }

    /**
     * Same store-or-attach rule, for interstitial mediation listeners.
     */
    public final void setInterstitialListener(String placementId, MediationInterstitialListener listener) {
        RewardedVideoManager2 adapter = getInterstitialAdapter(placementId);
        if (adapter != null) {
            adapter.setListener(listener);
        } else {
            if (interstitialListeners == null) {
                interstitialListeners = new ConcurrentHashMap<>();
            }
            interstitialListeners.put(placementId, listener);
        }
    }

    /**
     * Init failure: queued loads are failed first, then each queued init callback gets the error
     * and the queue is emptied, so a later init gathers fresh callbacks.
     */
    @Override
    public final void onError(AdError error) {
        notifyPendingLoadFailed(error);
        if (sInitCallbacks != null) {
            Iterator<InitCallback> it = sInitCallbacks.iterator();
            while (it.hasNext()) {
                InitCallback callback = it.next();
                if (callback == null) {
                    SdkLogger.getInstance().debug("ElviRio SDK init failed " + error);
                    continue;
                }
                callback.onError(error);
            }
            sInitCallbacks.clear();
        }
    }

    /**
     * Order matters: adapters must exist before stored listeners and queued loads can reach them,
     * preload runs before callers hear of success, and schedules start last.
     */
    @Override
    public final void onSuccess() {
        createAdapters();
        applyPendingListeners();
        loadPendingPlacements();
        preloadAds();
        if (sInitCallbacks != null) {
            Iterator<InitCallback> it = sInitCallbacks.iterator();
            while (it.hasNext()) {
                InitCallback next = it.next();
                if (next != null) {
                    next.onSuccess();
                }
            }
            sInitCallbacks.clear();
        }
        startAllSchedules();
    }

    /**
     * Same store-or-attach rule, for rewarded mediation listeners.
     */
    public final void setRewardedVideoListener(String placementId, MediationRewardVideoListener listener) {
        RewardedVideoManager rewardedVideoManager = getRewardedAdapter(placementId);
        if (rewardedVideoManager != null) {
            rewardedVideoManager.setRewardVideoListener(listener);
        } else {
            if (rewardedVideoListeners == null) {
                rewardedVideoListeners = new ConcurrentHashMap<>();
            }
            rewardedVideoListeners.put(placementId, listener);
        }
    }

    /**
     * Same store-or-attach rule, for rewarded callbacks.
     */
    public final void setRewardedCallback(String placementId, RewardedCallback callback) {
        RewardedVideoManager rewardedVideoManager = getRewardedAdapter(placementId);
        if (rewardedVideoManager != null) {
            rewardedVideoManager.setRewardedCallback(callback);
        } else {
            if (rewardedCallbacks == null) {
                rewardedCallbacks = new ConcurrentHashMap<>();
            }
            rewardedCallbacks.put(placementId, callback);
        }
    }

    /**
     * Same flow as showInterstitial for rewarded video: event 501, adapter show, else AdError 342
     * to the stored callback, then the mediation listener, then the logger.
     */
    public final void showRewardedVideo(String placementId, String sceneName) {
        reportPlacementEvent(501, placementId, sceneName, 2);
        RewardedVideoManager adapter = getRewardedAdapter(placementId);
        if (adapter != null) {
            adapter.show(sceneName);
        } else {
            String msg = "SDK Uninitialized";
            if (rewardedCallbacks != null && rewardedCallbacks.containsKey(placementId)) {
                rewardedCallbacks.get(placementId).onRewardedVideoAdShowFailed(PlacementHelper.findScene(AdConfigUtils.getPlacementById(placementId), sceneName), new AdError(342, msg, -1));
            } else if (rewardedVideoListeners != null) {
                if (rewardedVideoListeners.containsKey(placementId)) {
                    rewardedVideoListeners.get(placementId).onRewardedVideoAdShowFailed(new AdError(342, msg, -1));
                    return;
                }
                SdkLogger.getInstance().error(msg);
            } else {
                SdkLogger.getInstance().error(msg);
            }
        }
    }

    /**
     * Preloads placements for the types in enabledAdTypes, or all three when the list is empty.
     * Each preload method sets its type's flag, which initAdTypes checks later.
     */
    private void preloadAds() {
        DevLog.logDebug("preloadAdWithAdType");
        InitConfig config = AdConfigStore.getInstance().getValue(decodeChars(true, "", new int[]{}).intern(), InitConfig.class);
        if (config == null) {
            DevLog.logDebug(decodeChars(false, "", new int[]{}).intern());
            return;
        }
        Map<String, Placement> placementMap = config.getPlacements();
        if (placementMap == null || placementMap.isEmpty()) {
            DevLog.logDebug("preloadAdWithAdType failed cause placementMap empty");
            return;
        }

        Set<Map.Entry<String, Placement>> placements = placementMap.entrySet();
        if (enabledAdTypes.isEmpty()) {
            DevLog.logDebug("preload all ad");
            preloadInteractive(placements);
            preloadInterstitial(placements);
            preloadRewardedVideo(placements);
        } else {
            for (AdType type : enabledAdTypes) {
                if (type != AdType.INTERACTIVE) {
                    if (type == AdType.INTERSTITIAL) {
                        preloadInterstitial(placements);
                    } else if (type == AdType.REWARDED_VIDEO) {
                        preloadRewardedVideo(placements);
                    }
                } else {
                    preloadInteractive(placements);
                }
            }
        }
    }

    /**
     * Sets the interactive flag before the loop, even when no type 3 placement has an adapter;
     * each matching adapter gets loadAds with InitState.INIT.
     */
    private void preloadInteractive(Set<Map.Entry<String, Placement>> placements) {
        interactivePreloading.set(true);
        for (Map.Entry<String, Placement> entry : placements) {
            Placement placement = entry.getValue();
            if ((placement != null) && (placement.getType() == 3)) {
                AdAdapter adapter = getInteractiveAdapter(placement.getId());
                if (adapter != null) {
                    DevLog.logDebug("preloadIA for placementId : " + placement.getId());
                    adapter.loadAds(InitState.INIT);
                }
            }
        }
    }

    /**
     * Same as preloadInteractive, for type 4 placements and the interstitial flag.
     */
    private void preloadInterstitial(Set<Map.Entry<String, Placement>> placements) {
        interstitialPreloading.set(true);
        for (Map.Entry<String, Placement> entry : placements) {
            Placement placement = entry.getValue();
            if ((placement != null) && (placement.getType() == 4)) {
                AdAdapter adapter = getInterstitialAdapter(placement.getId());
                if (adapter != null) {
                    DevLog.logDebug("preloadIS for placementId : " + placement.getId());
                    adapter.loadAds(InitState.INIT);
                }
            }
        }
    }

    /**
     * Same as preloadInteractive, for type 2 placements and the rewarded flag.
     */
    private void preloadRewardedVideo(Set<Map.Entry<String, Placement>> placements) {
        DevLog.logDebug("preloadRV");
        rewardedPreloading.set(true);
        for (Map.Entry<String, Placement> entry : placements) {
            Placement placement = entry.getValue();
            if ((placement != null) && (placement.getType() == 2)) {
                AdAdapter adapter = getRewardedAdapter(placement.getId());
                if (adapter != null) {
                    DevLog.logDebug("preloadRV for placementId : " + placement.getId());
                    adapter.loadAds(InitState.INIT);
                }
            }
        }
    }

    /**
     * Hands each stored callback and listener to its adapter through the public setters, which now
     * find adapters, then clears each map so later failure paths do not notify them again.
     */
    private void applyPendingListeners() {
        if (interactiveCallbacks != null && !interactiveCallbacks.isEmpty()) {
            for (Map.Entry<String, InteractiveAdListener> entry :
                    interactiveCallbacks.entrySet()) {
                if (entry != null) {
                    setInteractiveCallback(entry.getKey(), entry.getValue());
                }
            }
            interactiveCallbacks.clear();
        }
        if (interstitialCallbacks != null
                && !interstitialCallbacks.isEmpty()) {
            for (Map.Entry<String, InterstitialAdListener> entry : interstitialCallbacks.entrySet()) {
                if (entry != null) {
                    setInterstitialCallback(entry.getKey(), entry.getValue());
                }
            }
            interstitialCallbacks.clear();
        }
        if (rewardedCallbacks != null && !rewardedCallbacks.isEmpty()) {
            for (Map.Entry<String, RewardedCallback> entry : rewardedCallbacks.entrySet()) {
                if (entry != null) {
                    setRewardedCallback(entry.getKey(), entry.getValue());
                }
            }
            rewardedCallbacks.clear();
        }
        if (rewardedVideoListeners != null && !rewardedVideoListeners.isEmpty()) {
            for (Map.Entry<String, MediationRewardVideoListener> entry :
                    rewardedVideoListeners.entrySet()) {
                if (entry != null) {
                    setRewardedVideoListener(entry.getKey(), entry.getValue());
                }
            }
            rewardedVideoListeners.clear();
        }
        if (interstitialListeners != null
                && !interstitialListeners.isEmpty()) {
            for (Map.Entry<String, MediationInterstitialListener> entry :
                    interstitialListeners.entrySet()) {
                if (entry != null) {
                    setInterstitialListener(entry.getKey(), entry.getValue());
                }
            }
            interstitialListeners.clear();
        }
    }

    /**
     * Builds the table that decodeChars copies from; the static initializer calls it once.
     */
    static void initCharTable() {
        sCharTable = new char[]{};
    }

    /**
     * Calls startSchedule on every interactive adapter; with none created yet it does nothing.
     */
    private void startInteractiveSchedule() {
        if (!interactiveAdapters.isEmpty()) {
            Iterator<Map.Entry<String, RewardedVideoAdapter>> it = interactiveAdapters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, RewardedVideoAdapter> entry = it.next();
                if (entry != null) {
                    DevLog.logDebug("startScheduleIa for placementId : "
                            + entry.getKey());
                    entry.getValue().startSchedule();
                }
            }
        }
    }

    /**
     * Same as startInteractiveSchedule, for rewarded adapters.
     */
    private void startRewardedSchedule() {
        if (!rewardedAdapters.isEmpty()) {
            Iterator<Map.Entry<String, RewardedVideoManager>> it = rewardedAdapters.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, RewardedVideoManager> entry = it.next();
                if (entry != null) {
                    DevLog.logDebug("startScheduleRv for placementId : "
                            + entry.getKey());
                    entry.getValue().startSchedule();
                }
            }
        }
    }

    /**
     * Same as startInteractiveSchedule, for interstitial adapters.
     */
    private void startInterstitialSchedule() {
        if (!interstitialAdapters.isEmpty()) {
            Iterator<Map.Entry<String, RewardedVideoManager2>> it = interstitialAdapters.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, RewardedVideoManager2> entry = it.next();
                if (entry != null) {
                    DevLog.logDebug("startScheduleIs for placementId : "
                            + entry.getKey());
                    entry.getValue().startSchedule();
                }
            }
        }
    }

    /**
     * Starts schedules for each enabled type, or all three when none were given; a type listed
     * twice gets startSchedule twice.
     */
    private void startAllSchedules() {
        if (enabledAdTypes.isEmpty()) {
            startRewardedSchedule();
            startInterstitialSchedule();
            startInteractiveSchedule();
        } else {
            for (AdType type : enabledAdTypes) {
                if (type == AdType.REWARDED_VIDEO) {
                    startRewardedSchedule();
                } else if (type == AdType.INTERSTITIAL) {
                    startInterstitialSchedule();
                } else if (type == AdType.INTERACTIVE) {
                    startInteractiveSchedule();
                }
            }
        }
    }

    /**
     * Load trigger passed to adapter loadAds calls; preloading uses INIT, and getCode returns the
     * integer paired with each constant.
     */
    public enum InitState {
        UNKNOWN(0),
        INIT(1),
        INTERVAL(2),
        CLOSE(3),
        MANUAL(4);

        private int value;

        InitState(int value) {
            this.value = value;
        }

        public final int getCode() {
            return value;
        }
    }

    // Rebuilds a string from a slice of the character table, optionally
    // mixing in bit flags, rotating, reversing and shifting it.
    private static String decodeChars(boolean reverse, String src, int[] intArr) {
        byte[] bytes = null;
        if (src != null) {
            bytes = src.getBytes(StandardCharsets.ISO_8859_1);
        }
        // An empty intArr returns at once; otherwise its first four entries give start, length,
        // offset and rotation within sCharTable.
        if (intArr.length == 0) {
            return "";
        }
        int start = intArr[0];
        int length = intArr[1];
        int offset = intArr[2];
        int rotation = intArr[3];

        char[] srcArr = new char[length];
        System.arraycopy(sCharTable, start, srcArr, 0, length);
        if (bytes != null) {
            char[] tmpArr = new char[length];
            char previous = '\0';
            for (int i = 0; i < length; i++) {
                // When src is given, each output char is twice the table char, plus one where the
                // src byte at that index is 1, minus the previous output char. Example: table
                // chars 3 and 5 with bytes 1 and 0 give 6 + 1 - 0 = 7, then 10 - 7 = 3.
                if (bytes[i] == 1) {
                    tmpArr[i] = (char) ((srcArr[i] << 1) + 1 - previous);
                } else {
                    tmpArr[i] = (char) ((srcArr[i] << 1) - previous);
                }
                previous = tmpArr[i];
            }
            srcArr = tmpArr;
        }
        // Rotates left by rotation places. Example: length 5 and rotation 2 turn abcde into cdeab.
        if (rotation > 0) {
            char[] tmpArr = new char[length];
            System.arraycopy(srcArr, 0, tmpArr, 0, length);
            System.arraycopy(tmpArr, 0, srcArr, length - rotation, rotation);
            System.arraycopy(tmpArr, rotation, srcArr, 0, length - rotation);
        }
        if (reverse) {
            char[] tmpArr = new char[length];
            for (int i = 0; i < length; i++) {
                tmpArr[i] = srcArr[length - i - 1];
            }
            srcArr = tmpArr;
        }
        // Runs after the mixing, rotation and reversal, lowering each char by offset; an offset of
        // 0 or less leaves the chars unchanged.
        if (offset > 0) {
            for (int i = 0; i < length; i++) {
                srcArr[i] = (char) (srcArr[i] - intArr[2]);
            }
        }
        return new String(srcArr);
    }
}
