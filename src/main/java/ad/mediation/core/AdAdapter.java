/*
 * Manages one placement's ad instances through load rounds, availability tracking and shows.
 * setPlacement builds the instance list that every other method walks. loadAds starts init or load
 * on up to one batch of instances. The subclass's results come back through the handle methods,
 * which move each instance's state and end the round with onLoadSuccess or, once no instance is
 * pending, onLoadFailed. The loading and isShowing flags keep rounds from overlapping and from
 * starting while an ad shows, and the base class tells listeners about availability only when it
 * changes. A timer that reschedules itself repeats loads every 60 seconds while the SDK is active.
 */
package ad.mediation.core;

import ads.core.helper.ActivityTracker;
import ads.core.helper.DevLog;
import ads.core.helper.PlacementHelper;
import ads.core.helper.TaskScheduler;
import app.util.error.AdError;

import android.app.Activity;
import android.util.SparseArray;

import com.elvirio.mediationsdk.net.PlacementInfo;
import com.elvirio.mediationsdk.utils.model.AdInstance;
import com.elvirio.mediationsdk.utils.model.AdInstance.InstanceState;
import com.elvirio.mediationsdk.utils.model.Instance;
import com.elvirio.mediationsdk.utils.model.Placement;
import com.elvirio.mediationsdk.utils.model.SceneConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The manager of one placement: it holds the placement's instances, loads them in batches of the
 * placement's size, tracks which one is available, shows one for a scene, passes the activity's
 * pause and resume on to them, and tells the placement's listeners through its
 * {@link AdCallbackForwarder}. Each ad type's manager says how an instance of its type is
 * checked, initialised, loaded, shown and released, and what its listeners hear.
 */
public abstract class AdAdapter {
    /** Seconds between the scheduled loads. */
    private static final int SCHEDULE_INTERVAL = 60;

    protected Placement placement;
    protected String placementId;
    /**
     * Starts empty and is refreshed by loadAds and onResume; being weak, it never keeps the
     * activity alive.
     */
    protected WeakReference<Activity> activityRef = new WeakReference<>(null);
    protected SceneConfig sceneConfig;
    /**
     * Set when show hands an instance to showInstance, and cleared on close, on show failure or by
     * resetShowState; while it is true, no load round starts.
     */
    protected boolean isShowing;
    /**
     * True from the start of a round until onLoadSuccess or onLoadFailed ends it; a second loadAds
     * meanwhile returns at once.
     */
    protected boolean loading;
    protected final AdCallbackForwarder callbackForwarder = new AdCallbackForwarder();
    protected final List<AdInstance> instances = new ArrayList<>();
    /**
     * Null until the first notice, so the first availability, true or false, is always passed on.
     */
    private Boolean notifiedAvailability;
    /**
     * The pending timer task, or null when no schedule runs, which is what lets startSchedule
     * start one.
     */
    private ScheduledFuture<?> schedule;

    protected abstract boolean isInstanceReady(AdInstance instance);

    protected abstract void loadInstance(AdInstance instance, Map<String, Object> extras);

    protected abstract void showInstance(AdInstance instance);

    protected abstract void notifyAvailability(boolean available);

    protected abstract PlacementInfo createPlacementInfo();

    public void setPlacement(Placement placement) {
        this.placement = placement;
        this.placementId = placement.getId();
        callbackForwarder.setPlacementId(placementId);
        // The list is rebuilt from scratch, so instances of an earlier placement don't linger.
        instances.clear();
        SparseArray<Instance> all = placement.getInstances();
        for (int i = 0; all != null && i < all.size(); i++) {
            // Only AdInstance entries can be loaded and shown; other Instance values are dropped.
            if (all.valueAt(i) instanceof AdInstance) {
                instances.add((AdInstance) all.valueAt(i));
            }
        }
        // Runs after the list is built, so an override sees the new instances; the base version
        // does nothing.
        applyServerConfig(placement);
    }

