/*
 * Relays ad lifecycle events for three ad kinds (rewarded video, interstitial and interactive)
 * from the calling thread to whichever receivers have been set. Each event method checks each
 * receiver for null on the calling thread, then posts one task per set receiver through
 * MainThreadExecutor.runOnMain. On the UI thread, each task calls the receiver and then, for most
 * events, ConfigParser.reportAdEvent with a numeric code, placementId, an optional scene and an
 * optional error. Rewarded and interstitial events each have two receivers, one taking the scene
 * and one without it, so a single event can produce two reports. Setters should run before events
 * arrive, because tasks read the mutable fields only when they execute.
 */
package ad.mediation.core;

import ad.mediation.sdk.interactive.InteractiveAdListener;
import ad.mediation.sdk.interstitial.InterstitialAdListener;
import ads.core.helper.DevLog;
import ads.core.helper.MainThreadExecutor;
import app.util.error.AdError;
import ad.mediation.sdk.video.RewardedCallback;

import com.elvirio.mediationsdk.net.ConfigParser;
import com.elvirio.mediationsdk.mediation.MediationInterstitialListener;
import com.elvirio.mediationsdk.mediation.MediationRewardVideoListener;

/**
 * Forwards ad callbacks to the registered listeners on the UI thread and reports each event
 * together with the placement id.
 */
public final class AdCallbackForwarder implements Runnable {

    /**
     * The posted tasks read these fields, and placementId, when they run on the UI thread, not when
     * the event arrives. A setter called in between changes which listener is notified and which
     * id is reported.
     */
    private String placementId;
    /**
     * Receives the scene-carrying interstitial callbacks (show failed, shown, closed, clicked)
     * and, among interstitial receivers, is the only one notified of availability changes.
     */
    private InterstitialAdListener interstitialAdListener;
    /**
     * Sole receiver for interactive events, so each interactive event is posted and reported at
     * most once.
     */
    private InteractiveAdListener interactiveListener;
    /**
     * Rewarded receiver that takes the scene on every show-related call and is the only one told
     * about availability. It never sees load success or failure directly.
     */
    private RewardedCallback rewardedCallback;
    /**
     * Rewarded receiver without scenes. It gets load results and show events, and its started
     * notice is delivered through this class's own run() rather than an anonymous task.
     */
    private MediationRewardVideoListener rewardVideoListener;
    /**
     * Interstitial receiver for load results and for scene-less show callbacks. It is never told
     * about availability changes.
     */
    private MediationInterstitialListener interstitialListener;

    /**
     * Used as the guard before posting. The check happens when the event arrives, on the caller's
     * thread, not when the posted task later runs.
     */
    private static boolean isSet(Object object) {
        return object != null;
    }

    /**
     * Stored without validation. Whatever value is present when a report task runs, including
     * null, is passed to reportAdEvent.
     */
    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Each setter below is a plain assignment that replaces any earlier receiver. Setting null
     * makes later events skip posting for that receiver, but tasks already queued still read the
     * field when they run.
     */
    public final void setInterstitialListener(MediationInterstitialListener listener) {
        this.interstitialListener = listener;
    }

    public final void setInterstitialAdListener(InterstitialAdListener listener) {
        this.interstitialAdListener = listener;
    }

    public final void setInteractiveListener(InteractiveAdListener listener) {
        this.interactiveListener = listener;
    }

    public final void setRewardedCallback(RewardedCallback callback) {
        this.rewardedCallback = callback;
    }

    public final void setRewardVideoListener(MediationRewardVideoListener listener) {
        this.rewardVideoListener = listener;
    }

