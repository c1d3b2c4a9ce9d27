package ad.mediation.core.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Extras that an ad request carries to the ad server.
 */
public final class AdRequest {
    private final Map<String, Object> extras = new HashMap<>();

    public Map<String, Object> getExtras() {
        return extras;
    }
}
