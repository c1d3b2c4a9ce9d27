package com.elvirio.mediationsdk.net;

import ads.core.helper.AesGcmCipher;
import ads.core.helper.MainThreadExecutor;
import ads.core.helper.SdkContext;
import com.elvirio.mediationsdk.utils.model.InitConfig;

import android.text.TextUtils;

import java.nio.charset.Charset;

import org.json.JSONObject;

public final class VideoRequestHelper {

    // Subtracted from every char while decoding strings.
    private static int charShift = 20;
    // Opaque branch counters; they only steer the trap checks.
    private static int branchState;
    private static int branchSeed = 1;

    public static void sendPlayRequest(PlacementInfo placementInfo, String pToken,
                                       HttpClient.ResponseCallback callback) {
        branchSeed = (branchState + 29) % 128;
        InitConfig adConfig = (InitConfig) AdConfigStore.getInstance()
            .get(decode(119, 2, true, "\f\uffe0\u0004\u0006\u0003\u000b", 6).intern());
        if (adConfig != null) {
            int check = branchSeed + 89;
            branchState = check % 128;
            if (check % 2 != 0) {
                // Integrity trap: always throws.
                TextUtils.isEmpty(adConfig.getBaseUrl());
                throw new NullPointerException();
            }
            if (TextUtils.isEmpty(adConfig.getBaseUrl()) ? false : true) {
                StringBuilder sb = new StringBuilder();
                sb.append(adConfig.getBaseUrl());
                StringBuilder append = sb.append(
                    "/a/pl/v2?"
                        .concat(new QueryBuilder().append("plat", "1")
                            .append("sdkv", "6.6.3.1")
                            .build()));
                String url = append.toString();
                byte[] body = buildRequestBody(placementInfo, pToken);
                if ((body != null ? '\b' : '\005') == '\b') {
                    AdvertisingIdHelper requestData = new AdvertisingIdHelper(body, (byte) 0);
                    HttpHeaders headers = RequestHeaders.create();
                    new HttpClient.HttpRequestBuilder().method(HttpClient.HttpMethod.POST)
                        .url(url)
                        .body(requestData)
                        .headers(headers)
                        .connectTimeout(30000)
                        .readTimeout(60000)
                        .callback(callback)
                        .perform(SdkContext.getContext());
                    return;
                }
                callback.onRequestFailed("build request data error");
                return;
            }
        }
        callback.onRequestFailed("empty Url");
    }


    private static byte[] buildRequestBody(PlacementInfo placementInfo, String pToken) {
        JSONObject param;
        try {
            param = QueryBuilder.createBaseJson();
            param.put("pid", placementInfo.getPlacementId());
            param.put("token", pToken);
            if (placementInfo.getWidth() != 0) {
                branchState = (branchSeed + 111) % 128;
                param.put("width", placementInfo.getWidth());
            }
            if (placementInfo.getHeight() != 0) {
                param.put("height", placementInfo.getHeight());
                branchSeed = (branchState + 71) % 128;
            }
            return AesGcmCipher.encrypt(MainThreadExecutor.compress(param.toString().getBytes(Charset.forName("UTF-8"))));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes an obfuscated string: shifts each char, then optionally rotates and reverses the result.
    private static String decode(int clearMax, int cipherPrefix, boolean reverse, String password, int salt) {
        int seed = branchSeed;
        branchState = (seed + 21) % 128;
        char[] pas = null;
        if (password != null) {
            seed += 7;
            branchState = seed % 128;
            pas = password.toCharArray();
            if (seed % 2 != 0) {
                // Integrity trap: throws ArithmeticException.
                int trap = 35 / 0;
            }
        }
        char[] rebuildPas = new char[salt];
        int i = 0;
        for (; (i<salt ? 62 : 67) != 67; i++) {
            rebuildPas[i]=(char) (pas[i] + clearMax);
            rebuildPas[i]=(char) (rebuildPas[i] - charShift);
        }
        if ((((cipherPrefix)> 0 ?17:61)!=61)){
            char[] charSequences = new char[salt];
            System.arraycopy(rebuildPas, 0, charSequences, 0, salt);
            int start = salt - cipherPrefix;
            System.arraycopy(charSequences, 0, rebuildPas, start, cipherPrefix);
            System.arraycopy(charSequences, cipherPrefix, rebuildPas, 0, start);
        }
        if (reverse){
            branchState = (branchSeed + 55) % 128;
            char[] revs = new char[salt];
            for (int r = 0; r < salt; r++) {
                branchState = (branchSeed + 19) % 128;
                revs[r] = rebuildPas[(salt - r) - 1];
            }
            rebuildPas = revs;
        }
        return new String(rebuildPas);
    }
}
