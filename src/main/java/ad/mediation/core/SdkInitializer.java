/*
 * Runs the SDK's one-time startup: init records the activity, app key and callback, then moves to
 * the main thread, checks WebView support and hands AsyncInitTask to TaskScheduler. AsyncInitTask
 * validates the request and POSTs to the init URL, and InitResponseHandler decrypts, decompresses
 * and parses the reply into an InitConfig that it stores and persists. Every outcome ends by
 * posting InitSuccessTask or InitErrorTask to the main thread, and those tasks alone clear the
 * initializing flag, notify the static callback and report an event. The initialized and
 * initializing flags plus the static callback and start time are state shared across all these
 * steps.
 */
package ad.mediation.core;

import ad.mediation.sdk.InitCallback;
import app.model.ConfigStore;
import ads.core.helper.ActivityTracker;
import ads.core.helper.AesGcmCipher;
import ads.core.helper.DevLog;
import ads.core.helper.DeviceInfo;
import ads.core.helper.JsonUtil;
import ads.core.helper.MainThreadExecutor;
import ads.core.helper.SdkContext;
import ads.core.helper.SdkInitChecker;
import ad.mediation.sdk.helper.SdkLogger;
import ads.core.helper.TaskScheduler;
import ads.core.helper.WebViewChecker;
import app.util.error.AdError;

import com.elvirio.mediationsdk.net.AdConfigStore;
import com.elvirio.mediationsdk.net.CharShuffler;
import com.elvirio.mediationsdk.net.ConfigParser;
import com.elvirio.mediationsdk.net.EventManager;
import com.elvirio.mediationsdk.net.ExceptionReporter;
import com.elvirio.mediationsdk.net.GzipCodec;
import com.elvirio.mediationsdk.net.HttpClient;
import com.elvirio.mediationsdk.net.HttpHeaders;
import com.elvirio.mediationsdk.net.HttpResponse;
import com.elvirio.mediationsdk.net.InitConfigCache;
import com.elvirio.mediationsdk.net.InitRequest;
import com.elvirio.mediationsdk.net.ReportBody;
import com.elvirio.mediationsdk.net.RequestHeaders;
import com.elvirio.mediationsdk.utils.model.InitConfig;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Core SDK Initializer.
 *
 * <p>Handles SDK initialization lifecycle: activity tracking setup, config
 * retrieval and event reporting.</p>
 */
public final class SdkInitializer {

    static int opCounter;
    static int opIndex = 1;
    /**
     * Key shared by decryptString and CharShuffler, assigned in the static initializer so it is
     * set before any decode runs.
     */
    private static long xorKey;

    static {
        initXorKey();
        int tmp = opCounter + 7;
        opIndex = tmp % 128;
        int tmp2 = tmp % 2;
    }

