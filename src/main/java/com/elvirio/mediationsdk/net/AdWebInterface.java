/*
 * Exposes JavaScript-callable methods to ad pages in an Android WebView and forwards each call to
 * an AdJsBridge callback tied to one placement and campaign. Each forwarding method first reads
 * the callback from a SoftReference. When the callback has been cleared, the method does nothing
 * or returns false or "{}". Video calls only reach callbacks that are VideoAdController instances,
 * and reward calls only reach RewardedJsBridge instances. The config getters read InitConfig and
 * SceneConfig objects from the shared AdConfigStore and return them to the page as JSON strings.
 * Two static counters shared by all instances are advanced inside the methods, and their parity
 * decides which branch some methods take.
 */
package com.elvirio.mediationsdk.net;

import android.webkit.JavascriptInterface;

import com.elvirio.mediationsdk.utils.model.InitConfig;
import com.elvirio.mediationsdk.utils.model.Placement;
import com.elvirio.mediationsdk.utils.model.SceneConfig;

import java.lang.ref.SoftReference;
import java.util.Map;

public final class AdWebInterface {

    /**
     * Subtracted from every table entry that decode looks up, which gives the output character
     * code.
     */
    private static int charOffset = 283;
    /**
     * These flags select which input decode reads. useBytes is tested first and wins over
     * useChars; with both false, decode reads the int codes.
     */
    private static boolean useChars = true;
    private static boolean useBytes = true;
    // Control-flow counters: oddCounter always stays odd, evenCounter always stays even
    private static int oddCounter = 1;
    /**
     * Starts at 0. Each later write is oddCounter plus an odd constant, taken modulo 128, and
     * because 128 is even that keeps the result even.
     */
    private static int evenCounter;
    /**
     * Lookup table shared by all decode calls; each input value, after the shift is applied, is
     * used as an index into it.
     */
    private static char[] charTable = {};
    private String placementId;
    private String campaign;
    /**
     * A SoftReference lets the callback be reclaimed under memory pressure, so the page's calls
     * quietly stop reaching it unless its owner keeps a strong reference elsewhere.
     */
    private SoftReference<AdJsBridge> callbackRef;

    public AdWebInterface(String placementId, String campaign, AdJsBridge callback) {
        this.placementId = placementId;
        this.campaign = campaign;
        // The reference is set only here; apart from the garbage collector, only clearCallback
        // empties it.
        this.callbackRef = new SoftReference<>(callback);
    }

