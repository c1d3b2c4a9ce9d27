package app.push.channel;

/**
 * Which third-party push platforms the app registers with besides this channel: none in this app.
 */
public class PushCallbackHolder {

    boolean isEnabled(PushPlatform2 platform) {
        return false;
    }
}
