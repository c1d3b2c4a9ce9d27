/*
 * Turns server responses into configuration objects. parseConfig reads one JSON object and fills
 * an AdConfig from five arrays, each handled by its own private helper; parseConfigResult reads a
 * timeout and an ad list; parseRecordQueue splits delimited text into ParsedRecord entries. Every
 * JSON key and delimiter is produced at call time by decodeString from a character table, an
 * offset, a length and a key character. Two static counters, decodeStep and decodeIndex, are
 * shared by all methods and advanced modulo 128 along the way, and parseStringSet is the only
 * place where their parity chooses a branch. Parse failures are caught in the public methods and
 * reported through SdkLogger.error.
 */
package com.elvirio.mediationsdk.net;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置解析类，负责解析服务策略相关
 */
public final class MediationConfigParser {

    /**
     * 解析实例信息组
     *
     * @param json 数组解析json
     */
    private static Map<String, List<AuthInfo>> parseInstanceMap(JSONArray json) {
        // Groups entries by app key, and a null array yields an empty map. A non-object element
        // makes optJSONObject return null, so the following optLong throws NullPointerException;
        // that exception is not caught here and reaches the catch in parseConfig.
        Map<String, List<AuthInfo>> map = new HashMap<String, List<AuthInfo>>();
        if (json != null) {
            for (int i = 0, len = json.length(); i < len; i++) {
                JSONObject values = json.optJSONObject(i);
                AuthInfo auth = new AuthInfo();
                auth.setTimestamp(values.optLong(decodeString('\0', 2, 42).intern()));
                auth.setSessionToken(values.optString(decodeString('\0', 11, 290).intern()));
                auth.setAppId(values.optString(decodeString('\0', 6, 243).intern()));
                auth.setAppKey(values.optString(decodeString('\0', 4, 301).intern()));
                auth.setUserId(values.optString(decodeString('\u4911', 5, 305).intern()));
                auth.setExtra(values.optString(decodeString('\ud4f7', 6, 310).intern()));
                decodeString('\u2762', 15, 316).intern();
                SdkLogger.debug();

                // Lists are created lazily on the first entry for a key, so every key present in
                // the map has at least one entry.
                List<AuthInfo> list = map.get(auth.getAppKey());
                if (list == null) {
                    list = new ArrayList<AuthInfo>();
                    map.put(auth.getAppKey(), list);
                }
                // Caps each group at 500 entries. Later entries for a full key are dropped while
                // the loop goes on: for example, the 501st item with the same app key is skipped,
                // but items with other keys are still added.
                if (list.size() < 500) {
                    decodeStep = (decodeIndex + 103) % 128;
                    list.add(auth);
                    decodeStep = (decodeIndex + 7) % 128;
                }
            }
        }
        return map;
    }

