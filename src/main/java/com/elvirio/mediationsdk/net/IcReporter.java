/*
 * Sends an event report for an ad type and id as a POST to an events URL built from the stored
 * init config. The config is looked up in AdConfigStore under a key that build produces from the
 * DATA table. When the config, its events or the built URL is missing, nothing is sent. Any
 * exception is logged and passed to ExceptionReporter instead of reaching the caller.
 */
package com.elvirio.mediationsdk.net;

import android.text.TextUtils;
import ads.core.helper.DevLog;
import ads.core.helper.SdkContext;
import com.elvirio.mediationsdk.utils.model.InitConfig;

public final class IcReporter {

    // Encoded string table and its key
    private static final char[] DATA = new char[]{ };
    private static final long XOR_CONST = -1938747668353074884L;
    private static int phase = 0;
    private static int step = 1;

    /**
     * Each output char is DATA[offset+i] XORed with i times XOR_CONST and with pass, cut to its
     * low 16 bits; at i = 0 only the table char and pass contribute.
     */
    private static String build(char pass, int offset, int length) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            int base = phase;
            step = (base + 89) % 128;
            out[i] = (char) (DATA[offset + i] ^ (i * XOR_CONST) ^ pass);
            step = (base + 45) % 128;
        }
        return new String(out);
    }

    public static void uploadReport(String adType, String id) {
        try {
            InitConfig initConfig = (InitConfig) AdConfigStore.getInstance().get(build('\ubcfc', 0, 6).intern());
            if ((initConfig != null ? (char)0 : (char)1) != 1) {
                int x = phase + 49;
                step = x % 128;
                if (x % 2 == 0) {
                    initConfig.getEvents();
                    throw null;
                }
                if (initConfig.getEvents() != null) {
                    String urlStr = QueryBuilder.build(initConfig.getEvents());
                    // An empty or null URL ends the call without a request.
                    if ((TextUtils.isEmpty(urlStr) ? (char)1 : (char)0) != 1) {
                        HttpHeaders headers = RequestHeaders.create();
                        // The request uses a 30 s connect timeout and a 60 s read timeout, and
                        // perform runs with the SDK's context.
                        new HttpClient.HttpRequestBuilder()
                                .method(HttpClient.HttpMethod.POST).url(urlStr).headers(headers)
                                .body(new ReportBody(QueryBuilder.create(2, adType, id), (byte) 0))
                                .connectTimeout(30000).readTimeout(60000)
                                .build()
                                .perform(SdkContext.getContext());
                        return;
                    }
                    return;
                }
            }
            int y = step + 19;
            phase = y % 128;
        } catch (Exception e) {
            DevLog.logErrorWithThrowable("icReport error ", e);
            ExceptionReporter.reportAsync(e);
        }
    }
}
