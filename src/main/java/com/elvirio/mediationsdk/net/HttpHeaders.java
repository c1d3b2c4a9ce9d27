/*
 * Stores HTTP headers as a map from each name to a list of values, and reads single values out of
 * cookie strings. Names are TreeMap keys, so lookups are case-sensitive and iteration follows
 * sorted name order. addHeader and setHeader both ignore empty names or values. toSingleValueMap
 * flattens the value lists for callers that need one string per name.
 */
package com.elvirio.mediationsdk.net;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeMap;

public final class HttpHeaders {

    private Map<String, List<String>> headers = new TreeMap<>();

    static {
        TimeZone.getTimeZone("GMT");
    }

    /**
     * Splits on ';', takes the trimmed text before the first '=' as the name and compares it to
     * key ignoring case, then returns the trimmed rest. For "sid=abc; Lang = en=x" and key "lang"
     * the result is "en=x". Tokens with no '=' or with '=' at index 0 are skipped, and empty input
     * gives defaultValue.
     */
    public static String getCookieValue(String cookies, String key, String defaultValue) {
        if (!TextUtils.isEmpty(cookies) && !TextUtils.isEmpty(key)) {
            StringTokenizer tokens = new StringTokenizer(cookies, ";");

            while (tokens.hasMoreElements()) {
                String token = tokens.nextToken();
                int index = token.indexOf('=');
                if (index > 0) {
                    String name = token.substring(0, index).trim();
                    if (key.equalsIgnoreCase(name)) {
                        return token.substring(index + 1).trim();
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * The result keeps the TreeMap's sorted order; the values ["a", "b"] under one name become "a;
     * b".
     */
    public static Map<String, String> toSingleValueMap(HttpHeaders headers) {
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : headers.headers.entrySet()) {
            result.put(entry.getKey(), TextUtils.join("; ", entry.getValue()));
        }
        return result;
    }

    public final String getContentType() {
        return getFirstHeader("Content-Type");
    }

    public final boolean containsHeader(String header) {
        return headers.containsKey(header);
    }

    public final String getFirstHeader(String header) {
        List<String> headerValues = headers.get(header);
        // A name that is absent or holds an empty list gives null.
        if (headerValues != null && headerValues.size() > 0) {
            return headerValues.get(0);
        }
        return null;
    }

    public final void setHeader(String header, String value) {
        // Empty values are rejected before the remove, so setHeader cannot delete a name; its old
        // values then stay.
        if (!TextUtils.isEmpty(header) && !TextUtils.isEmpty(value)) {
            headers.remove(header);
            addHeader(header, value);
        }
    }

    public final void clear() {
        headers.clear();
    }

    public final boolean isEmpty() {
        return headers.isEmpty();
    }

    public final void addHeader(String header, String value) {
        if (!TextUtils.isEmpty(header) && !TextUtils.isEmpty(value)) {
            if (!headers.containsKey(header)) {
                headers.put(header, new ArrayList<String>(1));
            }
            headers.get(header).add(value);
        }
    }

    public final void addHeaders(String header, List<String> values) {
        // values must not be null; each value goes through addHeader, so empty ones are dropped.
        if (!TextUtils.isEmpty(header) && !values.isEmpty()) {
            for (String value : values) {
                addHeader(header, value);
            }
        }
    }

    public final List<String> getHeaderValues(String header) {
        // Returns the stored list itself, so a caller's changes alter these headers; gives null
        // for a name never added.
        return headers.get(header);
    }

}