    /**
     * 解析广告源
     *
     * @param json 数组解析json
     */
    private static List<AdInfo> parseInstanceList(JSONArray json) {
        // The list is sized before the try block, so a null array throws NullPointerException here
        // and is handled by the catch in parseConfigResult.
        List<AdInfo> list = new ArrayList<AdInfo>(json.length());
        // An exception inside the loop stops parsing but keeps the entries already added, so the
        // caller gets a partial list instead of nothing.
        try {
            for (int i = 0, len = json.length(); i < len; i++) {
                JSONObject values = json.optJSONObject(i);
                AdInfo info = new AdInfo();
                info.setPlacementId(values.optString(decodeString('\0', 1, 41).intern()));
                info.setAppKey(values.optString(decodeString('\0', 2, 42).intern()));
                info.setAdType(values.optInt(decodeString('\0', 1, 44).intern()));
                info.setPriority(values.optInt(decodeString('\ua551', 2, 45).intern()));
                info.setDescription(values.optString(decodeString('\0', 2, 47).intern()));
                info.setInstanceId(values.optString(decodeString('\u9805', 1, 49).intern()));
                int networklow = values.optInt(decodeString('\0', 1, 50).intern());
                // A missing field reads as 0 and takes the first case. Values outside 0 to 2 leave
                // the version unset.
                switch (networklow) {
                    case 0:
                        decodeIndex = (decodeStep + 123) % 128;
                        info.setVersion(decodeString('\ub88c', 3, 51).intern());
                        break;
                    case 1:
                        decodeIndex = (decodeStep + 91) % 128;
                        info.setVersion(decodeString('\ub0ca', 4, 54).intern());
                        decodeStep = (decodeIndex + 89) % 128;
                        break;
                    case 2:
                        decodeStep = (decodeIndex + 61) % 128;
                        info.setVersion(decodeString('\0', 4, 58).intern());
                        break;
                    default:
                        break;
                }
                // This flag and the two flags below are true only for the exact integer 1. A value
                // of 2, or any other value, counts as false.
                boolean enabled = false;
                if (values.optInt(decodeString('\uc932', 2, 62).intern()) == 1) {
                    int step = decodeStep + 23;
                    decodeIndex = step % 128;
                    enabled = true;
                }
                info.setEnabled(enabled);
                // Each callback element must itself be an array, whose items 0 and 1 are passed as
                // a pair to AdListener.add. A non-array element yields null and throws, which ends
                // the whole loop through the catch below.
                JSONArray callback = values.optJSONArray(decodeString('\0', 2, 64).intern());
                if (callback != null) {
                    AdListener onlineAdListener = new AdListener();
                    int len2 = callback.length();
                    for (int j = 0; j < len2; j++) {
                        JSONArray names = callback.optJSONArray(j);
                        onlineAdListener.add(names.optString(0), names.optString(1));
                    }
                    info.setCallback(onlineAdListener);
                }
                info.setToken(values.optString(decodeString('\u8ae0', 1, 66).intern()));
                boolean verified = values.optInt(decodeString('\u8060', 2, 67).intern()) == 1;
                if (verified) {
                    decodeStep = (decodeIndex + 79) % 128;
                }
                info.setVerified(verified);
                boolean active = values.optInt(decodeString('\u1e1e', 1, 69).intern()) == 1;
                if (active) {
                    decodeStep = (decodeIndex + 123) % 128;
                }
                info.setActive(active);
                info.setTimestamp(values.optLong(decodeString('\0', 3, 70).intern()));
                info.setRetryCount(values.optInt(decodeString('\0', 4, 73).intern()));
                info.setUrl(values.optString(decodeString('\u1c2c', 5, 77).intern()));
                info.setFormat(values.optString(decodeString('\0', 3, 82).intern()));
                decodeString('\0', 11, 85).intern();
                SdkLogger.debug();
                list.add(info);
            }
        } catch (Exception ignored) {
            decodeString('\0', 39, 96).intern();
            SdkLogger.error();
        }
        return list;
    }

    /**
     * 解析策略配置
     *
     * @param settingResponse 策略json
     * @return 返回对象
     */
    public static AdConfig parseConfig(String settingResponse) {
        // Returns null for a null or empty response, and also for malformed JSON, because the
        // AdConfig is created only after the JSONObject parses. An exception in a later helper
        // leaves a partly filled AdConfig that is still returned.
        decodeString('\uadf4', 10, 228).intern();
        SdkLogger.debug();
        AdConfig adConfig = null;
        try {
            if (!TextUtils.isEmpty(settingResponse)) {
                JSONObject json = new JSONObject(settingResponse);
                adConfig = new AdConfig();
                Map<String, List<AuthInfo>> instanceMap
                        = MediationConfigParser.parseInstanceMap(json.optJSONArray(decodeString('\ua889', 5, 238).intern()));
                adConfig.setPlacementInstances(instanceMap);

                // parseStringArrayMap is the one helper declaring JSONException. If a record lacks
                // its required second value, getString throws and every later step is skipped, so
                // providers, pending tasks and blocked keys stay unset.
                Map<String, String[]> stringArrayMap
                        = parseStringArrayMap(json.optJSONArray(decodeString('\0', 6, 243).intern()));
                adConfig.setParams(stringArrayMap);

                Map<String, AppConfig> groupMap = parseGroupMap(json.optJSONArray(decodeString('\0', 4, 249).intern()));
                adConfig.setProviders(groupMap);

                LinkedList<AdParams> priorityList
                        = parsePriorityList(json.optJSONArray(decodeString('\u2c55', 3, 253).intern()));
                adConfig.setPendingTasks(priorityList);

                Set<String> stringSet = parseStringSet(json.optJSONArray(decodeString('\ueef4', 3, 256).intern()));
                adConfig.setBlockedKeys(stringSet);
            }
        } catch (Exception ignored) {
            decodeString('\u142f', 31, 259).intern();
            SdkLogger.error();
        }
        decodeIndex = (decodeStep + 113) % 128;
        return adConfig;
    }

