/*
 * Holds three fixed retry delays, each double the previous one (2000, 4000, 8000), and exposes the
 * build mode as the environment type.
 */
package app.push.channel;

import app.push.util.BuildFlags;

public class PushRetryPolicy {
    public static final int[] RETRY_DELAYS;

    static {
        int[] delays = new int[3];
        delays[0] = 2000;
        delays[1] = 4000;
        delays[2] = 8000;
        RETRY_DELAYS = delays;
    }

    protected static int getEnvType() {
        return BuildFlags.getMode();
    }

}
