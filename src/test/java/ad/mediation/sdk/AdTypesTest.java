package ad.mediation.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.mediation.core.AdInitManager;
import app.util.error.AdError;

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
 * The SDK's init against the stand-in ad server. The SDK keeps its init state for the process,
 * so the failures run before the success.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdTypesTest {
    private AdServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private Activity startServer(String placementFile) throws Exception {
        server = new AdServer(RuntimeEnvironment.getApplication(), placementFile);
        System.setProperty("elvirio.base_url", server.baseUrl());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Inits and waits for the callback, letting the main looper run. */
    private static Result init(Activity activity, String appKey) throws InterruptedException {
        final Result result = new Result();
        AdTypes.init(activity, appKey, result);
        for (int i = 0; i < 500 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the init callback was called", result.done);
        return result;
    }

    @Test
    public void initFailsOnAKeyThatIsNoKeyAndOnAServerError() throws Exception {
        Activity activity = startServer("stubs/placements.json");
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
