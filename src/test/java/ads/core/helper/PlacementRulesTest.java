/*
 * Checks one placement parsed from an init response against PlacementFrequencyCap and
 * PlacementHelper.findScene. SdkContext gets the app context first, and the cap's preferences are
 * seeded with an old impression before new ones are recorded.
 */
package ads.core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvirio.mediationsdk.net.ConfigParser;
import com.elvirio.mediationsdk.utils.model.Placement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that a placement's loads and shows rest on: its cap and the scene of a show. */
@RunWith(RobolectricTestRunner.class)
public class PlacementRulesTest {

    @Test
    public void capCountsImpressionsWithinItsHourAndAShowFallsBackToTheDefaultScene() {
        Context context = RuntimeEnvironment.getApplication();
        SdkContext.init(context);
        // Placement 7 allows two impressions an hour and has two scenes, of which only scene 1 has
        // isd set.
        Placement placement = ConfigParser.parseInitResponse("{\"ms\":[],\"pls\":[{\"id\":7,\"t\":2,"
                + "\"fc\":2,\"fu\":1,\"scenes\":[{\"id\":1,\"n\":\"Default\",\"isd\":1},"
                + "{\"id\":2,\"n\":\"Bonus\",\"isd\":0}]}]}").getPlacements().get("7");

        // Two impressions an hour: one from two hours ago doesn't count.
        context.getSharedPreferences("elvirio_caps", Context.MODE_PRIVATE).edit()
                .putString("7", String.valueOf(System.currentTimeMillis() - 2 * 3600_000L)).commit();
        // The seeded timestamp is two hours old, so it does not count. After this impression one
        // counts and the placement is not capped; after the second, two count and it is capped.
        PlacementFrequencyCap.recordImpression("7");
        assertFalse(PlacementFrequencyCap.isCapped(placement));
        PlacementFrequencyCap.recordImpression("7");
        assertTrue(PlacementFrequencyCap.isCapped(placement));
        assertFalse("no interval is set", PlacementFrequencyCap.isPacing(placement));

        // A known name returns its own scene, while an unknown name or null falls back to scene 1,
        // the one marked isd.
        assertEquals(2, PlacementHelper.findScene(placement, "Bonus").getId());
        assertEquals(1, PlacementHelper.findScene(placement, "level_end").getId());
        assertEquals(1, PlacementHelper.findScene(placement, null).getId());
    }
}
