/*
 * Sends report POST requests for ad placements. report and sendReport take an Instance and return
 * without sending when it is null or when isSupportedType gives true. reportError goes straight to
 * doRequest with -1 for both format and ad type. doRequest reads the base URL from an InitConfig
 * in AdConfigStore, builds the URL and query with QueryBuilder, and sends them with
 * RequestHeaders.create() headers. Failures are logged and passed to ExceptionReporter rather than
 * thrown.
 */
package com.elvirio.mediationsdk.net;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import ads.core.helper.DevLog;
import ads.core.helper.SdkContext;
import com.elvirio.mediationsdk.utils.model.InitConfig;
import com.elvirio.mediationsdk.utils.model.Instance;

public final class ReportSender {
    /**
     * xorDecode mixes this into every char it decodes; only its low 16 bits survive the cast to
     * char.
     */
    private static long key = 5242874209222056063L;

    public static void report(Instance reportInstance, int reason, int instType) {
        // Fixes code at -1 and mode at 0.
        sendReport(reportInstance, -1, reason, instType, 0);
    }


    public static void sendReport(Instance reportInstance, int code, int reason, int instType, int mode) {

        if (reportInstance == null || isSupportedType(instType, reportInstance.getFormat())) {
            return;
        }
        doRequest(reportInstance.getPlacementId(), code, reason, reportInstance.getFormat(), reportInstance.getFormat(), instType, mode);
    }


    public static void reportError(String placementId, int reason, int instType) {
        doRequest(placementId, -1, reason, -1, -1, instType, 0);
    }

    // True when the report is skipped: types 1, 2, 11 and 12 with format 0
    private static boolean isSupportedType(int instType, int format) {
        if (instType != 1 && instType != 2 && instType != 11 && instType != 12) {
            return false;
        }
        return (format == 0);
    }

    private static void doRequest(String placementId, int code, int reason, int adType, int format, int instType, int mode) {
        try {
            InitConfig conf = AdConfigStore.getInstance().getValue(xorDecode("").intern(), InitConfig.class);
            // Nothing is sent when no InitConfig is stored or it has no base URL.
            if (conf == null || TextUtils.isEmpty(conf.getBaseUrl())) {
                return;
            }
            String url = QueryBuilder.buildUrl(conf.getBaseUrl(), instType);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            HttpHeaders header = RequestHeaders.create();
            // placementId must be a decimal int string; otherwise parseInt throws and the catch
            // below handles it.
            String query = QueryBuilder.buildQuery(Integer.parseInt(placementId), code, reason, format, adType, mode);

            // Connect timeout 30 s and read timeout 60 s; the body is the query's UTF-8 bytes.
            new HttpClient.HttpRequestBuilder()
                    .method(HttpClient.HttpMethod.POST)
                    .url(url)
                    .headers(header)
                    .body(new ReportBody(query.getBytes(StandardCharsets.UTF_8), (byte) 0))
                    .connectTimeout(30 * 1000)
                    .readTimeout(60 * 1000)
                    .build()
                    .perform(SdkContext.getContext());
        } catch (Exception e) {
            // Any exception from the config lookup, building or sending ends here, so callers
            // never see it.
            DevLog.logErrorWithThrowable("httpLr error ", e);
            ExceptionReporter.reportAsync(e);
        }
    }

    // Decodes an obfuscated string literal; the first char is the per-string key
    private static String xorDecode(String input) {
        char[] inputChar = input.toCharArray();
        // Empty input gives "" without touching the key.
        if (inputChar.length == 0) {
            return "";
        }
        char keyChar = inputChar[0];
        char[] result = new char[inputChar.length - 1];
        for (int i = 1; i < inputChar.length; i++) {
            // Char i, counting from 1, is XORed with i times keyChar and with key, and the long
            // result is cut to a char.
            result[i - 1] = (char) (inputChar[i] ^ i * keyChar ^ key);
        }
        return new String(result);
    }
}