    /**
     * Load results go only to rewardVideoListener. rewardedCallback learns about loads only
     * through onRewardedVideoAvailabilityChanged.
     */
    public final void onRewardedVideoLoadSuccess() {
        DevLog.logDebug("onRewardedVideoLoadSuccess");
        if (isSet(this.rewardVideoListener)) {
            // Within the task, the listener call comes before the report. If the listener throws,
            // the report in the same task is never reached.
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardVideoListener.onRewardedVideoLoadSuccess();
                    // The load success report carries neither scene nor error, since a load
                    // happens before any scene is involved.
                    ConfigParser.reportAdEvent(600,
                            placementId, null, null);
                }
            });
        }
    }

    /**
     * The same error instance is handed to the listener and attached to the 601 report. The error
     * is also concatenated into the log line, so its toString decides what is logged.
     */
    public final void onRewardedVideoLoadFailed(
            final AdError error) {
        DevLog.logDebug("onRewardedVideoLoadFailed : " + error);
        if (isSet(this.rewardVideoListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardVideoListener.onRewardedVideoLoadFailed(error);
                    ConfigParser.reportAdEvent(601,
                            placementId, null, error);
                }
            });
        }
    }

    public final void onRewardedVideoShowFailed(final
            com.elvirio.mediationsdk.utils.model.SceneConfig scene,
            final AdError error) {
        DevLog.logDebug("onRewardedVideoAdShowFailed : " + error);
        // rewardedCallback receives the scene and the error. rewardVideoListener receives
        // only the error, but its report still carries the scene.
        if (isSet(rewardedCallback)) {
            // This task is posted before the one for rewardVideoListener. With both receivers set,
            // one show failure yields two 602 reports with identical arguments.
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardedCallback.onRewardedVideoAdShowFailed(scene, error);
                    ConfigParser.reportAdEvent(602,
                            placementId, scene, error);
                }
            });
        }
        if (isSet(rewardVideoListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardVideoListener.onRewardedVideoAdShowFailed(error);
                    ConfigParser.reportAdEvent(602,
                            placementId, scene, error);
                }
            });
        }
    }

    /**
     * Started and ended are the only rewarded events that send no report at all. The scene reaches
     * rewardedCallback only; rewardVideoListener's path goes through run(), which takes no scene.
     */
    public final void onRewardedVideoAdStarted(
            final com.elvirio.mediationsdk.utils.model.SceneConfig scene) {
        DevLog.logDebug("onRewardedVideoAdStarted");
        if (isSet(rewardedCallback)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardedCallback.onRewardedVideoAdStarted(scene);
                }
            });
        }
        if (isSet(rewardVideoListener)) {
            // run() notifies rewardVideoListener on the UI thread
            MainThreadExecutor.runOnMain(this);
        }
    }

    /**
     * Neither receiver's task reports anything, so the end of playback is visible only to the
     * listeners and the debug log.
     */
    public final void onRewardedVideoAdEnded(
            final com.elvirio.mediationsdk.utils.model.SceneConfig scene) {
        DevLog.logDebug("onRewardedVideoAdEnded : " + "");
        if (isSet(rewardedCallback)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardedCallback.onRewardedVideoAdEnded(scene);
                }
            });
        }
        if (isSet(rewardVideoListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardVideoListener.onRewardedVideoAdEnded();
                }
            });
        }
    }

    /**
     * Code 608 appears only for rewards. With both receivers set, one reward produces two 608
     * reports carrying the same scene and placementId.
     */
    public final void onRewardedVideoAdRewarded(
            final com.elvirio.mediationsdk.utils.model.SceneConfig scene) {
        DevLog.logDebug("onRewardedVideoAdRewarded");
        if (isSet(rewardedCallback)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardedCallback.onRewardedVideoAdRewarded(scene);
                    ConfigParser.reportAdEvent(608,
                            placementId, scene, null);
                }
            });
        }
        if (isSet(rewardVideoListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardVideoListener.onRewardedVideoAdRewarded();
                    ConfigParser.reportAdEvent(608,
                            placementId, scene, null);
                }
            });
        }
    }

    /**
     * Shown events use 605 for every ad kind, interstitial and interactive included, so a report
     * alone does not tell which receiver or ad kind produced it.
     */
    public final void onRewardedVideoAdShowed(
            final com.elvirio.mediationsdk.utils.model.SceneConfig scene) {
        DevLog.logDebug("onRewardedVideoAdShowed");
        if (isSet(rewardedCallback)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardedCallback.onRewardedVideoAdShowed(scene);
                    ConfigParser.reportAdEvent(605,
                            placementId, scene, null);
                }
            });
        }
        if (isSet(rewardVideoListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardVideoListener.onRewardedVideoAdShowed();
                    ConfigParser.reportAdEvent(605,
                            placementId, scene, null);
                }
            });
        }
    }

    /**
     * Closed reports use 606. The scene is attached even to the report from rewardVideoListener's
     * task, although that listener itself is called without it.
     */
    public final void onRewardedVideoAdClosed(
            final com.elvirio.mediationsdk.utils.model.SceneConfig scene) {
        DevLog.logDebug("onRewardedVideoAdClosed");
        if (isSet(rewardedCallback)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardedCallback.onRewardedVideoAdClosed(scene);
                    ConfigParser.reportAdEvent(606,
                            placementId, scene, null);
                }
            });
        }
        if (isSet(rewardVideoListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardVideoListener.onRewardedVideoAdClosed();
                    ConfigParser.reportAdEvent(606,
                            placementId, scene, null);
                }
            });
        }
    }

    /**
     * Clicked reports use 603, once per set receiver, so both set means two 603 reports for one
     * click.
     */
    public final void onRewardedVideoAdClicked(
            final com.elvirio.mediationsdk.utils.model.SceneConfig scene) {
        DevLog.logDebug("onRewardedVideoAdClicked");
        if (isSet(rewardedCallback)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardedCallback.onRewardedVideoAdClicked(scene);
                    ConfigParser.reportAdEvent(603,
                            placementId, scene, null);
                }
            });
        }
        if (isSet(rewardVideoListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardVideoListener.onRewardedVideoAdClicked();
                    ConfigParser.reportAdEvent(603,
                            placementId, scene, null);
                }
            });
        }
    }

    /**
     * Only rewardedCallback gets availability changes. true reports the same code as a load
     * success (600), and false the same code as a load failure (601).
     */
    public final void onRewardedVideoAvailabilityChanged(final boolean available) {
        DevLog.logDebug("onRewardedVideoAvailabilityChanged : " + available);
        if (isSet(rewardedCallback)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    rewardedCallback.onRewardedVideoAvailabilityChanged(available);
                    // Worked example: available=false reports 601 with a null error, whereas
                    // onRewardedVideoLoadFailed sends 601 with the actual error attached. A report
                    // consumer can therefore only tell the two apart by whether an error is
                    // present.
                    ConfigParser.reportAdEvent((available)
                                    ? 600 : 601,
                            placementId, null, null);
                }
            });
        }
    }

    /**
     * Interstitial load results reach only interstitialListener. interstitialAdListener learns about loads
     * through onInterstitialAdAvailabilityChanged instead.
     */
    public final void onInterstitialAdLoadSuccess() {
        DevLog.logDebug("onInterstitialAdLoadSuccess");
        if (isSet(interstitialListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interstitialListener.onInterstitialAdLoadSuccess();
                    // Same 600 code and null scene as rewarded load success. Only placementId
                    // differs between the two, if it differs at all.
                    ConfigParser.reportAdEvent(600,
                            placementId, null, null);
                }
            });
        }
    }

    /**
     * Only interstitialListener is consulted, so with just interstitialAdListener set, a load
     * failure posts nothing and sends no report; only the debug log records it.
     */
    public final void onInterstitialAdLoadFailed(
            final AdError error) {
        DevLog.logDebug("onInterstitialAdLoadFailed: " + error);
        if (isSet(interstitialListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interstitialListener.onInterstitialAdLoadFailed(error);
                    // The error travels both to the listener and into the 601 report in the same
                    // task.
                    ConfigParser.reportAdEvent(601,
                            placementId, null, error);
                }
            });
        }
    }

    /**
     * interstitialAdListener receives the scene and the error, while interstitialListener receives only the
     * error. Both reports carry the scene, so with both set the failure is reported twice.
     */
    public final void onInterstitialAdShowFailed(
            final com.elvirio.mediationsdk.utils.model.SceneConfig scene,
            final AdError error) {
        DevLog.logDebug("onInterstitialAdShowFailed");
        if (isSet(interstitialAdListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interstitialAdListener.onInterstitialAdShowFailed(scene, error);
                    ConfigParser.reportAdEvent(602,
                            placementId, scene, error);
                }
            });
        }
        // Posted after the interstitialAdListener task, if any, and sends its own 602 report with
        // the scene even though the listener call omits it.
        if (isSet(interstitialListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interstitialListener.onInterstitialAdShowFailed(error);
                    ConfigParser.reportAdEvent(602,
                            placementId, scene, error);
                }
            });
        }
    }

    /**
     * The interstitial shown, closed and clicked events report once per set receiver, interstitialAdListener
     * and interstitialListener alike.
     */
    public final void onInterstitialAdShowed(
            final com.elvirio.mediationsdk.utils.model.SceneConfig scene) {
        DevLog.logDebug("onInterstitialAdShowed");
        if (isSet(interstitialAdListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interstitialAdListener.onInterstitialAdShowed(scene);
                    ConfigParser.reportAdEvent(605,
                            placementId, scene, null);
                }
            });
        }
        if (isSet(interstitialListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interstitialListener.onInterstitialAdShowed();
                    ConfigParser.reportAdEvent(605,
                            placementId, scene, null);
                }
            });
        }
    }

    /**
     * Closed follows the same double-post pattern as shown, reporting 606 from each set receiver's
     * task.
     */
    public final void onInterstitialAdClosed(
            final com.elvirio.mediationsdk.utils.model.SceneConfig scene) {
        DevLog.logDebug("onInterstitialAdClosed");
        if (isSet(interstitialAdListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interstitialAdListener.onInterstitialAdClosed(scene);
                    ConfigParser.reportAdEvent(606,
                            placementId, scene, null);
                }
            });
        }
        if (isSet(interstitialListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interstitialListener.onInterstitialAdClosed();
                    ConfigParser.reportAdEvent(606,
                            placementId, scene, null);
                }
            });
        }
    }

    /**
     * Clicked reports 603 per set receiver. The scene is captured once and shared by both tasks.
     */
    public final void onInterstitialAdClicked(
            final com.elvirio.mediationsdk.utils.model.SceneConfig scene) {
        DevLog.logDebug("onInterstitialAdClicked");
        if (isSet(interstitialAdListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interstitialAdListener.onInterstitialAdClicked(scene);
                    ConfigParser.reportAdEvent(603,
                            placementId, scene, null);
                }
            });
        }
        if (isSet(interstitialListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interstitialListener.onInterstitialAdClicked();
                    ConfigParser.reportAdEvent(603,
                            placementId, scene, null);
                }
            });
        }
    }

    /**
     * Availability goes only to interstitialAdListener, using the same mapping: true reports 600, false
     * reports 601.
     */
    public final void onInterstitialAdAvailabilityChanged(final boolean available) {
        DevLog.logDebug("onInterstitialAdAvailabilityChanged : " + available);
        if (isSet(interstitialAdListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interstitialAdListener.onInterstitialAvailabilityChanged(available);
                    // For example, available=true with interstitialAdListener set yields one 600
                    // report. With only interstitialListener set, nothing is posted.
                    ConfigParser.reportAdEvent((available)
                                    ? 600 : 601,
                            placementId, null, null);
                }
            });
        }
    }

    /**
     * Interactive ads have a single receiver, so shown, closed, show-failed and availability
     * events each report at most once, using the same codes as the other ad kinds.
     */
    public final void onInteractiveAdShowed(
            final com.elvirio.mediationsdk.utils.model.SceneConfig scene) {
        DevLog.logDebug("onInteractiveAdShowed");
        if (isSet(interactiveListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interactiveListener.onInteractiveAdShowed(scene);
                    ConfigParser.reportAdEvent(605,
                            placementId, scene, null);
                }
            });
        }
    }

    /**
     * The scene argument is passed through to the listener and the report, like the scene in
     * the other methods.
     */
    public final void onInteractiveAdClosed(
            final com.elvirio.mediationsdk.utils.model.SceneConfig scene) {
        DevLog.logDebug("onInteractiveAdClosed");
        if (isSet(interactiveListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interactiveListener.onInteractiveAdClosed(scene);
                    ConfigParser.reportAdEvent(606,
                            placementId, scene, null);
                }
            });
        }
    }

    /**
     * Reports 602 with both the scene and the error, the same shape as the scene-carrying rewarded
     * and interstitial show-failure reports.
     */
    public final void onInteractiveShowFailed(
            final com.elvirio.mediationsdk.utils.model.SceneConfig scene,
            final AdError error) {
        DevLog.logDebug("onInteractiveAdShowFailed");
        if (isSet(interactiveListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interactiveListener.onInteractiveShowFailed(scene, error);
                    ConfigParser.reportAdEvent(602,
                            placementId, scene, error);
                }
            });
        }
    }

    /**
     * Same mapping as the other availability methods: true reports 600 and false reports 601.
     * Neither carries a scene or an error.
     */
    public final void onInteractiveAdAvailabilityChanged(final boolean available) {
        DevLog.logDebug("onInteractiveAdAvailabilityChanged : " + available);
        if (isSet(interactiveListener)) {
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    interactiveListener.onInteractiveAdAvailabilityChanged(available);
                    ConfigParser.reportAdEvent((available)
                                    ? 600 : 601,
                            placementId, null, null);
                }
            });
        }
    }

    /**
     * Runs when onRewardedVideoAdStarted posts this object. The scene is not stored anywhere, so
     * none can be passed here, and no report follows the listener call.
     */
    @Override
    public final void run() {
        rewardVideoListener.onRewardedVideoAdStarted();
    }

}
