package org.dalnozo.elvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvirio.server.AdServer;
import com.lanberen.luckygame.R;

import org.branoza.NativeCall;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.StartRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

/**
 * The game's ad calls as the app joins them: AppActivity starts ElvirioHelp, which inits the SDK
 * against the stand-in server and loads the banner into its slot.
 */
@RunWith(RobolectricTestRunner.class)
public class ElvirioHelpTest {

    /**
     * Polls the condition up to 500 times, idling the main looper and sleeping 10 ms between
     * tries, so it waits at least about 5 s in all; on a timeout it returns quietly and the next
     * assertion reports the failure.
     */
    private static void settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void bannerShownAtTopAndBottomHiddenByClickAndDestroyedAndVideoNotReady() throws Exception {
        // The property must be set before the activity is built, so the SDK's init goes to this
        // local server.
        AdServer server = new AdServer(RuntimeEnvironment.getApplication(), "stubs/placements.json");
        System.setProperty("elvirio.base_url", server.baseUrl());
        ByteArrayOutputStream toGame = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Messages to the game are only visible as printed lines, so output is captured with
        // autoflush and read back at the end.
        System.setOut(new PrintStream(toGame, true));
        try {
            StartRunner.startProcess();
            // startProcess has to come first, because it creates the content providers and grants
            // the permissions that AppActivity's start relies on.
            final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            final RelativeLayout[] slot = new RelativeLayout[1];
            // A one-element array lets the lambda store the view it finds. The wait ends once the
            // container exists and the loaded banner view is in it.
            settle(() -> (slot[0] = activity.findViewById(R.id.express_container)) != null
                    && slot[0].getChildCount() > 0);
            assertEquals("the banner's view is in the slot", 1, slot[0].getChildCount());
            assertEquals("hidden until the game shows it", View.GONE, slot[0].getVisibility());

            // Position 0 is expected to pin the banner with a top margin of 40, and position 1
            // (below) with a bottom margin of 20.
            NativeCall.showElvirioBanner(0, 40);
            settle(() -> slot[0].getVisibility() == View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slot[0].getLayoutParams();
            assertEquals(40, params.topMargin);
            NativeCall.showElvirioBanner(1, 20);
            // Runs whatever the call posted to the main thread before the layout params are read.
            shadowOf(Looper.getMainLooper()).idle();
            params = (RelativeLayout.LayoutParams) slot[0].getLayoutParams();
            assertEquals(20, params.bottomMargin);
            assertEquals(View.VISIBLE, slot[0].getVisibility());
            NativeCall.hidElvirioBanner();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, slot[0].getVisibility());

            NativeCall.showElvirioBanner(1, 20);
            shadowOf(Looper.getMainLooper()).idle();
            slot[0].getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("a click hides the banner", View.GONE, slot[0].getVisibility());

            // Destroying is expected to take the container out of the view tree and leave the
            // activity's frame layout empty.
            ElvirioHelp.getInstance().destoryBannerAd();
            assertNull(activity.findViewById(R.id.express_container));
            assertEquals(0, activity.getFrameLayout().getChildCount());

            // The rewarded placement is never loaded (README, "Ads"), so a show sends "not ready".
            NativeCall.showElvirioAd("level_end");
            settle(() -> toGame.toString().contains("ELVIRIO_MSG"));
        } finally {
            // This runs even when an assertion fails, so output goes back to the console and the
            // server's port is freed.
            System.setOut(out);
            server.stop();
        }
        // The captured lines are echoed so the run's log still shows them, and the final check
        // runs after output has been restored.
        System.out.print(toGame);
        assertTrue(toGame.toString().contains(
                "[to game] cc.NativeCall.nativeToGame(\"ELVIRIO_MSG\",'not ready')"));
    }
}
