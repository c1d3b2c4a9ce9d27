package ad.mediation.core;

import ad.mediation.sdk.AdTypes.AdType;
import ad.mediation.sdk.InitCallback;
import ad.mediation.sdk.interactive.InteractiveAdListener;
import ad.mediation.sdk.interstitial.AdInstance;
import ads.core.helper.AdConfigUtils;
import ads.core.helper.ElviRioLogger;
import ads.core.helper.DevLog;
import ads.core.helper.PlacementHelper;
import app.util.error.AdError;
import ad.mediation.sdk.video.RewardedCallback;

import android.app.Activity;
import android.text.TextUtils;

import com.elvirio.mediationsdk.net.OooOOO0;
import com.elvirio.mediationsdk.net.Oooo0;
import com.elvirio.mediationsdk.net.o0000O;
import com.elvirio.mediationsdk.net.o0oOO;
import com.elvirio.mediationsdk.net.o0ooOOo;
import com.elvirio.mediationsdk.mediation.MediationInterstitialListener;
import com.elvirio.mediationsdk.mediation.MediationRewardVideoListener;
import com.elvirio.mediationsdk.utils.model.OooO00o_2;
import com.elvirio.mediationsdk.utils.model.OooO0OO_2;
import com.elvirio.mediationsdk.utils.model.OooOO0;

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
    private AtomicBoolean rewardedPreloading = new AtomicBoolean(false);
    private AtomicBoolean interstitialPreloading = new AtomicBoolean(false);
    private AtomicBoolean interactivePreloading = new AtomicBoolean(false);

    private boolean active = true;

    private Map<String, OooOOO0> interactiveAdapters = new HashMap<>();
    private Map<String, o0ooOOo> interstitialAdapters = new HashMap<>();
    private Map<String, o0000O> rewardedAdapters = new HashMap<>();

    private ConcurrentMap<String, InteractiveAdListener> interactiveCallbacks = new ConcurrentHashMap<>();
    private ConcurrentMap<String, AdInstance> interstitialCallbacks = new ConcurrentHashMap<>();
    private ConcurrentMap<String, RewardedCallback> rewardedCallbacks = new ConcurrentHashMap<>();

    private ConcurrentMap<String, MediationRewardVideoListener> rewardedVideoListeners;
    private ConcurrentMap<String, MediationInterstitialListener> interstitialListeners;
    private ConcurrentLinkedQueue<String> pendingRewardedPlacements;
    private ConcurrentLinkedQueue<String> pendingInterstitialPlacements;

    private List<AdType> enabledAdTypes = new ArrayList<>();

    private static char[] sCharTable;
    private static ConcurrentLinkedQueue<InitCallback> sInitCallbacks;

    static {
        initCharTable();
        sInitCallbacks = new ConcurrentLinkedQueue<>();
    }

    private AdInitManager() {
    }

    private static class SingletonHolder {
        private static final AdInitManager INSTANCE = new AdInitManager();
    }

    public static AdInitManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void initAdTypes(AdType... adTypes) {
        DevLog.logDebug("anotherInitCalledAfterInitSuccess");
        if (adTypes == null) {
            return;
        }
        OooO0OO_2 config = (OooO0OO_2) o0oOO.OooOO0().OooO0o0(decodeChars(true, "", new int[]{}).intern());
        if (null == config) {
            DevLog.logDebug(decodeChars(true, "", new int[]{}).intern());
            return;
        }
        Map<String, OooOO0> placementMap = config.OooO00o();
        if (placementMap == null || placementMap.isEmpty()) {
            DevLog.logDebug("anotherInitCalledAfterInitSuccess failed cause placementMap empty");
            return;
        }

        for (AdType type : adTypes) {
            if (type == AdType.REWARDED_VIDEO) {
                if (rewardedPreloading.get()) {
                    return;
                }
                preloadRewardedVideo(placementMap.entrySet());
                startRewardedSchedule();
                continue;
            }
            if (type == AdType.INTERSTITIAL) {
                if (interstitialPreloading.get()) {
                    return;
                }
                preloadInterstitial(placementMap.entrySet());
                startInterstitialSchedule();
                continue;
            }
            if (type == AdType.INTERACTIVE) {
                if (interactivePreloading.get()) {
                    return;
                }
                preloadInteractive(placementMap.entrySet());
                startInteractiveSchedule();
            }
        }
    }

    private static void reportPlacementEvent(int event, String placementId, String userId,
                                             int adType) {
        if (TextUtils.isEmpty(placementId)) {
            OooOO0 placement = AdConfigUtils.getPlacementByType(adType);
            if (placement != null) {
                placementId = placement.OooOooO();
            }
        }
        int sceneId = 0;
        OooO00o_2 sceneConfig = PlacementHelper.findInstance(AdConfigUtils.getPlacementById(placementId), userId);
        if (sceneConfig != null) {
            sceneId = sceneConfig.OooO0oo();
        }
        Oooo0.OooO0o(placementId, sceneId, event);
    }

    private void notifyPendingLoadFailed(AdError error) {
        if (pendingInterstitialPlacements != null) {
            for (String placementId : pendingInterstitialPlacements) {
                if (interstitialCallbacks != null && !interstitialCallbacks.isEmpty()) {
                    interstitialCallbacks.get(placementId).onInterstitialAvailabilityChanged(false);
                }
                if (interstitialListeners != null &&
                        !interstitialListeners.isEmpty()) {
                    interstitialListeners.get(placementId).onInterstitialAdLoadFailed(error);
                }
            }
        }
        if (pendingRewardedPlacements != null) {
            for (String placementId : pendingRewardedPlacements) {
                if (rewardedCallbacks != null && !rewardedCallbacks.isEmpty()) {
                    rewardedCallbacks.get(placementId).onRewardedVideoAvailabilityChanged(false);
                }
                if (rewardedVideoListeners != null && !rewardedVideoListeners.isEmpty()) {
                    rewardedVideoListeners.get(placementId).onRewardedVideoLoadFailed(error);
                }
            }
        }
    }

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

    private OooOOO0 getInteractiveAdapter(String placementId) {
        if (!isSdkInitialized()) {
            return null;
        }
        if (TextUtils.isEmpty(placementId)) {
            OooOO0 placement = getPlacement("", 3);
            if (placement == null) {
                return null;
            }
            placementId = placement.OooOooO();
        }
        return interactiveAdapters.get(placementId);
    }

    private o0000O getRewardedAdapter(String placementId) {
        if (!isSdkInitialized()) {
            return null;
        }

        if (TextUtils.isEmpty(placementId)) {
            OooOO0 placement = getPlacement("", 2);
            if (placement == null) {
                return null;
            }
            placementId = placement.OooOooO();
        }
        return rewardedAdapters.get(placementId);
    }

    private o0ooOOo getInterstitialAdapter(String placementId) {
        if (!isSdkInitialized()) {
            return null;
        }
        if (TextUtils.isEmpty(placementId)) {
            OooOO0 placement = getPlacement("", 4);
            if (placement == null) {
                return null;
            }
            placementId = placement.OooOooO();
        }
        return interstitialAdapters.get(placementId);
    }

    private OooOO0 getPlacement(String placementId, int adType) {
        OooOO0 placement;
        if (!TextUtils.isEmpty(placementId)) {
            placement = AdConfigUtils.getPlacementById(placementId);
        } else {
            placement = AdConfigUtils.getPlacementByType(adType);
        }
        return placement;
    }

    private void clearAdapters() {
        if (rewardedCallbacks != null) {
            rewardedCallbacks.clear();
        }
        if (interactiveCallbacks != null) {
            interactiveCallbacks.clear();
        }
        if (interstitialCallbacks != null) {
            interstitialCallbacks.clear();
        }
    }

    private void createAdapters() {
        OooO0OO_2 config = (OooO0OO_2) o0oOO.OooOO0().OooO0o0(decodeChars(true, "", new int[]{}).intern());
        if (config == null) {
            return;
        }
        Map<String, OooOO0> placementMap = config.OooO00o();
        if (placementMap == null || placementMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, OooOO0> entry : placementMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            OooOO0 placement = entry.getValue();
            if (placement == null) {
                continue;
            }
            int adType = placement.OooOOO();
            String placementId = placement.OooOooO();
            AdAdapter adapter;
            // Placement types: 2 rewarded video, 3 interactive, 4 interstitial
            switch (adType) {
                case 2:
                    if (rewardedAdapters == null || rewardedAdapters.containsKey(placementId)) {
                        continue;
                    }
                    adapter = new o0000O();
                    adapter.setPlacement(placement);
                    rewardedAdapters.put(placementId, (o0000O) adapter);
                    break;
                case 3:
                    if (interactiveAdapters == null ||
                            interactiveAdapters.containsKey(placementId)) {
                        continue;
                    }
                    adapter = new OooOOO0();
                    adapter.setPlacement(placement);
                    interactiveAdapters.put(placementId, (OooOOO0) adapter);
                    break;
                case 4:
                    if (interstitialAdapters == null ||
                            interstitialAdapters.containsKey(placementId)) {
                        continue;
                    }
                    adapter = new o0ooOOo();
                    adapter.setPlacement(placement);
                    interstitialAdapters.put(placementId, (o0ooOOo) adapter);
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

    public final void initSdk(Activity activity, String appId, InitCallback callback,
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
            SdkInitializer.init(activity, appId, this);
        }

        if (requiredAds == null) {
            return;
        }
        if (requiredAds.length <= 0) {
            return;
        }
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

    public final boolean isInterstitialReady(String placementId) {
        o0ooOOo adapter = getInterstitialAdapter(placementId);
        if (adapter == null) {
            reportPlacementEvent(503, placementId, null, 4);
            return false;
        }
        boolean isReady = adapter.o000000O();
        if (isReady) {
            reportPlacementEvent(502, placementId, null, 4);
        } else {
            reportPlacementEvent(503, placementId, null, 4);
        }
        return isReady;
    }

    public final boolean isRewardedVideoReady(String placementId) {
        o0000O adapter = getRewardedAdapter(placementId);
        if (adapter == null) {
            reportPlacementEvent(503, placementId, null, 2);
            return false;
        }
        boolean isReady = adapter.OoooOOO();
        if (isReady) {
            reportPlacementEvent(502, placementId, null, 2);
        } else {
            reportPlacementEvent(503, placementId, null, 2);
        }

        return isReady;
    }

    final void addInitCallback(InitCallback cb) {
        if (sInitCallbacks == null || cb == null) {
            return;
        }
        sInitCallbacks.add(cb);
    }

    public final void loadRewardedVideo(String placementId) {
        reportPlacementEvent(500, placementId, null, 2);
        o0000O adapter = getRewardedAdapter(placementId);
        if (adapter != null) {
            adapter.o00Oo0();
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
                ElviRioLogger.getInstance().error(msg);
            } else {
                ElviRioLogger.getInstance().error(msg);
            }
        }
    }

    public final void loadInterstitial(String placementId) {
        reportPlacementEvent(500, placementId, null, 4);
        o0ooOOo adapter = getInterstitialAdapter(placementId);
        if (adapter != null) {
            adapter.o00Oo0();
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
                ElviRioLogger.getInstance().error(msg);
            }
        }
    }

    public final void onPause(Activity activity) {
        active = false;
        if (!interactiveAdapters.isEmpty()) {
            Iterator<Map.Entry<String, OooOOO0>> it = interactiveAdapters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, OooOOO0> entry = it.next();
                if (entry != null) {
                    entry.getValue().Oooo0o0(activity);
                }
            }
        }
        if (!interstitialAdapters.isEmpty()) {
            Iterator<Map.Entry<String, o0ooOOo>> it = interstitialAdapters.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, o0ooOOo> entry = it.next();
                if (entry != null) {
                    entry.getValue().Oooo0o0(activity);
                }
            }
        }
        if (!rewardedAdapters.isEmpty()) {
            for (Map.Entry<String, o0000O> entry : rewardedAdapters.entrySet()) {
                if (entry != null) {
                    entry.getValue().Oooo0o0(activity);
                }
            }
        }
    }

    public final void onResume(Activity activity) {
        active = true;
        if (!interactiveAdapters.isEmpty()) {
            Iterator<Map.Entry<String, OooOOO0>> it = interactiveAdapters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, OooOOO0> entry = it.next();
                if (entry != null) {
                    entry.getValue().Oooo0oO(activity);
                }
            }
        }
        if (!interstitialAdapters.isEmpty()) {
            for (Map.Entry<String, o0ooOOo> entry : interstitialAdapters.entrySet()) {
                if (entry != null) {
                    entry.getValue().Oooo0oO(activity);
                }
            }
        }
        if (!rewardedAdapters.isEmpty()) {
            for (Map.Entry<String, o0000O> entry : rewardedAdapters.entrySet()) {
                if (entry != null) {
                    entry.getValue().Oooo0oO(activity);
                }
            }
        }
    }

    public final void setInteractiveCallback(String placementId, InteractiveAdListener callback) {
        OooOOO0 adapter = getInteractiveAdapter(placementId);
        if (adapter != null) {
            adapter.o0O0O00(callback);
        } else {
            if (interactiveCallbacks == null) {
                interactiveCallbacks = new ConcurrentHashMap<>();
            }
            interactiveCallbacks.put(placementId, callback);
        }
    }

    public final void setInterstitialCallback(String placementId, AdInstance callback) {
        o0ooOOo adapter = getInterstitialAdapter(placementId);
        if (adapter != null) {
            adapter.o0O0O00(callback);
        } else {
            if (interstitialCallbacks == null) {
                interstitialCallbacks = new ConcurrentHashMap<>();
            }
            interstitialCallbacks.put(placementId, callback);
        }
    }

    public final void showInterstitial(String placementId, String userId) {
        reportPlacementEvent(501, placementId, userId, 4);
        o0ooOOo adapter = getInterstitialAdapter(placementId);
        if (adapter != null) {
            adapter.o000OOo(userId);
        } else {
            String msg = "SDK Uninitialized";
            if (interstitialCallbacks != null && interstitialCallbacks.containsKey(placementId)) {
                interstitialCallbacks.get(placementId).onInterstitialAdShowFailed(PlacementHelper.findInstance(AdConfigUtils.getPlacementById(placementId), userId), new AdError(342, msg, -1));
            } else if (interstitialListeners != null && interstitialListeners.containsKey(placementId)) {
                interstitialListeners.get(placementId).onInterstitialAdShowFailed(new AdError(342, msg, -1));
            } else {
                ElviRioLogger.getInstance().error(msg);
            }
        }
    }

    public final void setInterstitialListener(String placementId, MediationInterstitialListener listener) {
        o0ooOOo adapter = getInterstitialAdapter(placementId);
        if (adapter != null) {
            adapter.oo0o0Oo(listener);
        } else {
            if (interstitialListeners == null) {
                interstitialListeners = new ConcurrentHashMap<>();
            }
            interstitialListeners.put(placementId, listener);
        }
    }

    @Override
    public final void onError(AdError error) {
        notifyPendingLoadFailed(error);
        if (sInitCallbacks != null) {
            Iterator<InitCallback> it = sInitCallbacks.iterator();
            while (it.hasNext()) {
                InitCallback callback = it.next();
                if (callback == null) {
                    ElviRioLogger.getInstance().debug("ElviRio SDK init failed " + error);
                    continue;
                }
                callback.onError(error);
            }
            sInitCallbacks.clear();
        }
        clearAdapters();
    }

    @Override
    public final void onSuccess() {
        createAdapters();
        clearListeners();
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

    public final void setRewardedVideoListener(String placementId, MediationRewardVideoListener listener) {
        o0000O rewardedVideoManager = getRewardedAdapter(placementId);
        if (rewardedVideoManager != null) {
            rewardedVideoManager.o000000(listener);
        } else {
            if (rewardedVideoListeners == null) {
                rewardedVideoListeners = new ConcurrentHashMap<>();
            }
            rewardedVideoListeners.put(placementId, listener);
        }
    }

    public final void setRewardedCallback(String placementId, RewardedCallback callback) {
        o0000O rewardedVideoManager = getRewardedAdapter(placementId);
        if (rewardedVideoManager != null) {
            rewardedVideoManager.oo0o0Oo(callback);
        } else {
            if (rewardedCallbacks == null) {
                rewardedCallbacks = new ConcurrentHashMap<>();
            }
            rewardedCallbacks.put(placementId, callback);
        }
    }

    public final void showRewardedVideo(String placementId, String userId) {
        reportPlacementEvent(501, placementId, userId, 2);
        o0000O adapter = getRewardedAdapter(placementId);
        if (adapter != null) {
            adapter.o0O0O00(userId);
        } else {
            String msg = "SDK Uninitialized";
            if (rewardedCallbacks != null && rewardedCallbacks.containsKey(placementId)) {
                rewardedCallbacks.get(placementId).onRewardedVideoAdShowFailed(PlacementHelper.findInstance(AdConfigUtils.getPlacementById(placementId), userId), new AdError(342, msg, -1));
            } else if (rewardedVideoListeners != null) {
                if (rewardedVideoListeners.containsKey(placementId)) {
                    rewardedVideoListeners.get(placementId).onRewardedVideoAdShowFailed(new AdError(342, msg, -1));
                    return;
                }
                ElviRioLogger.getInstance().error(msg);
            } else {
                ElviRioLogger.getInstance().error(msg);
            }
        }
    }

    private void preloadAds() {
        DevLog.logDebug("preloadAdWithAdType");
        OooO0OO_2 config = (OooO0OO_2) o0oOO.OooOO0().OooO0o0(decodeChars(true, "", new int[]{}).intern());
        if (config == null) {
            DevLog.logDebug(decodeChars(false, "", new int[]{}).intern());
            return;
        }
        Map<String, OooOO0> placementMap = config.OooO00o();
        if (placementMap == null || placementMap.isEmpty()) {
            DevLog.logDebug("preloadAdWithAdType failed cause placementMap empty");
            return;
        }

        Set<Map.Entry<String, OooOO0>> placements = placementMap.entrySet();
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

    private void preloadInteractive(Set<Map.Entry<String, OooOO0>> placements) {
        interactivePreloading.set(true);
        for (Map.Entry<String, OooOO0> entry : placements) {
            OooOO0 placement = entry.getValue();
            if ((placement != null) && (placement.OooOOO() == 3)) {
                AdAdapter adapter = getInteractiveAdapter(placement.OooOooO());
                if (adapter != null) {
                    DevLog.logDebug("preloadIA for placementId : " + placement.OooOooO());
                    adapter.loadAds(InitState.INIT);
                }
            }
        }
    }

    private void preloadInterstitial(Set<Map.Entry<String, OooOO0>> placements) {
        interstitialPreloading.set(true);
        for (Map.Entry<String, OooOO0> entry : placements) {
            OooOO0 placement = entry.getValue();
            if ((placement != null) && (placement.OooOOO() == 4)) {
                AdAdapter adapter = getInterstitialAdapter(placement.OooOooO());
                if (adapter != null) {
                    DevLog.logDebug("preloadIS for placementId : " + placement.OooOooO());
                    adapter.loadAds(InitState.INIT);
                }
            }
        }
    }

    private void preloadRewardedVideo(Set<Map.Entry<String, OooOO0>> placements) {
        DevLog.logDebug("preloadRV");
        rewardedPreloading.set(true);
        for (Map.Entry<String, OooOO0> entry : placements) {
            OooOO0 placement = entry.getValue();
            if ((placement != null) && (placement.OooOOO() == 2)) {
                AdAdapter adapter = getRewardedAdapter(placement.OooOooO());
                if (adapter != null) {
                    DevLog.logDebug("preloadRV for placementId : " + placement.OooOooO());
                    adapter.loadAds(InitState.INIT);
                }
            }
        }
    }

    private void clearListeners() {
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
            for (Map.Entry<String, AdInstance> entry : interstitialCallbacks.entrySet()) {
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

    static void initCharTable() {
        sCharTable = new char[]{};
    }

    private void startInteractiveSchedule() {
        if (!interactiveAdapters.isEmpty()) {
            Iterator<Map.Entry<String, OooOOO0>> it = interactiveAdapters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, OooOOO0> entry = it.next();
                if (entry != null) {
                    DevLog.logDebug("startScheduleIa for placementId : "
                            + entry.getKey());
                    entry.getValue().oo0o0Oo();
                }
            }
        }
    }

    private void startRewardedSchedule() {
        if (!rewardedAdapters.isEmpty()) {
            Iterator<Map.Entry<String, o0000O>> it = rewardedAdapters.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, o0000O> entry = it.next();
                if (entry != null) {
                    DevLog.logDebug("startScheduleRv for placementId : "
                            + entry.getKey());
                    entry.getValue().o000OOo();
                }
            }
        }
    }

    private void startInterstitialSchedule() {
        if (!interstitialAdapters.isEmpty()) {
            Iterator<Map.Entry<String, o0ooOOo>> it = interstitialAdapters.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, o0ooOOo> entry = it.next();
                if (entry != null) {
                    DevLog.logDebug("startScheduleIs for placementId : "
                            + entry.getKey());
                    entry.getValue().o000000();
                }
            }
        }
    }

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
                if (bytes[i] == 1) {
                    tmpArr[i] = (char) ((srcArr[i] << 1) + 1 - previous);
                } else {
                    tmpArr[i] = (char) ((srcArr[i] << 1) - previous);
                }
                previous = tmpArr[i];
            }
            srcArr = tmpArr;
        }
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
        if (offset > 0) {
            for (int i = 0; i < length; i++) {
                srcArr[i] = (char) (srcArr[i] - intArr[2]);
            }
        }
        return new String(srcArr);
    }
}