    public void applyServerConfig(Placement placement) {
    }

    /** Starts a load round unless one runs, an ad shows or one is already available. */
    public void loadAds(AdInitManager.InitState trigger) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // A null top activity leaves the previous reference in place.
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
        // The activity is refreshed even when the round is skipped.
        if (loading || isShowing) {
            return;
        }
        // With an ad already ready, no load starts; the success path only reports availability.
        if (hasAvailableAd()) {
            onLoadSuccess();
            return;
        }
        loading = true;
        onLoadStart();
        Map<String, Object> extras = new HashMap<>();
        extras.put("trigger", trigger.getCode());
        // A buffer size of zero or less means every instance; with size 2 and five instances, at
        // most two are started.
        int batch = placement.getBufferSize() > 0 ? placement.getBufferSize() : instances.size();
        int started = 0;
        for (AdInstance instance : instances) {
            if (started >= batch) {
                break;
            }
            InstanceState state = instance.getState();
            // Uninitialised instances init first, and handleInitSuccess then loads them; instances
            // in any other state, such as pending, available or INIT_FAILED, are skipped and don't
            // count toward the batch.
            if (state == null || state == InstanceState.NOT_INITIATED) {
                instance.setState(InstanceState.INIT_PENDING);
                initInstance(instance);
                started++;
            } else if (state == InstanceState.INITIATED || state == InstanceState.LOAD_FAILED
                    || state == InstanceState.NOT_AVAILABLE) {
                instance.setState(InstanceState.LOAD_PENDING);
                loadInstance(instance, extras);
                started++;
            }
        }
        // Nothing could start, so the round ends at once with a No Fill error rather than waiting
        // for callbacks that never come.
        if (started == 0) {
            loading = false;
            onLoadFailed(new AdError(241, "No Fill", -1));
        }
    }

    public final void load() {
        loadAds(AdInitManager.InitState.MANUAL);
    }

    public boolean isReady() {
        return hasAvailableAd();
    }

    /** Shows the first ready instance in the named scene (or the placement's default one). */
    public void show(String scene) {
        // The scene is chosen before any instance is checked, so it is set even when the show
        // fails.
        sceneConfig = PlacementHelper.findScene(placement, scene);
        for (AdInstance instance : instances) {
            // Instances are tried in list order; the first ready one shows.
            if (isInstanceReady(instance)) {
                isShowing = true;
                showInstance(instance);
                return;
            }
        }
        onShowFailed(new AdError(341, "Ad Not Ready", -1));
    }

    /** Loads again every interval while the app is in front and nothing is available. */
    public void startSchedule() {
        if (schedule != null) {
            return;
        }
        // Runs once after the interval, then reschedules itself, giving one load attempt every 60
        // seconds.
        schedule = TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Cleared first so that the startSchedule call below passes its guard and queues
                // the next run.
                schedule = null;
                // Loads only while the SDK reports itself active; the timer keeps running either
                // way.
                if (AdInitManager.getInstance().isActive()) {
                    loadAds(AdInitManager.InitState.INTERVAL);
                }
                startSchedule();
            }
        }, SCHEDULE_INTERVAL, TimeUnit.SECONDS);
    }

    public void stopSchedule() {
        if (schedule != null) {
            // false lets a run already in progress finish instead of interrupting it.
            schedule.cancel(false);
            schedule = null;
        }
    }

    public void onPause(Activity activity) {
        for (AdInstance instance : instances) {
            instance.pauseAdapter(activity);
        }
    }

    public void onResume(Activity activity) {
        activityRef = new WeakReference<>(activity);
        for (AdInstance instance : instances) {
            instance.resumeAdapter(activity);
        }
    }

    protected boolean hasAvailableAd() {
        for (AdInstance instance : instances) {
            if (isInstanceReady(instance)) {
                return true;
            }
        }
        return false;
    }

    /** True when the availability differs from what the listeners last heard. */
    protected final boolean shouldNotifyAvailability(boolean available) {
        // Example: after true was told, true again returns false; false then returns true and is
        // recorded.
        if (notifiedAvailability != null && notifiedAvailability == available) {
            return false;
        }
        notifiedAvailability = available;
        return true;
    }

    protected void initInstance(AdInstance instance) {
        DevLog.logDebug("init instance " + instance.getInstanceId() + " of " + placementId);
    }

    protected void releaseInstance(AdInstance instance) {
    }

    protected void onLoadStart() {
    }

    /** An instance became available. */
    protected void onLoadSuccess() {
        // Clears loading first, so a listener reacting to the notice can start a new round.
        loading = false;
        if (shouldNotifyAvailability(true)) {
            notifyAvailability(true);
        }
    }

    /** The round ended with nothing available. */
    protected void onLoadFailed(AdError error) {
        loading = false;
        // The error is not passed on; listeners only hear whether any instance is still ready.
        boolean available = hasAvailableAd();
        if (shouldNotifyAvailability(available)) {
            notifyAvailability(available);
        }
    }

    protected void onLoadError(AdError error) {
        DevLog.logDebug(placementId + " load error " + error);
    }

    protected void onShowFailed(AdError error) {
        isShowing = false;
    }

    protected void onClicked() {
    }

    /** The shown ad is done with: a new show may start. */
    protected void resetShowState() {
        isShowing = false;
    }

    /** The instance is initialised: it loads next. */
    protected void handleInitSuccess(AdInstance instance) {
        // The instance loads straight away with the INIT trigger, continuing the round it was
        // started in.
        instance.setState(InstanceState.LOAD_PENDING);
        Map<String, Object> extras = new HashMap<>();
        extras.put("trigger", AdInitManager.InitState.INIT.getCode());
        loadInstance(instance, extras);
    }

    protected void handleInitFailed(AdInstance instance, AdError error) {
        instance.setState(InstanceState.INIT_FAILED);
        DevLog.logDebug("instance " + instance.getInstanceId() + " failed: " + error);
        // A failed instance ends the round only if it was the last pending one.
        endRoundIfIdle(error);
    }

    protected void handleAvailable(AdInstance instance) {
        instance.setState(InstanceState.AVAILABLE);
        // One available instance is enough to end the round as a success, even while others are
        // still pending.
        onLoadSuccess();
    }

    protected void handleLoadFailed(AdInstance instance, AdError error) {
        instance.setState(InstanceState.LOAD_FAILED);
        endRoundIfIdle(error);
    }

    protected void handleShown(AdInstance instance) {
        // Moves the shown instance to NOT_AVAILABLE, a state that loadAds treats as loadable
        // again.
        instance.setState(InstanceState.NOT_AVAILABLE);
    }

    /** The shown ad closed: the instance is used up and the next load starts. */
    protected void handleClosed(AdInstance instance) {
        // isShowing must be cleared before loadAds, which returns early while a show is on.
        isShowing = false;
        releaseInstance(instance);
        // NOT_AVAILABLE puts the instance back among those that loadAds may load.
        instance.setState(InstanceState.NOT_AVAILABLE);
        loadAds(AdInitManager.InitState.CLOSE);
    }

    protected void handleError(String message, AdInstance instance) {
        DevLog.logDebug("instance " + instance.getInstanceId() + " error: " + message);
    }

    private void endRoundIfIdle(AdError error) {
        for (AdInstance instance : instances) {
            InstanceState state = instance.getState();
            // Any pending instance means a callback is still due, so the round stays open.
            if (state == InstanceState.INIT_PENDING || state == InstanceState.LOAD_PENDING) {
                return;
            }
        }
        // A round already ended by a success leaves loading false, so no failure is reported after
        // it.
        if (loading) {
            onLoadFailed(error);
        }
    }
}