    // Rolling state advanced by every call; some branches and results depend on its parity.
    private static int decodeStep = 1;
    /**
     * Character table read by decodeString. Each call's offset plus length must stay within it,
     * otherwise the array access throws.
     */
    private static char[] decodeKeyChars = {};
    /**
     * Mixed into each character as i times this value. The product overflows long and only its low
     * 16 bits survive the char cast; for i = 0 the product is 0, so the first character is just
     * the table value XOR key.
     */
    private static long decodeKeyMultiplier = 5023677777297029934L;

    /**
     * Second rolling counter. Like decodeStep, it stays in 0 to 127 because each update takes a
     * non-negative sum modulo 128.
     */
    private static int decodeIndex = 0;

    /**
     * 从密钥表中解码字符串
     */
    private static String decodeString(char key, int length, int offset) {
        // Builds a string of the requested length from decodeKeyChars starting at offset, where
        // each char is table value XOR (i * decodeKeyMultiplier) XOR key. The output depends only
        // on the arguments and never on the counters, which this method only writes.
        int step = decodeStep;
        decodeIndex = (step + 7) % 128;
        char[] chars = new char[length];
        decodeIndex = (step + 55) % 128;
        for (int i = 0; i < length; i++) {
            decodeIndex = (decodeStep + 123) % 128;
            chars[i] = (char) (decodeKeyChars[offset + i] ^ i * decodeKeyMultiplier ^ key);
        }
        String s = new String(chars);
        // Every call moves decodeStep, so the number of decodeString calls made earlier decides
        // the parity that parseStringSet later tests.
        decodeStep = (decodeIndex + 115) % 128;
        return s;
    }