    static void initXorKey() {
        xorKey = 1096162228306408495L;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decryptString(String encoded) {
        int tmp = opCounter + 89;
        opIndex = tmp % 128;
        char[] data = null;
        // A null input leaves data null, and that null goes straight to CharShuffler.
        if (encoded != null) {
            int tmp1 = opCounter + 67;
            opIndex = tmp1 % 128;
            data = encoded.toCharArray();
        }
        char[] unshuffled = CharShuffler.shuffle(xorKey, data);
        // Indices 0 to 3 are never rewritten here, so each later char is XORed with one of those
        // four (i % 4) and with (i - 4) * xorKey cut down to 16 bits.
        for (int i = 4; i < unshuffled.length; i++) {
            unshuffled[i] = (char) (unshuffled[i] ^ unshuffled[i % 4] ^ (i - 4) * xorKey);
            int tmp2 = opCounter + 83;
            opIndex = tmp2 % 128;
        }
        // The four leading chars are dropped from the result, and an array shorter than four gives
        // an empty string.
        return unshuffled.length < 4 ? "" : new String(unshuffled, 4, unshuffled.length - 4);
    }


    /**
     * Set to true only by InitSuccessTask and to false by InitErrorTask; once true, init returns
     * at once.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Set when init passes its checks and cleared only when a success or error task runs, so a
     * second init while a request is pending is ignored.
     */
    private static AtomicBoolean initializing = new AtomicBoolean(false);

    /**
     * Static rather than per call, so the latest init that got past its checks decides which
     * callback the result tasks notify.
     */
    private static InitCallback initCallback;

    /**
     * Zero until the first init gets past its checks, and reportEvent adds a duration only when it
     * is nonzero.
     */
    private static long initStartTime;

    /**
     * Public entry point, returning silently when init is already done or under way; a null
     * activity fails through InitErrorTask without setting any state.
     */
    public static void init(Activity activity, String appKey, InitCallback initCallback) {
        if (initialized.get()) {
            return;
        }
        if (initializing.get()) {
            int tmp4a = opCounter + 15;
            opIndex = tmp4a % 128;
            return;
        }
        if (activity == null) {
            AdError error = new AdError(111, "Init Invalid Request", 5);
            DevLog.logError(error.toString() + ", init failed because activity is null");
            SdkLogger.getInstance().error("Init Failed: " + error);
            MainThreadExecutor.post(new InitErrorTask(error));
            return;
        }

        // Raised before the setup calls below, so a nested or repeated call returns at the
        // initializing check.
        initializing.set(true);
        initStartTime = System.currentTimeMillis();
        SdkInitializer.initCallback = initCallback;

        // SdkContext must be set first, because the two store inits right after it read
        // SdkContext.getContext().
        SdkContext.init(activity);
        ActivityTracker.getInstance().track(activity);
        AdConfigStore.getInstance().init(SdkContext.getContext());
        EventManager.getInstance().init(SdkContext.getContext());
        // The stored AppKey is what reInit later reads back.
        AdConfigStore.getInstance().put("AppKey", appKey);
        AdConfigStore.getInstance().put("afid", DeviceInfo.getAfid(activity));
        // Event 100 is reported before the network request starts.
        EventManager.getInstance().report(100);
        // WebView checking and scheduling must start on the main thread; from any other thread the
        // same work is posted there through ActivityInitTask.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            startAsyncInit(activity, appKey);
        } else {
            MainThreadExecutor.post(new ActivityInitTask(activity, appKey));
            int tmp2 = opIndex + 101;
            opCounter = tmp2 % 128;
        }
    }

    /**
     * Re-runs init with the app key saved by an earlier init, wrapping the caller's callback so
     * success is also logged.
     */
    static void reInit(Activity activity, final InitCallback callback) {
        int tmp = opCounter + 11;
        opIndex = tmp % 128;
        if (AdConfigStore.getInstance().contains("AppKey")) {
            SdkInitializer.init(activity, (String) AdConfigStore.getInstance().get("AppKey"),
                    new InitCallback() {

                        @Override
                        public final void onSuccess() {
                            DevLog.logDebug("reInitSDK success");
                            callback.onSuccess();
                        }

                        @Override
                        public final void onError(AdError error) {
                            callback.onError(error);
                        }
                    });
            int tmp3 = opIndex + 3;
            opCounter = tmp3 % 128;
        } else {
            // With no saved key, the error goes straight to the caller on the current thread, not
            // through InitErrorTask, so neither flag changes and no event is reported.
            callback.onError(new AdError(211, "not init", 3));
        }

    }

    /**
     * Reached on the main thread, either directly from init or through ActivityInitTask.
     */
    static void startAsyncInit(Activity activity, String appKey) {
        int tmp = opCounter + 3;
        opIndex = tmp % 128;
        // Fails through InitErrorTask when WebView is not available, which clears initializing so
        // init can be called again.
        if (!WebViewChecker.isWebViewAvailable(activity)) {
            AdError error = new AdError(111, "Init Invalid Request", 6);
            DevLog.logError(error.toString() + ", init failed because webview unsupport");
            SdkLogger.getInstance().error("Init Failed: " + error);
            MainThreadExecutor.post(new InitErrorTask(error));
            return;
        }
        // The network part runs in AsyncInitTask, using the app key passed down from init.
        TaskScheduler.execute(new AsyncInitTask(appKey));
        int tmp_a = opIndex + 113;
        opCounter = tmp_a % 128;
    }

