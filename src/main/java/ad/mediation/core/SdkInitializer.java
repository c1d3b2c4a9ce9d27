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
import ads.core.helper.TaskExecutor;
import ads.core.helper.WebViewChecker;
import app.util.error.AdError;

import com.elvirio.mediationsdk.net.OooO00o_2;
import com.elvirio.mediationsdk.net.Oooo0;
import com.elvirio.mediationsdk.net.o0000oo;
import com.elvirio.mediationsdk.net.o000O000;
import com.elvirio.mediationsdk.net.o00O0OO0;
import com.elvirio.mediationsdk.net.o00OO00O;
import com.elvirio.mediationsdk.net.o00Oo00;
import com.elvirio.mediationsdk.net.o0O00;
import com.elvirio.mediationsdk.net.o0O00000;
import com.elvirio.mediationsdk.net.o0O000O;
import com.elvirio.mediationsdk.net.o0O0OO0;
import com.elvirio.mediationsdk.net.o0oOO;
import com.elvirio.mediationsdk.net.o0oOo0O0;
import com.elvirio.mediationsdk.net.oOO00O;
import com.elvirio.mediationsdk.utils.model.OooO0OO_2;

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
        if (encoded != null) {
            int tmp1 = opCounter + 67;
            opIndex = tmp1 % 128;
            data = encoded.toCharArray();
        }
        char[] unshuffled = o0O0OO0.OooO00o(xorKey, data);
        for (int i = 4; i < unshuffled.length; i++) {
            unshuffled[i] = (char) (unshuffled[i] ^ unshuffled[i % 4] ^ (i - 4) * xorKey);
            int tmp2 = opCounter + 83;
            opIndex = tmp2 % 128;
        }
        return new String(unshuffled, 4, unshuffled.length - 4);
    }


    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private static AtomicBoolean initializing = new AtomicBoolean(false);

    private static InitCallback initCallback;

    private static long initStartTime;

    public static void init(Activity activity, String url, InitCallback initCallback) {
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

        initializing.set(true);
        initStartTime = System.currentTimeMillis();
        SdkInitializer.initCallback = initCallback;

        SdkContext.init(activity);
        ActivityTracker.getInstance().track(activity);
        o0oOO.OooOO0().OooO0Oo(SdkContext.getContext());
        o0O000O.OooO00o();
        o0oOo0O0.OooOOO().OooO0OO(SdkContext.getContext());
        o0oOO.OooOO0().OooO0OO("AppKey", url);
        o0oOO.OooOO0().OooO0OO("afid", DeviceInfo.getAfid(activity));
        o0oOo0O0.OooOOO().OooO0oO(100);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            startAsyncInit(activity, url);
        } else {
            MainThreadExecutor.post(new ActivityInitTask(activity, url));
            int tmp2 = opIndex + 101;
            opCounter = tmp2 % 128;
        }
    }

    static void reInit(Activity activity, final InitCallback callback) {
        int tmp = opCounter + 11;
        opIndex = tmp % 128;
        if (o0oOO.OooOO0().OooOO0O("AppKey")) {
            SdkInitializer.init(activity, (String) o0oOO.OooOO0().OooO0o0("AppKey"),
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
            callback.onError(new AdError(211, "not init", 3));
        }

    }

    static void startAsyncInit(Activity activity, String url) {
        int tmp = opCounter + 3;
        opIndex = tmp % 128;
        if (!WebViewChecker.isWebViewAvailable(activity)) {
            AdError error = new AdError(111, "Init Invalid Request", 6);
            DevLog.logError(error.toString() + ", init failed because webview unsupport");
            SdkLogger.getInstance().error("Init Failed: " + error);
            MainThreadExecutor.post(new InitErrorTask(error));
            return;
        }
        TaskExecutor.execute(new AsyncInitTask(url));
        int tmp_a = opIndex + 113;
        opCounter = tmp_a % 128;
    }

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

    static final class AsyncInitTask implements Runnable {

        private String url;

        private AsyncInitTask(String url) {
            this.url = url;
        }

        @Override
        public final void run() {
            try {
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                o0oOO.OooOO0().OooO0oo(o0O00.OooO(SdkContext.getContext()));
                AdError error = SdkInitChecker.checkInitRequest(activity, url);
                if (error != null) {
                    SdkLogger.getInstance().error("Init Failed: " + error);
                    MainThreadExecutor.post(new InitErrorTask(error));
                    return;
                }
                DevLog.logDebug(decryptString("").intern());
                o00O0OO0.OooO0O0_2 callback = new InitResponseHandler(url);
                String body = o000O000.OooOO0(url);
                if (TextUtils.isEmpty(body)) {
                    int tmp = opIndex + 9;
                    opCounter = tmp % 128;
                    callback.OooOOOo("empty Url");
                    int tmp2 = opCounter + 3;
                    opIndex = tmp2 % 128;
                } else {
                    oOO00O headers = o0000oo.OooO00o();
                    new o00O0OO0.OooO0OO_2()
                            .OooOOOo(o00O0OO0.OooO00o_2.POST)
                            .OooOOo0(body)
                            .OooOO0O(headers)
                            .OooO0O0(new o0O00000(o000O000.OooO0oO(
                                    ActivityTracker.Holder.getInstance()), (byte) 0))
                            .OooOOOO(30000)
                            .OooO0oo(60000)
                            .OooO00o()
                            .OooO0o(callback)
                            .OooOOO0(SdkContext.getContext());
                }
            } catch (Exception e) {
                DevLog.logDebugWithThrowable("initOnAsyncThread  exception : ", e);
                o00Oo00.OooO0o().OooO0O0(e);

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
    static final class InitResponseHandler implements o00O0OO0.OooO0O0_2 {

        private static boolean useMappedIndex = true;
        private static int opCounter = 1;
        private static boolean useForwardIndex = true;
        private static int opSeq = 0;
        private static int cipherShift = 195;
        private static char[] charTable = { };

        private String url;

        InitResponseHandler(String url) {
            this.url = url;
        }

        /**
         * Decodes an obfuscated string constant through the lookup table.
         */
        private static String decodeString(int keyOffset, String cipherBytes, int[] mappedCodes,
                String cipherStr) {
            byte[] cipherArr = null;
            if (cipherStr != null) {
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
        public final void OooOO0O(o00OO00O response) {
            try {
                if (response.OooOO0o() == 200) {
                    byte[] rawResponse = Oooo0.OooO0oO(response);
                    byte[] decryptedResponse = AesGcmCipher.decrypt(rawResponse);
                    byte[] decompressedResponse = MainThreadExecutor.decompress(decryptedResponse);
                    String res = new String(decompressedResponse, Charset.forName("UTF-8"));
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
                    OooO0OO_2 mConfig = Oooo0.OooO0oo(res);
                    if (mConfig == null) {
                        AdError error = new AdError(131, "Init Server Error", 1);
                        DevLog.logError(error.toString() + decodeString(127, null, null,
                                "").intern());
                        SdkLogger.getInstance().error("Init Failed: " + error);
                        MainThreadExecutor.post(new InitErrorTask(error));
                        return;
                    }
                    DevLog.logDebug(decodeString(127, null, null,
                            "").intern());
                    o0oOO.OooOO0().OooO0OO(decodeString(127, null, null, "").intern(), mConfig);
                    o0oOO.OooOO0().OooO0OO(decodeString(127, null, null, "").intern(), res);

                    if (!OooO00o_2.OooO00o()) {

                        OooO00o_2.OooO0O0(url, res);

                        int tmp_a = opSeq + 81;
                        opCounter = tmp_a % 128;
                    }

                    ConfigStore.getInstance().save(SdkContext.getContext(), mConfig);
                    SdkLogger.getInstance().debug("Init Success");
                    MainThreadExecutor.post(new InitSuccessTask());
                    try {
                        DevLog.init(SdkContext.getContext(), mConfig.OooO0Oo() == 1);
                        DeviceInfo.collect();
                        o0oOo0O0.OooOOO().OooO0o0(mConfig.OooOOO());
                        o00Oo00.OooO0o().OooO0OO(mConfig.OooO0O0());
                        o00Oo00.OooO0o().OooO0o0(mConfig.OooOOOO(), url);
                    } catch (Exception e) {
                        DevLog.logDebugWithThrowable(decryptString("").intern(), e);
                        o00Oo00.OooO0o().OooO0O0(e);
                    }
                } else {
                    AdError error = new AdError(131, "Init Server Error", 1);
                    DevLog.logError(error.toString() + decodeString(127, null, null,
                            "").intern() + response.OooOO0o());
                    SdkLogger.getInstance().error("Init Failed: " + error);
                    MainThreadExecutor.post(new InitErrorTask(error));
                }
            } catch (Exception e) {
                o00Oo00.OooO0o().OooO0O0(e);

                AdError error = new AdError(131, "Init Server Error", 10);
                DevLog.logError(error.toString() + decodeString(127, null, null,
                        "").intern() + e);
                SdkLogger.getInstance().error("Init Failed: " + error);
                MainThreadExecutor.post(new InitErrorTask(error));
            } finally {
                if (response != null) {
                    try {
                        response.close();
                    } catch (Exception e) {
                        DevLog.logDebugWithThrowable("IOUtil", e);
                        o00Oo00.OooO0o().OooO0O0(e);
                    }
                }
            }
        }

        @Override
        public final void OooOOOo(String error) {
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

        @Override
        public final void run() {
            DevLog.logDebug("Adt init Success ");
            initialized.set(true);
            initializing.set(false);
            if (initCallback != null) {
                initCallback.onSuccess();
            }
            reportEvent(101, null);
        }
    }

    /**
     * Runnable that reports initialization error.
     */
    static final class InitErrorTask implements Runnable {

        private AdError error;

        InitErrorTask(AdError error) {
            this.error = error;
        }

        @Override
        public final void run() {
            DevLog.logDebug("Adt init error  " + error);
            initialized.set(false);
            initializing.set(false);
            if (initCallback != null) {
                initCallback.onError(error);
            }
            reportEvent(104, error);
        }
    }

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
            JsonUtil.put(paramsJson, "duration",
                    (int) (System.currentTimeMillis() - initStartTime) / 1000);
        }
        o0oOo0O0.OooOOO().OooOO0(eventId, paramsJson);
    }
}
