package app.push.channel;

import app.push.util.PushActionContainer;

import android.content.Context;

import java.util.HashMap;

/**
 * The third-party platforms' part of a message: their token extras and their own payload keys.
 * Their managers are not in the app (ExceptionReporter), so they give none.
 */
class PushPayloadHelper {

    /** The token extras of the platform, or null when its manager has none to give. */
    static HashMap<String, String> buildExtras(Context context, PushPlatform2 platform) {
        return ExceptionReporter.getInstance(context).getCallback(platform) == null ? null : new HashMap<String, String>();
    }

    /** A platform's own key for the container, or null to use the registration secret. */
    static byte[] getEncryptionKey(Context context, PushActionContainer container, PushPlatform2 platform) {
        return null;
    }
}