    /**
     * Reads the flag set by InitSuccessTask; it stays false while a request is in flight.
     */
    public static boolean isInitialized() {
        int tmp = opIndex + 103;
        opCounter = tmp % 128;
        boolean result = initialized.get();
        int tmp2 = opIndex + 99;
        opCounter = tmp2 % 128;
        return result;
    }

    static boolean isInitializing() {
        int tmp5 = opCounter + 29;
        opIndex = tmp5 % 128;
        boolean result = initializing.get();
        int tmp6 = opIndex + 75;
        opCounter = tmp6 % 128;
        return result;
    }

    /**
     * Validates the request and starts the HTTP call; any exception in that work becomes error 151
     * through InitErrorTask so the flags are reset.
     */
    static final class AsyncInitTask implements Runnable {

        private String appKey;

        private AsyncInitTask(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public final void run() {
            try {
                // The activity comes from ActivityTracker's top activity, not from the one given
                // to init, which may have changed since.
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                // A non-null result means the request is rejected, and that error is passed on
                // unchanged.
                AdError error = SdkInitChecker.checkInitRequest(activity, appKey);
                if (error != null) {
                    SdkLogger.getInstance().error("Init Failed: " + error);
                    MainThreadExecutor.post(new InitErrorTask(error));
                    return;
                }
                DevLog.logDebug(decryptString("").intern());
                HttpClient.ResponseCallback callback = new InitResponseHandler(appKey);
                String initUrl = InitRequest.buildUrl(appKey);
                // An empty URL goes to the same handler's failure path, so it ends the same way as
                // a network failure.
                if (TextUtils.isEmpty(initUrl)) {
                    int tmp = opIndex + 9;
                    opCounter = tmp % 128;
                    callback.onRequestFailed("empty Url");
                    int tmp2 = opCounter + 3;
                    opIndex = tmp2 % 128;
                } else {
                    HttpHeaders headers = RequestHeaders.create();
                    // POST with a 30 s connect and 60 s read timeout; InitResponseHandler receives
                    // the reply or the failure.
                    new HttpClient.HttpRequestBuilder()
                            .method(HttpClient.HttpMethod.POST)
                            .url(initUrl)
                            .headers(headers)
                            .body(new ReportBody(InitRequest.buildBody(
                                    ActivityTracker.Holder.getInstance()), (byte) 0))
                            .connectTimeout(30000)
                            .readTimeout(60000)
                            .build()
                            .callback(callback)
                            .perform(SdkContext.getContext());
                }
            } catch (Exception e) {
                DevLog.logDebugWithThrowable("initOnAsyncThread  exception : ", e);
                ExceptionReporter.reportAsync(e);

                AdError error = new AdError(151, "Init Unknown Internal Error", 10);
                DevLog.logError(error.toString() + ", initOnAsyncThread");
                SdkLogger.getInstance().error("Init Failed: " + error);
                MainThreadExecutor.post(new InitErrorTask(error));
            }
        }
    }

    /**
     * HTTP response handler that processes the init API response.
     */
    static final class InitResponseHandler implements HttpClient.ResponseCallback {

        /**
         * Static flags choosing which of decodeString's three paths runs; only the first is tested
         * before the others.
         */
        private static boolean useMappedIndex = true;
        private static int opCounter = 1;
        private static boolean useForwardIndex = true;
        private static int opSeq = 0;
        /**
         * Subtracted from every table entry that decodeString reads.
         */
        private static int cipherShift = 195;
        private static char[] charTable = { };

        private String appKey;

        InitResponseHandler(String appKey) {
            this.appKey = appKey;
        }