    // Decodes a string through the character table, from bytes, chars or codes
    private static String decode(int[] codes, int shift, String chars, String bytes) {
        // Every path builds the output back to front. The last input element becomes the first
        // output character, so an input of length 3 fills out[0] from element 2 and out[2] from
        // element 0.
        try {
            byte[] encodedBytes = null;
            if (bytes != null) {
                int i1 = oddCounter + 115;
                evenCounter = i1 % 128;
                if (i1 % 2 != 0) {
                    bytes.getBytes("ISO-8859-1");
                    Object[] nothing = null;
                    int size = nothing.length;
                }
                // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the byte array
                // has the same length as the string.
                encodedBytes = bytes.getBytes("ISO-8859-1");
            }
            char[] encodedChars = chars != null ? chars.toCharArray() : null;
            char[] table = charTable;
            int offset = charOffset;
            int index = 0;
            // Java bytes are signed, so each value lies in -128..127 before shift is added to form
            // the table index.
            if (useBytes) {
                int i4 = evenCounter + 87;
                oddCounter = i4 % 128;
                int i5 = i4 % 2;
                int length = encodedBytes.length;
                char[] out = new char[length];
                for (; index < length; index++) {
                    out[index] = (char) (table[encodedBytes[length - 1 - index] + shift] - offset);
                }
                return new String(out);
            }
            if (useChars) {
                int i4 = evenCounter + 91;
                oddCounter = i4 % 128;
                int i5 = i4 % 2;
                int length = encodedChars.length;
                char[] out = new char[length];
                for (; index < length; index++) {
                    int i6 = evenCounter + 103;
                    oddCounter = i6 % 128;
                    int i7 = i6 % 2;
                    // In the chars path the shift is subtracted from each char rather than added
                    // as in the bytes path.
                    out[index] = (char) (table[encodedChars[length - 1 - index] - shift] - offset);
                }
                return new String(out);
            }
            // Reached only when both flags are false. The int codes are read in reverse and have
            // the shift subtracted, like the chars path.
            int length = codes.length;
            char[] out = new char[length];
            int position = 0;
            // evenCounter + 41 is odd, so each pass takes the lower assignment and advances
            // position by one.
            while (position < length) {
                int i5 = evenCounter + 41;
                oddCounter = i5 % 128;
                if (i5 % 2 == 0) {
                    out[position] = (char) (table[codes[(length + 1) / position] * shift] - offset);
                    position += 87;
                    continue;
                }
                out[position] = (char) (table[codes[length - 1 - position] - shift] - offset);
                position++;
            }
            return new String(out);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void clearCallback() {
        int i = evenCounter + 121;
        oddCounter = i % 128;
        int i1 = i % 2;
        // After this, every bridge method finds no callback. The void methods return without
        // effect, and playVideo and isVideoReady return false.
        callbackRef.clear();
        int i2 = evenCounter + 109;
        oddCounter = i2 % 128;
        // evenCounter + 109 is odd, so the method returns here.
        if (i2 % 2 != 0) {
            return;
        }
        Object[] nothing = null;
        int size = nothing.length;
    }

    @JavascriptInterface
    public final void addEvent(String event) {
        // Reading the reference once into a local keeps the same object for both the null check
        // and the call.
        AdJsBridge adJsBridge = this.callbackRef.get();
        if (adJsBridge != null) {
            int i = oddCounter + 45;
            evenCounter = i % 128;
            int i1 = i % 2;
            adJsBridge.addEvent(event);
            int i2 = oddCounter + 83;
            evenCounter = i2 % 128;
            int i3 = i2 % 2;
        }
    }

    @JavascriptInterface
    public final void openBrowser(String url) {
        AdJsBridge adJsBridge = this.callbackRef.get();
        if (adJsBridge != null) {
            int i = oddCounter + 41;
            evenCounter = i % 128;
            boolean odd = i % 2 != 0;
            adJsBridge.openBrowser(url);
            if (odd) {
                Object[] nothing = null;
                int size = nothing.length;
            }
            int i2 = oddCounter + 37;
            evenCounter = i2 % 128;
            int i3 = i2 % 2;
        }
    }

    @JavascriptInterface
    public final void click() {
        int i = oddCounter + 81;
        evenCounter = i % 128;
        int i1 = i % 2;
        if (this.callbackRef.get() != null) {
            int i2 = oddCounter + 51;
            evenCounter = i2 % 128;
            int i3 = i2 % 2;
            this.callbackRef.get().click();
            int i4 = oddCounter + 117;
            evenCounter = i4 % 128;
            int i5 = i4 % 2;
        }
    }

    @JavascriptInterface
    public final void wvClick() {
        int i = oddCounter + 109;
        evenCounter = i % 128;
        int i1 = i % 2;
        if (this.callbackRef.get() != null) {
            this.callbackRef.get().wvClick();
            int i2 = evenCounter + 67;
            oddCounter = i2 % 128;
            int i3 = i2 % 2;
        }
        int i4 = oddCounter + 109;
        evenCounter = i4 % 128;
        int i5 = i4 % 2;
    }

    @JavascriptInterface
    public final void close() {
        int i = oddCounter + 117;
        evenCounter = i % 128;
        AdJsBridge callback;
        // oddCounter + 117 is even, so the first branch runs: it reads the callback and returns if
        // it is gone.
        if (i % 2 == 0) {
            callback = this.callbackRef.get();
            if (callback == null) {
                return;
            }
        } else {
            callback = this.callbackRef.get();
            int zero = 91 / 0;
            if (callback == null) {
                return;
            }
        }
        int i1 = oddCounter + 95;
        evenCounter = i1 % 128;
        int i2 = i1 % 2;
        // Uses the callback captured above, so clearing the reference in between does not stop
        // this call.
        callback.close();
        int i3 = evenCounter + 105;
        oddCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    @JavascriptInterface
    public final void showClose() {
        int i = evenCounter + 123;
        oddCounter = i % 128;
        int i1 = i % 2;
        AdJsBridge adJsBridge = this.callbackRef.get();
        if (adJsBridge != null) {
            int i2 = oddCounter + 43;
            evenCounter = i2 % 128;
            boolean even = i2 % 2 == 0;
            adJsBridge.showClose();
            if (!even) {
                int zero = 80 / 0;
            }
        }
        int i3 = oddCounter + 85;
        evenCounter = i3 % 128;
        if (i3 % 2 == 0) {
            return;
        }
        Object[] nothing = null;
        int size = nothing.length;
    }

    @JavascriptInterface
    public final void hideClose() {
        int i = evenCounter + 113;
        oddCounter = i % 128;
        int i1 = i % 2;
        AdJsBridge adJsBridge = this.callbackRef.get();
        if (adJsBridge != null) {
            int i2 = oddCounter + 75;
            evenCounter = i2 % 128;
            int i3 = i2 % 2;
            adJsBridge.hideClose();
        }
    }

    @JavascriptInterface
    public final void videoProgress(int progress) {
        int i = oddCounter + 37;
        evenCounter = i % 128;
        int i1 = i % 2;
        AdJsBridge bridge = this.callbackRef.get();
        // instanceof is false for null, so only a live RewardedJsBridge receives the progress
        // value, which is passed unchanged.
        if (bridge != null && bridge instanceof RewardedJsBridge) {
            ((RewardedJsBridge) bridge).videoProgress(progress);
        }
        int i2 = evenCounter + 81;
        oddCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    @JavascriptInterface
    public final void addRewarded() {
        int i = evenCounter + 41;
        oddCounter = i % 128;
        // evenCounter + 41 is odd, so this branch is taken, and it forwards only to a
        // RewardedJsBridge.
        if (i % 2 != 0) {
            AdJsBridge adJsBridge = this.callbackRef.get();
            if (adJsBridge != null && adJsBridge instanceof RewardedJsBridge) {
                int i1 = oddCounter + 53;
                evenCounter = i1 % 128;
                int i2 = i1 % 2;
                ((RewardedJsBridge) adJsBridge).addRewarded();
            }
            return;
        }
        AdJsBridge adJsBridge = this.callbackRef.get();
        Object[] nothing = null;
        int size = nothing.length;
    }

    @JavascriptInterface
    public final boolean playVideo() {
        int i = evenCounter + 21;
        oddCounter = i % 128;
        int i1 = i % 2;
        // Returns false both here, when the callback is gone, and at the end, when it is not a
        // VideoAdController; the page cannot tell these two cases apart.
        if (this.callbackRef.get() == null) {
            int i2 = evenCounter + 51;
            oddCounter = i2 % 128;
            int i3 = i2 % 2;
            return false;
        }
        int i2 = evenCounter + 87;
        oddCounter = i2 % 128;
        int i3 = i2 % 2;
        if (this.callbackRef.get() instanceof VideoAdController) {
            int i4 = oddCounter + 103;
            evenCounter = i4 % 128;
            // oddCounter + 103 is even, so the lower return hands back the controller's own
            // result.
            if (i4 % 2 != 0) {
                boolean playVideo = ((VideoAdController) this.callbackRef.get()).playVideo();
                int zero = 36 / 0;
                return playVideo;
            }
            return ((VideoAdController) this.callbackRef.get()).playVideo();
        }
        return false;
    }

    @JavascriptInterface
    public final void loadUrl(String url, long millis) {
        int i = evenCounter + 19;
        oddCounter = i % 128;
        int i1 = i % 2;
        // evenCounter + 19 is odd, so i1 is 1 and the callback receives url and millis as given.
        if (i1 != 0) {
            AdJsBridge adJsBridge = this.callbackRef.get();
            if (adJsBridge != null) {
                adJsBridge.loadUrl(url, millis);
                int i2 = oddCounter + 81;
                evenCounter = i2 % 128;
                int i3 = i2 % 2;
            }
            return;
        }
        AdJsBridge adJsBridge = this.callbackRef.get();
        Object[] nothing = null;
        int size = nothing.length;
    }

    @JavascriptInterface
    public final void refreshAd(long millis) {
        int i = evenCounter + 105;
        oddCounter = i % 128;
        int i1 = i % 2;
        AdJsBridge adJsBridge = this.callbackRef.get();
        if (adJsBridge != null) {
            int i2 = evenCounter + 73;
            oddCounter = i2 % 128;
            int i3 = i2 % 2;
            adJsBridge.refreshAd(millis);
        }
    }

    @JavascriptInterface
    public final void resetPage(long millis) {
        int i = evenCounter + 43;
        oddCounter = i % 128;
        int i1 = i % 2;
        AdJsBridge adJsBridge = this.callbackRef.get();
        if (adJsBridge != null) {
            adJsBridge.resetPage(millis);
            int i2 = oddCounter + 53;
            evenCounter = i2 % 128;
            int i3 = i2 % 2;
        }
    }

    @JavascriptInterface
    public final boolean isVideoReady() {
        // Gives the controller's answer only when the callback is a VideoAdController; a missing
        // callback or any other type yields false.
        if (this.callbackRef.get() != null) {
            if (this.callbackRef.get() instanceof VideoAdController) {
                int i = evenCounter + 81;
                oddCounter = i % 128;
                boolean videoReady;
                // evenCounter + 81 is odd, so the first assignment supplies the result.
                if (i % 2 != 0) {
                    videoReady = ((VideoAdController) this.callbackRef.get()).isVideoReady();
                } else {
                    videoReady = ((VideoAdController) this.callbackRef.get()).isVideoReady();
                    int zero = 22 / 0;
                }
                return videoReady;
            }
            int i = evenCounter + 3;
            oddCounter = i % 128;
            int i1 = i % 2;
        }
        return false;
    }

    @JavascriptInterface
    public final void loadVideo() {
        // instanceof already fails on null. loadVideo returns nothing, so the page gets no sign of
        // whether a controller was present.
        if (this.callbackRef.get() != null && this.callbackRef.get() instanceof VideoAdController) {
            int i = oddCounter + 75;
            evenCounter = i % 128;
            int i1 = i % 2;
            ((VideoAdController) this.callbackRef.get()).loadVideo();
        }
        int i2 = evenCounter + 5;
        oddCounter = i2 % 128;
        // evenCounter + 5 is odd, so the method returns here.
        if (i2 % 2 != 0) {
            return;
        }
        Object[] nothing = null;
        int size = nothing.length;
    }

    @JavascriptInterface
    public final String getInitConfig() {
        // The lookup key is decoded on every call and interned, so equal keys share one String
        // instance. The stored value is cast to InitConfig.
        InitConfig initConfig = (InitConfig) AdConfigStore.getStore().get(decode(null, 127, null, "").intern());
        if (initConfig != null) {
            return initConfig.toJson();
        }
        int i = oddCounter + 51;
        int i1 = evenCounter = i % 128;
        int i2 = i % 2;
        int i3 = i1 + 125;
        oddCounter = i3 % 128;
        if (i3 % 2 != 0) {
            // Returning "{}" gives the page an empty JSON object rather than null when no config
            // is stored.
            return "{}";
        }
        Object[] nothing = null;
        int size = nothing.length;
        return "{}";
    }

    @JavascriptInterface
    public final String getPlacement() {
        InitConfig initConfig = (InitConfig) AdConfigStore.getStore().get(decode(null, 127, null, "").intern());
        if (initConfig != null) {
            // Falls back to "{}" when the placement map is missing or has no entry for this
            // instance's placementId.
            Map<String, Placement> placements = initConfig.getPlacements();
            if (placements != null && placements.containsKey(this.placementId)) {
                String json = placements.get(this.placementId).toJson();
                int i = evenCounter + 105;
                oddCounter = i % 128;
                if (i % 2 != 0) {
                    return json;
                }
                Object[] nothing = null;
                int size = nothing.length;
                return json;
            }
            return "{}";
        }
        int i2 = oddCounter + 111;
        evenCounter = i2 % 128;
        int i3 = i2 % 2;
        return "{}";
    }

    @JavascriptInterface
    public final String getScene() {
        // The scene is stored under the placement id plus "_scene"; for example, placement "p1"
        // reads key "p1_scene". getAs returns the value typed as SceneConfig.
        SceneConfig sceneConfig = AdConfigStore.getStore().getAs(this.placementId + "_scene", SceneConfig.class);
        if (sceneConfig == null) {
            int i = evenCounter + 9;
            oddCounter = i % 128;
            if (i % 2 != 0) {
                return "{}";
            }
            Object[] nothing = null;
            int size = nothing.length;
            return "{}";
        }
        int i1 = evenCounter + 101;
        oddCounter = i1 % 128;
        int i2 = i1 % 2;
        return sceneConfig.toJson();
    }

    @JavascriptInterface
    public final String getCampaign() {
        int i = oddCounter;
        int i1 = i + 79;
        evenCounter = i1 % 128;
        // oddCounter + 79 is even, so this branch returns campaign.
        if (i1 % 2 == 0) {
            String value = campaign;
            i += 29;
            evenCounter = i % 128;
            int i2 = i % 2;
            return value;
        }
        Object[] nothing = null;
        int size = nothing.length;
        return campaign;
    }

    @JavascriptInterface
    public final String getPlacementId() {
        int i = evenCounter;
        int i1 = i + 119;
        oddCounter = i1 % 128;
        String value;
        // evenCounter + 119 is odd, so the else branch sets value.
        if (i1 % 2 == 0) {
            value = placementId;
            int zero = 18 / 0;
        } else {
            value = placementId;
        }
        i += 97;
        oddCounter = i % 128;
        int i2 = i % 2;
        return value;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check runs and the original throwable, checked
        // or not, leaves the caller unwrapped. The RuntimeException return type only lets callers
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
