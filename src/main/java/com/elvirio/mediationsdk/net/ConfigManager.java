package com.elvirio.mediationsdk.net;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigManager {

    public static ConfigResult fetchSettings() {
        ConfigResult configResult = null;
        try {
            String url = DeviceInfoMap.getString(SdkConfig.API_URL)
                    + decode('\u4a82', 21, 253).intern()
                    + DeviceInfoMap.getString(SdkConfig.APP_KEY);
            AdListener request = new AdListener((byte) 0);
            addHeaders(request);
            JSONObject params = new JSONObject();
            params.put(decode('\uc8e8', 3, 274).intern(), DeviceInfoMap.getString(SdkConfig.DEVICE_ID));
            params.put(decode('\u0000', 3, 277).intern(), DeviceInfoMap.getString(SdkConfig.SDK_VERSION));
            params.put(decode('\uc02d', 1, 19).intern(), System.currentTimeMillis());
            byte[] paramBytes = CipherUtil.encryptBytes(GzipCodec.compress(
                    params.toString().getBytes(StandardCharsets.UTF_8)));
            RequestConfig httpResponse = new HttpRequest().execute(
                    new HttpRequestBuilder()
                            .url(url)
                            .body(paramBytes)
                            .headers(request));
            String plainText = null;
            if (httpResponse.getCode() == 200) {
                plainText = new String(GzipCodec.decompress(
                        CipherUtil.decrypt(httpResponse.getBody())),
                        StandardCharsets.UTF_8);
            } else {
                logResponseError(httpResponse);
            }
            if (!TextUtils.isEmpty(plainText)) {
                sCounterA = (sCounterB + 49) % 128;
                configResult = MediationConfigParser.parseConfigResult(plainText);
            }
        } catch (Exception e) {
            new Thread(new ErrorReporter.ReportTask(e)).start();
            decode('\u6d89', 29, 280).intern();
            DeveloperLog.error();
        }
        sCounterB = (sCounterA + 47) % 128;
        return configResult;
    }

    public static AdConfig fetchConfig() {
        AdConfig adConfig = null;
        try {
            String url = DeviceInfoMap.getString(SdkConfig.API_URL) + decode('\u0000', 8, 435).intern();
            AdListener request = new AdListener((byte) 0);
            addHeaders(request);
            request.set(decode('(', 15, 482).intern(), decode('\ue606', 4, 497).intern());
            RequestConfig httpResponse = new HttpRequest()
                    .prepare()
                    .execute(new HttpRequestBuilder()
                            .url(url)
                            .body(buildSignedParams())
                            .headers(request));
            String plainText = "";
            if (httpResponse.getCode() == 200) {
                plainText = new String(GzipCodec.decompress(httpResponse.getBody()),
                        StandardCharsets.UTF_8);
            } else {
                logResponseError(httpResponse);
            }
            if (!TextUtils.isEmpty(plainText)) {
                sCounterA = (sCounterB + 41) % 128;
                adConfig = MediationConfigParser.parseConfig(plainText);
            }
        } catch (Exception e) {
            new Thread(new ErrorReporter.ReportTask(e)).start();
            decode('\u0000', 29, 443).intern();
            DeveloperLog.error();
            return adConfig;
        }
        sCounterB = (sCounterA + 17) % 128;
        return adConfig;
    }

    // Decodes an entry of the string table; the counter parity selects the decoding path.
    private static String decode(char key1, int lenXor, int offsetXor) {
        int start = sCounterA + 115;
        sCounterB = start % 128;
        char[] data = new char[lenXor];
        int i = start % 2 == 0 ? 1 : 0;
        while (i < lenXor) {
            int j = sCounterA + 3;
            sCounterB = j % 128;
            if (j % 2 != 0) {
                data[i] = (char) (int) (sDecodeTable[offsetXor + i] ^ i * sDecodeKey ^ key1);
                i++;
            } else {
                data[i] = (char) (int) ((sDecodeTable[offsetXor - i] ^ i / sDecodeKey) - key1);
                i += 39;
            }
        }
        return new String(data);
    }

    private static char[] sDecodeTable;
    private static long sDecodeKey;
    // Rolling counters; their parity decides between branches throughout this class.
    private static int sCounterA;
    private static int sCounterB = 1;

    static {
        try {
            String marker = "";
            char[] table = new char[534];
            ByteBuffer.wrap(marker.getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 534);
            sDecodeTable = table;
            sDecodeKey = -6071515613839794749L;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException
    sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public static ArrayList<String> getDeviceTags() {
        ArrayList<String> tags = new ArrayList<>();
        RequestConfig httpResponse;
        try {
            JSONObject params = new JSONObject();
            params.put(decode('\u0000', 12, 76).intern(), Build.MANUFACTURER);
            params.put(decode('\u0000', 5, 88).intern(), Build.BRAND);
            params.put(decode('\u0000', 5, 93).intern(), Build.MODEL);
            params.put(decode('\u6872', 7, 98).intern(), Build.PRODUCT);
            params.put(decode('\udd28', 6, 105).intern(), Build.DEVICE);
            params.put(decode('\u0000', 6, 111).intern(), Build.VERSION.SDK_INT);
            params.put(decode('\u0000', 11, 117).intern(), Build.VERSION.INCREMENTAL);
            byte[] paramBytes = CipherUtil.encrypt(params.toString());
            AdListener request = new AdListener();
            request.set(decode('\u0000', 12, 128).intern(), decode('\u7619', 24, 140).intern());
            request.set(decode('\u930a', 14, 164).intern(), String.valueOf(paramBytes.length));
            httpResponse = new HttpRequest().execute(new HttpRequestBuilder().url(
                            DeviceInfoMap.getValue(SdkConfig.API_URL) + decode('\ucf88', 7, 178).intern())
                    .headers(request)
                    .body(paramBytes));
            DeveloperLog.info();
            if (httpResponse.getBody() == null) {
                return tags;
            }
            if (httpResponse.getBody().length <= 0) {
                return tags;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return tags;
        }
        int counter = sCounterA + 65;
        sCounterB = counter % 128;
        JSONArray array;
        try {
            String tagJson = CipherUtil.decryptToString(httpResponse.getBody());
            if (counter % 2 == 0) {
                decode('\u0000', 82, 28435).intern();
            } else {
                decode('\u0000', 9, 185).intern();
            }
            DeveloperLog.debug();
            if (TextUtils.isEmpty(tagJson)) {
                return tags;
            }
            array = new JSONObject(tagJson).optJSONArray(decode('\u0000', 4, 194).intern());
            if (array == null) {
                return tags;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return tags;
        }
        int i = 0;
        try {
            while (i < array.length()) {
                int step = sCounterA + 107;
                sCounterB = step % 128;
                tags.add(array.optString(i));
                if (step % 2 == 0) {
                    i += 102;
                } else {
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tags;
    }

    private static void addHeaders(AdListener request) {
        sCounterA = (sCounterB + 105) % 128;
        request.add(decode('\u0000', 12, 128).intern(), decode('\u7619', 24, 140).intern());
        sCounterA = (sCounterB + 29) % 128;
    }

    public static void uploadLog() {
        decode('\u0000', 8, 0).intern();
        DeveloperLog.debug();
        try {
            String url = DeviceInfoMap.getValue(SdkConfig.LOG_URL)
                    + decode('\u9f07', 4, 8).intern()
                    + new QueryUtil()
                    .append(decode('\u0000', 1, 12).intern(), decode('\u0000', 1, 13).intern())
                    .append(decode('\u69ba', 4, 14).intern(), DeviceInfoMap.getString(SdkConfig.APP_KEY))
                    .append(decode('\u0000', 1, 18).intern(), DeviceInfoMap.getString(SdkConfig.PACKAGE_NAME))
                    .append(decode('\uc02d', 1, 19).intern(), decode('\u0000', 1, 20).intern())
                    .append(decode('\ucf36', 2, 21).intern(), System.currentTimeMillis())
                    .build();
            String logText = DeviceInfoMap.getString(SdkConfig.DEVICE_ID)
                    + decode('\u0000', 1, 23).intern()
                    + joinBytes(decode('\u0000', 1, 23).intern(), NetworkUtils.ADDRESS_BYTES)
                    + decode('\u0000', 1, 23).intern()
                    + DeviceInfoMap.getInt(SdkConfig.VERSION_CODE)
                    + decode('\u0000', 1, 23).intern()
                    + NetworkUtils.NETWORK_STATE;
            if (logText.contains(decode('\u0000', 1, 13).intern())) {
                decode('\u157b', 12, 24).intern();
                DeveloperLog.debug();
                decode('\u0000', 13, 36).intern();
                DeveloperLog.debug();
                AdListener request = new AdListener((byte) 0);
                request.add(decode('\uf098', 10, 472).intern(),
                        DeviceInfoMap.getString(SdkConfig.LOG_HEADER));
                addHeaders(request);
                RequestConfig httpResponse = new HttpRequest()
                        .prepare()
                        .execute(new HttpRequestBuilder().url(url)
                                .body(GzipCodec.compress(logText.getBytes(StandardCharsets.UTF_8)))
                                .headers(request));
                if (httpResponse.getCode() != 200) {
                    sCounterB = (sCounterA + 25) % 128;
                    logResponseError(httpResponse);
                }
                return;
            }
        } catch (Exception e) {
            new Thread(new ErrorReporter.ReportTask(e)).start();
            decode('\u0000', 27, 49).intern();
            DeveloperLog.warn();
            return;
        }
        int counter = sCounterA + 11;
        sCounterB = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public static ConcurrentLinkedQueue<ParsedRecord> fetchPendingQueue() {
        ConcurrentLinkedQueue<ParsedRecord> result = null;
        try {
            String url = DeviceInfoMap.getString(SdkConfig.API_URL)
                    + decode('\u0000', 13, 393).intern()
                    + DeviceInfoMap.getString(SdkConfig.APP_KEY);
            AdListener request = new AdListener((byte) 0);
            addHeaders(request);
            RequestConfig httpResponse = new HttpRequest().execute(
                    new HttpRequestBuilder().url(url)
                            .body(buildSignedParams())
                            .headers(request));
            String plainText = null;
            if (httpResponse.getCode() == 200) {
                plainText = new String(httpResponse.getBody(), StandardCharsets.UTF_8);
            } else {
                logResponseError(httpResponse);
            }
            if (!TextUtils.isEmpty(plainText)) {
                sCounterA = (sCounterB + 69) % 128;
                result = MediationConfigParser.parseRecordQueue(plainText);
            }
        } catch (Exception e) {
            new Thread(new ErrorReporter.ReportTask(e)).start();
            decode('\u52e1', 29, 406).intern();
            DeveloperLog.error();
        }
        sCounterB = (sCounterA + 119) % 128;
        return result;
    }

    private static byte[] buildSignedParams() throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        sCounterB = (sCounterA + 85) % 128;
        String separator = decode('\u0000', 1, 23).intern();
        byte[] signed = CipherUtil.encrypt(TextUtils.join(separator, new Object[]{
                System.currentTimeMillis(), 1, DeviceInfoMap.getString(SdkConfig.APP_KEY),
                DeviceInfoMap.getString(SdkConfig.DEVICE_ID),
                DeviceInfoMap.getString(SdkConfig.SDK_VERSION),
                NetworkUtils.getNetworkType(DeviceInfoMap.getInstance().getApplication())
        }));
        sCounterA = (sCounterB + 125) % 128;
        return signed;
    }

    public static void postData(String url, String dataParam) {
        decode('\u7a4d', 16, 198).intern();
        DeveloperLog.debug();
        DeveloperLog.debug();
        try {
            byte[] compressed = GzipCodec.compress(dataParam.getBytes(
                    decode('\u398b', 5, 214).intern()));
            byte[] encrypted = CipherUtil.encryptBytes(compressed);
            AdListener request = new AdListener((byte) 0);
            addHeaders(request);
            RequestConfig httpResponse = new HttpRequest()
                    .execute(new HttpRequestBuilder().url(url)
                            .body(encrypted)
                            .headers(request));
            if (httpResponse.getCode() != 200) {
                sCounterA = (sCounterB + 87) % 128;
                logResponseError(httpResponse);
                sCounterB = (sCounterA + 83) % 128;
            }
        } catch (Exception e) {
            new Thread(new ErrorReporter.ReportTask(e)).start();
            decode('\u0000', 34, 219).intern();
            DeveloperLog.warn();
        }
    }

    private static String joinBytes(CharSequence separator, byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (byte value : bytes) {
            int counter = sCounterB;
            sCounterA = (counter + 95) % 128;
            if (first) {
                sCounterA = (counter + 15) % 128;
                first = false;
            } else {
                sb.append(separator);
            }
            sb.append(value);
            sCounterA = (sCounterB + 19) % 128;
        }
        return sb.toString();
    }

    public static void reportEvent(AdInfo adInfo, UrlLoader urlLoader) {
        try {
            String url = DeviceInfoMap.getString(SdkConfig.API_URL) + decode('\u8d68', 4, 309).intern();
            AdListener request = new AdListener((byte) 0);
            addHeaders(request);
            JSONObject logParams = new JSONObject();
            logParams.put(decode('\uaefd', 1, 313).intern(), adInfo.getId());
            logParams.put(decode('\u0000', 2, 314).intern(), adInfo.getName());
            logParams.put(decode('\u0000', 5, 316).intern(), urlLoader.getResponse().getCode());
            logParams.put(decode('\u0000', 4, 321).intern(), urlLoader.getResponse().getMessage());
            logParams.put(decode('\uc02d', 1, 19).intern(), System.currentTimeMillis());
            AdListener responseHeaders = urlLoader.getResponse().getHeaders();
            if (responseHeaders != null) {
                sCounterB = (sCounterA + 1) % 128;
                logParams.put(decode('\u1789', 2, 325).intern(), responseHeaders.toJson());
                sCounterB = (sCounterA + 39) % 128;
            }
            String respBase64 = Base64.encodeToString(urlLoader.getResponse().getBody(),
                    Base64.DEFAULT);
            boolean withRequestInfo = true;
            if (adInfo.getType() != 1) {
                int counter = sCounterA + 95;
                sCounterB = counter % 128;
                withRequestInfo = counter % 2 == 0 ? adInfo.getType() == 2 : adInfo.getType() == 3;
            }
            if (withRequestInfo) {
                String payload = urlLoader.getResponse().getRequestInfo().toString() + respBase64;
                logParams.put(decode('\u0000', 1, 327).intern(), payload);
            } else {
                logParams.put(decode('\u0000', 1, 327).intern(), respBase64);
            }
            byte[] compressed = GzipCodec.compress(logParams.toString().getBytes(
                    StandardCharsets.UTF_8));
            byte[] encrypted = CipherUtil.encryptBytes(compressed);
            RequestConfig httpResponse = new HttpRequest().execute(new HttpRequestBuilder().url(url)
                    .body(encrypted)
                    .headers(request));
            if (httpResponse.getCode() != 200) {
                logResponseError(httpResponse);
                return;
            }
            decode('\u0000', 28, 328).intern();
            DeveloperLog.debug();
        } catch (Exception e) {
            new Thread(new ErrorReporter.ReportTask(e)).start();
            decode('\u0000', 37, 356).intern();
            DeveloperLog.error();
        }
    }

    public static void reportEventResponse(RequestConfig httpResponse, AdInfo adInfo) {
        try {
            String url = DeviceInfoMap.getString(SdkConfig.API_URL) + decode('\u8d68', 4, 309).intern();
            AdListener request = new AdListener((byte) 0);
            addHeaders(request);
            JSONObject logParams = new JSONObject();
            logParams.put(decode('\uaefd', 1, 313).intern(), adInfo.getId());
            logParams.put(decode('\u0000', 2, 314).intern(), adInfo.getName());
            logParams.put(decode('\u0000', 5, 316).intern(), httpResponse.getCode());
            logParams.put(decode('\u0000', 4, 321).intern(), httpResponse.getMessage());
            logParams.put(decode('\uc02d', 1, 19).intern(), System.currentTimeMillis());
            AdListener responseHeaders = httpResponse.getHeaders();
            if (responseHeaders != null) {
                int k = sCounterA + 25;
                sCounterB = k % 128;
                String headersKey;
                JSONArray headersArray;
                if (k % 2 != 0) {
                    headersKey = decode('\u1789', 2, 325).intern();
                    headersArray = responseHeaders.toJson();
                } else {
                    headersKey = decode('\u1789', 3, 30266).intern();
                    headersArray = responseHeaders.toJson();
                }
                logParams.put(headersKey, headersArray);
            }
            String respBase64 = Base64.encodeToString(httpResponse.getBody(), Base64.DEFAULT);
            boolean withRequestInfo = true;
            if (adInfo.getType() != 1) {
                sCounterB = (sCounterA + 43) % 128;
                withRequestInfo = adInfo.getType() == 3;
            }
            if (withRequestInfo) {
                String payload = httpResponse.getRequestInfo().toString() + respBase64;
                logParams.put(decode('\u0000', 1, 327).intern(), payload);
            } else {
                logParams.put(decode('\u0000', 1, 327).intern(), respBase64);
            }
            byte[] compressed = GzipCodec.compress(logParams.toString().getBytes(
                    StandardCharsets.UTF_8));
            byte[] encrypted = CipherUtil.encryptBytes(compressed);
            RequestConfig requestConfig = new HttpRequest().execute(
                    new HttpRequestBuilder().url(url)
                            .body(encrypted)
                            .headers(request));
            if (requestConfig.getCode() != 200) {
                logResponseError(requestConfig);
                return;
            }
            decode('\u0000', 28, 328).intern();
            DeveloperLog.debug();
        } catch (Exception e) {
            new Thread(new ErrorReporter.ReportTask(e)).start();
            decode('\u0000', 37, 356).intern();
            DeveloperLog.error();
        }
    }

    private static void logResponseError(RequestConfig httpResponse) {
        sCounterB = (sCounterA + 39) % 128;
        decode('\u0000', 18, 501).intern();
        decode('\u0000', 6, 519).intern();
        httpResponse.getCode();
        decode('\u0000', 9, 525).intern();
        httpResponse.getMessage();
        DeveloperLog.info();
        sCounterA = (sCounterB + 5) % 128;
    }
}