        /**
         * Decodes an obfuscated string constant through the lookup table.
         */
        private static String decodeString(int keyOffset, String cipherBytes, int[] mappedCodes,
                String cipherStr) {
            // Only the first path reads cipherStr; the other paths use cipherBytes or mappedCodes
            // instead.
            byte[] cipherArr = null;
            if (cipherStr != null) {
                // ISO-8859-1 maps each char below 256 to one byte, but Java bytes are signed, so
                // chars from 128 upward give negative values before keyOffset is added.
                cipherArr = cipherStr.getBytes(Charset.forName("ISO-8859-1"));
                int tmpa = opCounter + 101;
                opSeq = tmpa % 128;
            }
            char[] mappedChars = cipherBytes != null ? cipherBytes.toCharArray() : null;
            char[] lookupTable = charTable;
            int salt = cipherShift;
            if (useMappedIndex) {
                int tmp2 = opCounter + 121;
                opSeq = tmp2 % 128;
                char[] result = new char[cipherArr.length];
                for (int k = 0; k < result.length; k++) {
                    // Output is built back to front: result[k] comes from input position length -
                    // 1 - k, so the last input byte gives the first char.
                    result[k] = (char) (lookupTable[cipherArr[result.length - 1 - k]
                            + keyOffset] - salt);
                }
                return new String(result);
            }
            if (useForwardIndex) {
                char[] result = new char[mappedChars.length];
                int tmp3 = opCounter + 5;
                opSeq = tmp3 % 128;
                for (int k = 0; k < result.length; k++) {
                    int tmp_a = opCounter + 23;
                    opSeq = tmp_a % 128;
                    result[k] = (char) (lookupTable[mappedChars[result.length - 1 - k]
                            - keyOffset] - salt);
                }
                return new String(result);
            }
            char[] result = new char[mappedCodes.length];
            for (int k = 0; k < result.length; k++) {
                result[k] = (char) (lookupTable[mappedCodes[result.length - 1 - k]
                        - keyOffset] - salt);
            }
            return new String(result);
        }

        @Override
        public final void onResponse(HttpResponse response) {
            try {
                // Only status 200 is parsed; any other code is reported as error 131 with the code
                // appended to the log.
                if (response.getStatusCode() == 200) {
                    // The body is AES-GCM decrypted, then gunzipped, then read as UTF-8, in the
                    // reverse order from how the server encodes it, so the steps cannot be
                    // reordered.
                    byte[] rawResponse = ConfigParser.getResponseBody(response);
                    byte[] decryptedResponse = AesGcmCipher.decrypt(rawResponse);
                    byte[] decompressedResponse = GzipCodec.decompress(decryptedResponse);
                    String res = new String(decompressedResponse, Charset.forName("UTF-8"));
                    // An empty decoded body fails before parsing.
                    if (TextUtils.isEmpty(res)) {
                        AdError error = new AdError(131, "Init Server Error", 1);
                        DevLog.logError(error.toString() + ", Adt init response data is null: "
                                + res);
                        SdkLogger.getInstance().error("Init Failed: " + error);
                        MainThreadExecutor.post(new InitErrorTask(error));
                        int tmp = opCounter + 79;
                        opSeq = tmp % 128;
                        return;
                    }
                    // A null config means the text did not parse into an InitConfig.
                    InitConfig config = ConfigParser.parseInitResponse(res);
                    if (config == null) {
                        AdError error = new AdError(131, "Init Server Error", 1);
                        DevLog.logError(error.toString() + decodeString(127, null, null,
                                "").intern());
                        SdkLogger.getInstance().error("Init Failed: " + error);
                        MainThreadExecutor.post(new InitErrorTask(error));
                        return;
                    }
                    DevLog.logDebug(decodeString(127, null, null,
                            "").intern());
                    // Both the parsed config and the raw response text are stored in
                    // AdConfigStore.
                    AdConfigStore.getInstance().put(decodeString(127, null, null, "").intern(), config);
                    AdConfigStore.getInstance().put(decodeString(127, null, null, "").intern(), res);

                    // The raw text is saved to InitConfigCache only when nothing is cached yet, so
                    // an existing cache entry is left as it is.
                    if (!InitConfigCache.isCached()) {

                        InitConfigCache.save(appKey, res);

                        int tmp_a = opSeq + 81;
                        opCounter = tmp_a % 128;
                    }

                    // Persisted before InitSuccessTask is posted.
                    ConfigStore.getInstance().save(SdkContext.getContext(), config);
                    SdkLogger.getInstance().debug("Init Success");
                    // Success is posted before the follow-up setup below, so a failure there is
                    // only logged and reported and does not turn the result into an error.
                    MainThreadExecutor.post(new InitSuccessTask());
                    try {
                        // Debug logging is enabled only when the config's debug level is exactly
                        // 1.
                        DevLog.init(SdkContext.getContext(), config.getDebugLevel() == 1);
                        DeviceInfo.collect();
                        EventManager.getInstance().setConfig(config.getEvents());
                        ExceptionReporter.setToken(config.getToken());
                        ExceptionReporter.uploadReports(config.getBaseUrl(), appKey);
                    } catch (Exception e) {
                        DevLog.logDebugWithThrowable(decryptString("").intern(), e);
                        ExceptionReporter.reportAsync(e);
                    }
                } else {
                    AdError error = new AdError(131, "Init Server Error", 1);
                    DevLog.logError(error.toString() + decodeString(127, null, null,
                            "").intern() + response.getStatusCode());
                    SdkLogger.getInstance().error("Init Failed: " + error);
                    MainThreadExecutor.post(new InitErrorTask(error));
                }
            } catch (Exception e) {
                // Any exception in decryption, decompression or parsing ends here as error 131
                // through InitErrorTask.
                ExceptionReporter.reportAsync(e);

                AdError error = new AdError(131, "Init Server Error", 10);
                DevLog.logError(error.toString() + decodeString(127, null, null,
                        "").intern() + e);
                SdkLogger.getInstance().error("Init Failed: " + error);
                MainThreadExecutor.post(new InitErrorTask(error));
            } finally {
                // The response is closed on every path, and a failure to close is only logged and
                // reported.
                if (response != null) {
                    try {
                        response.close();
                    } catch (Exception e) {
                        DevLog.logDebugWithThrowable("IOUtil", e);
                        ExceptionReporter.reportAsync(e);
                    }
                }
            }
        }

