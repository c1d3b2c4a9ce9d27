package app.push.channel;

import java.util.EnumSet;

/**
 * Which third-party push platforms the app registers with besides this channel; none by default.
 */
public class PushCallbackHolder {

    private final EnumSet<PushPlatform2> platforms = EnumSet.noneOf(PushPlatform2.class);

    boolean isEnabled(PushPlatform2 platform) {
        return platforms.contains(platform);
    }
}
