package ad.mediation.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import ad.mediation.core.AdInitManager;
import ad.mediation.sdk.banner.AdSize;
import app.ad.AdListener;
import app.ad.AdWrapper;
import app.util.error.AdError;

import com.elvirio.mediationsdk.net.NativeAd;
import com.elvirio.server.AdServer;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK against the stand-in ad server. The SDK keeps its init state for the process, so the
 * init failures run first, then the init, then what needs it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdTypesTest {
    /** The server that the SDK keeps once it is initialised. */
    private static AdServer shared;
    private AdServer server;

    @After
    public void stopServer() {
        if (server != null && server != shared) {
            server.stop();
        }
    }

    private Activity startServer(String placementFile) throws Exception {
        if (placementFile.equals("stubs/placements.json")) {
            if (shared == null) {
                shared = new AdServer(RuntimeEnvironment.getApplication(), placementFile);
            }
            server = shared;
        } else {
            server = new AdServer(RuntimeEnvironment.getApplication(), placementFile);
        }
        System.setProperty("elvirio.base_url", server.baseUrl());
        // A device with WebView, as the SDK needs one to init.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lets the main looper run until the condition holds, for at most five seconds. */
    private static void settle(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Inits and waits for the callback. */
    private static Result init(Activity activity, String appKey) throws Exception {
        final Result result = new Result();
        AdTypes.init(activity, appKey, result);
        settle(() -> result.done);
        assertTrue("the init callback was called", result.done);
        return result;
    }

    /** A house ad handed to its activity in a parcel keeps the time it was loaded. */
    @Test
    public void aParcelledAdExpiresFromItsLoadTime() {
        NativeAd ad = new NativeAd.Builder().setExpireSeconds(60).build();
        ad.setLoadTime(System.currentTimeMillis());
        Parcel parcel = Parcel.obtain();
        ad.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertFalse(NativeAd.CREATOR.createFromParcel(parcel).isExpired());
        parcel.recycle();
    }

    @Test
    public void initFailsOnAKeyThatIsNoKeyAndOnAServerError() throws Exception {
        Activity activity = startServer("stubs/no-such-placements.json");
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, false);
        assertEquals("ElviRioError{code:111, message:Init Invalid Request, internalCode:6}",
                String.valueOf(init(activity, "lg-8478-app").error));
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        AdError badKey = init(activity, "http://127.0.0.1/key").error;
        assertNotNull(badKey);
        assertEquals("ElviRioError{code:111, message:Init Invalid Request, internalCode:1}",
                badKey.toString());

        server.stop();
        activity = startServer("stubs/no-such-placements.json");
        AdError serverError = init(activity, "lg-8478-app").error;
        assertNotNull(serverError);
        assertEquals("ElviRioError{code:131, message:Init Server Error, internalCode:1}",
                serverError.toString());
    }

    @Test
    public void initSucceedsAgainstTheStandIn() throws Exception {
        Activity activity = startServer("stubs/placements.json");
        Result result = init(activity, "lg-8478-app");
        assertEquals(null, result.error);
        assertTrue(result.success);
        // The init success event goes to the events URL that the config names.
        settle(() -> server.taken().toString().contains("\"eid\":101"));
        // Events that waited for the config are posted at the same time, so either post may come last.
        assertTrue(server.taken().toString(), server.taken().stream()
                .anyMatch(post -> post.matches("/events \\{\"events\":\\[.*\"eid\":101.*")));
    }

    /**
     * The banner placement loads through AdWrapper and its click is passed on; a second load
     * within the placement's interval, and an unknown placement, fail.
     */
    @Test
    public void loadsTheBannerThroughAdWrapper() throws Exception {
        Activity activity = startServer("stubs/placements.json");
        assertTrue(init(activity, "lg-8478-app").success);
        final Banner banner = new Banner();
        AdWrapper wrapper = new AdWrapper(activity, "8478", banner);
        wrapper.setAdSize(AdSize.BANNER);
        wrapper.load();
        settle(() -> banner.view != null);
        assertNotNull("the banner's view", banner.view);
        banner.view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(banner.clicked);

        wrapper.load();
        settle(() -> banner.failed != null);
        assertEquals("paced: 30 s between two banners", "No Fill", banner.failed);

        final Banner unknown = new Banner();
        new AdWrapper(activity, "9999", unknown).load();
        settle(() -> unknown.failed != null);
        assertNotNull(unknown.failed);
        assertEquals(null, unknown.view);
    }

    /**
     * The placement managers that pause and resume would reach are never made: the init config
     * is kept under a key that the SDK's lost strings leave empty (README, "Ads").
     */
    @Test
    public void pauseAndResumeReachAdInitManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTypes.pause(activity);
        assertFalse(AdInitManager.getInstance().isActive());
        AdTypes.resume(activity);
        assertTrue(AdInitManager.getInstance().isActive());
    }

    private static final class Banner implements AdListener {
        volatile View view;
        volatile boolean clicked;
        volatile String failed;

        @Override
        public void onAdReady(View adView) {
            view = adView;
        }

        @Override
        public void onAdFailed(String msg) {
            failed = msg;
        }

        @Override
        public void onAdClicked() {
            clicked = true;
        }
    }

    private static final class Result implements InitCallback {
        volatile boolean done;
        volatile boolean success;
        volatile AdError error;

        @Override
        public void onSuccess() {
            success = true;
            done = true;
        }

        @Override
        public void onError(AdError error) {
            this.error = error;
            done = true;
        }
    }
}