        /**
         * Covers network failures and the empty URL case from AsyncInitTask, both reported as
         * error 131.
         */
        @Override
        public final void onRequestFailed(String error) {
            AdError adError = new AdError(131, "Init Server Error", 2);
            DevLog.logDebug(decodeString(127, null, null,
                    "").intern() + adError + ", error:" + error);
            SdkLogger.getInstance().error("Init Failed: " + adError);
            MainThreadExecutor.post(new InitErrorTask(adError));

            int tmp = opCounter + 5;
            opSeq = tmp % 128;
        }
    }

    /**
     * Runnable that reports initialization success.
     */
    static final class InitSuccessTask implements Runnable {

        private InitSuccessTask() {
        }

        /**
         * Runs on the main thread through MainThreadExecutor, so the flags change and the callback
         * is called there.
         */
        @Override
        public final void run() {
            DevLog.logDebug("Adt init Success ");
            // initialized is set before initializing is cleared, so from this thread's own order
            // there is no step where both read false.
            initialized.set(true);
            initializing.set(false);
            if (initCallback != null) {
                initCallback.onSuccess();
            }
            // Event 101 with the duration since init; no message, because error is null.
            reportEvent(101, null);
        }
    }

    /**
     * Runnable that reports initialization error.
     */
    static final class InitErrorTask implements Runnable {

        /**
         * The error passed to the callback and included in the reported event.
         */
        private AdError error;

        InitErrorTask(AdError error) {
            this.error = error;
        }

        @Override
        public final void run() {
            DevLog.logDebug("Adt init error  " + error);
            // Both flags are reset, so a later init or reInit can start a fresh attempt.
            initialized.set(false);
            initializing.set(false);
            if (initCallback != null) {
                initCallback.onError(error);
            }
            // Event 104 carries the error as msg plus the duration.
            reportEvent(104, error);
        }
    }

    /**
     * Builds the event parameters from the error and initStartTime and hands them to EventManager
     * with the given id.
     */
    static void reportEvent(int eventId, AdError error) {
        JSONObject paramsJson = new JSONObject();

        if (error != null) {
            int tmp = opIndex + 7;
            opCounter = tmp % 128;
            JsonUtil.put(paramsJson, "msg", error);
        }
        if (initStartTime != 0) {
            int tmp = opCounter + 17;
            opIndex = tmp % 128;
            // Whole seconds, truncated by int division: a start at 1000 ms and a report at 4500 ms
            // gives (int) 3500 / 1000 = 3.
            JsonUtil.put(paramsJson, "duration",
                    (int) (System.currentTimeMillis() - initStartTime) / 1000);
        }
        EventManager.getInstance().report(eventId, paramsJson);
    }
}