    private static Map<String, String[]> parseStringArrayMap(JSONArray jsonArray)
            throws JSONException {
        // Each record holds one or more ids in a single field, split on a decoded separator. Every
        // id maps to the same two-element array instance, so ids from one record share it, and a
        // later record overwrites an earlier one for a repeated id.
        Map<String, String[]> map = new HashMap<String, String[]>();
        if (jsonArray != null) {
            decodeIndex = (decodeStep + 25) % 128;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject values = jsonArray.optJSONObject(i);
                String eventConfigId = values.optString(decodeString('\0', 7, 331).intern());
                String[] values1 = eventConfigId.split(decodeString('\0', 1, 338).intern());
                // The first value uses optString and may be absent. The second uses getString and
                // throws JSONException when missing.
                String[] eventTypes = new String[]{
                        values.optString(decodeString('\uc443', 4, 339).intern()),
                        values.getString(decodeString('\uf6e1', 4, 343).intern())
                };
                for (String adUnitId : values1) {
                    decodeIndex = (decodeStep + 83) % 128;
                    decodeString('\ub428', 7, 347).intern();
                    decodeString('\0', 1, 152).intern();
                    Arrays.toString(eventTypes);
                    SdkLogger.debug();
                    map.put(adUnitId, eventTypes);
                }
            }
        }
        return map;
    }

    /**
     * 解析平台部分信息
     *
     * @param jsonArray 数组解析json
     */
    private static Map<String, AppConfig> parseGroupMap(JSONArray jsonArray) {
        // Each object becomes one AppConfig, stored once per tag, so several keys can point to the
        // same instance. Objects with no tag array or an empty one are never put in the map, and a
        // tag repeated across objects keeps the last object.
        Map<String, AppConfig> map = new HashMap<String, AppConfig>();
        if (jsonArray != null) {
            decodeStep = (decodeIndex + 39) % 128;
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject values = jsonArray.optJSONObject(i);
                AppConfig store = new AppConfig();
                store.setAppVersion(values.optString(decodeString('\0', 6, 243).intern()));
                store.setPackageName(values.optString(decodeString('\ua889', 5, 238).intern()));
                store.setAppKey(values.optString(decodeString('\0', 8, 354).intern()));
                JSONArray appban = values.optJSONArray(decodeString('\u19e9', 12, 362).intern());
                if (appban != null) {
                    decodeStep = (decodeIndex + 103) % 128;
                    int len2 = appban.length();
                    if (len2 > 0) {
                        // The list is only set when there is at least one tag; the add loop below
                        // runs only in that case.
                        store.setTags(new ArrayList<String>(len2));
                    }
                    for (int j = 0; j < len2; j++) {
                        String s = appban.optString(j);
                        store.getTags().add(s);
                    }
                    if (store.getTags() != null) {
                        decodeStep = (decodeIndex + 91) % 128;
                        for (String banAppKey : store.getTags()) {
                            map.put(banAppKey, store);
                        }
                    }
                }
            }
        }
        int step = decodeIndex + 17;
        decodeStep = step % 128;
        return map;
    }

    /**
     * 解析优先级列表，带标签的项排在前面
     *
     * @param jsonArray 数组解析json
     */
    private static LinkedList<AdParams> parsePriorityList(JSONArray jsonArray) {
        // Items with a non-empty label are pushed to the front and the rest are appended. Labelled
        // items therefore come first in reverse input order, while unlabelled ones keep input
        // order: inputs A(labelled), B, C(labelled) give C, A, B.
        LinkedList<AdParams> queue = new LinkedList<AdParams>();
        if (jsonArray != null) {
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject values = jsonArray.optJSONObject(i);
                AdParams params = new AdParams();
                params.setIndex(values.optInt(decodeString('\0', 2, 42).intern()));
                params.setValue(values.optString(decodeString('\u8b28', 5, 374).intern()));
                params.setCount(values.optInt(decodeString('\ub80e', 5, 379).intern()));
                String trafficType = values.optString(decodeString('\0', 6, 243).intern());
                params.setLabel(trafficType);
                decodeString('\ubfca', 6, 384).intern();
                SdkLogger.debug();
                if (TextUtils.isEmpty(trafficType)) {
                    decodeStep = (decodeIndex + 17) % 128;
                    queue.addLast(params);
                } else {
                    queue.addFirst(params);
                }
                decodeStep = (decodeIndex + 61) % 128;
            }
        }
        decodeIndex = (decodeStep + 67) % 128;
        return queue;
    }

    /**
     * 把记录字符串转换为对象
     *
     * @param records 记录数据
     */
    public static ConcurrentLinkedQueue<ParsedRecord> parseRecordQueue(String records) {
        // A null records string throws NullPointerException on split inside the try. That
        // exception is caught, so the method returns an empty queue.
        decodeString('\u4e92', 13, 135).intern();
        SdkLogger.debug();
        ConcurrentLinkedQueue<ParsedRecord> queue = new ConcurrentLinkedQueue<ParsedRecord>();
        try {
            // Both the record separator and the field separator are passed to String.split, so
            // they are treated as regular expressions.
            String[] strings = records.split(decodeString('\0', 4, 148).intern());
            for (String string : strings) {
                string = string.trim();
                if (!TextUtils.isEmpty(string)) {
                    // The limit -1 keeps trailing empty fields, so every position in the record
                    // counts. Records with fewer than five fields are skipped.
                    String[] field = string.split(decodeString('\0', 1, 152).intern(), -1);
                    if (field.length < 5) {
                        continue;
                    }
                    ParsedRecord entry = new ParsedRecord();
                    entry.setType(field[0]);
                    entry.setSource(field[1]);
                    entry.setTag(field[2]);
                    entry.setId(field[3]);
                    entry.setContent(field[4]);
                    // Optional sixth to eighth fields set priority, status and timeout. A
                    // non-numeric or empty value throws NumberFormatException, which ends the
                    // loop; the entries already queued are still returned.
                    if (field.length > 5) {
                        entry.setPriority(Integer.parseInt(field[5]));
                    }
                    if (field.length > 6) {
                        int step = decodeStep + 71;
                        decodeIndex = step % 128;
                        entry.setStatus(Integer.parseInt(field[6]));
                    } else {
                        entry.setStatus(0);
                    }
                    if (field.length > 7) {
                        // The timeout is given in seconds and stored in milliseconds, so "30"
                        // becomes 30000. The int product overflows for values above 2147483.
                        entry.setTimeout(Integer.parseInt(field[7]) * 1000);
                    }
                    // 类型 1 和 2 需要处理一下content的特殊字符.
                    if (entry.getType() == 1
                            || entry.getType() == 2) {
                        // normalize runs first, and the replacement reads the content back through
                        // getContent, so the replacement acts on the normalized text.
                        entry.normalize();
                        decodeString('\0', 14, 153).intern();
                        SdkLogger.debug();
                        String content = entry.getContent().replace(decodeString('\0', 7, 167).intern(),
                                decodeString('\0', 9, 174).intern());
                        entry.setContent(content);
                    }
                    decodeString('\ub128', 11, 183).intern();
                    SdkLogger.debug();
                    queue.add(entry);
                }
            }
            decodeIndex = (decodeStep + 63) % 128;
        } catch (Exception ignored) {
            decodeString('\ubb24', 34, 194).intern();
            SdkLogger.error();
        }
        int step = decodeStep + 5;
        decodeIndex = step % 128;
        return queue;
    }


    /**
     * 解析广告结果
     */
    public static ConfigResult parseConfigResult(String response) {
        // Stays null when the response is null or malformed, or when the ads array is missing,
        // because parseInstanceList then throws before the result is created.
        ConfigResult result = null;
        try {
            JSONObject json = new JSONObject(response);
            int timeout = json.optInt(decodeString('\ud5e9', 2, 0).intern(), 0);
            List<AdInfo> ads = parseInstanceList(json.optJSONArray(decodeString('\ua56f', 5, 2).intern()));
            result = new ConfigResult();
            // The timeout defaults to 0 and is converted from seconds to milliseconds, so 5
            // becomes 5000.
            result.setTimeout(timeout * 1000);
            result.setAds(ads);
        } catch (Exception ignored) {
            decodeString('\0', 34, 7).intern();
            SdkLogger.error();
            return result;
        }
        decodeIndex = (decodeStep + 87) % 128;
        return result;
    }

    private static Set<String> parseStringSet(JSONArray jsonArray) {
        // The parity of decodeStep + 3 picks a branch, but both branches add the string at index i
        // and advance i. The resulting set therefore depends only on the input, and duplicate
        // strings collapse into one entry.
        Set<String> set = new HashSet<String>();
        if (jsonArray != null) {
            int i = 0;
            while (i < jsonArray.length()) {
                int step = decodeStep + 3;
                decodeIndex = step % 128;
                if (step % 2 == 0) {
                    String s = jsonArray.optString(i);
                    decodeString('\0', 7, 390).intern();
                    SdkLogger.debug();
                    set.add(s);
                    i++;
                } else {
                    String s = jsonArray.optString(i);
                    decodeString('\0', 41, 27402).intern();
                    SdkLogger.debug();
                    set.add(s);
                    i++;
                }
            }
        }
        decodeStep = (decodeIndex + 41) % 128;
        return set;
    }
}
