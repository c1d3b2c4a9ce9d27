/*
 * Static helpers that ask ConnectivityManager about the active network. They return -1, null or
 * false instead of throwing when the service or the network info is missing. The type checks
 * compare against ConnectivityManager type 0 (mobile) and 1 (Wi-Fi). The generation checks then
 * test the TelephonyManager subtype code.
 */
package app.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.regex.Pattern;

public class NetworkUtils {
    /**
     * Group 1 is the leading media type and group 2 the rest, e.g. "text/html; charset=utf-8"
     * gives "text/html" and "; charset=utf-8".
     */
    public static final Pattern contentTypePattern = Pattern.compile("([^\\s;]+)(.*)");
    /**
     * Group 2 is the charset name: from "text/html; charset=\"UTF-8\"", the non-alphanumeric run
     * after '=' is skipped and group 2 is UTF-8.
     */
    public static final Pattern charsetPattern = Pattern.compile("(.*?charset\\s*=[^a-zA-Z0-9]*)([-a-zA-Z0-9]+)(.*)", Pattern.CASE_INSENSITIVE);
    /**
     * Same group layout as charsetPattern, but it takes the encoding attribute of an XML
     * declaration.
     */
    public static final Pattern xmlEncodingPattern = Pattern.compile("(\\<\\?xml\\s+.*?encoding\\s*=[^a-zA-Z0-9]*)([-a-zA-Z0-9]+)(.*)", Pattern.CASE_INSENSITIVE);

    public static boolean is2G(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            return false;
        }
        if (networkInfo.getType() != 0) {
            return false;
        }
        int subtype = networkInfo.getSubtype();
        // These subtype codes are TelephonyManager's GPRS, EDGE, CDMA, 1xRTT and IDEN network
        // types.
        return subtype == 1 || subtype == 2 || subtype == 4 || subtype == 7 || subtype == 11;
    }

    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return -1;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return -1;
            }
            // The type number itself, e.g. 0 for mobile or 1 for Wi-Fi; -1 always means no
            // readable active network.
            return networkInfo.getType();
        } catch (Exception unused) {
            return -1;
        }
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return null;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo;
        } catch (Exception unused) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // True whenever any active network is reported, even one that is still connecting;
        // isConnected also checks the connected state.
        return getNetworkType(context) >= 0;
    }

    public static boolean isConnected(Context context) {
        NetworkInfo activeNetworkInfo;
        try {
            // A null manager makes this call throw, which the catch turns into a false result.
            activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception unused) {
            activeNetworkInfo = null;
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean is5G(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Subtype 20 is TelephonyManager.NETWORK_TYPE_NR.
        return networkInfo != null && networkInfo.getType() == 0 && 20 == networkInfo.getSubtype();
    }

    public static boolean isWifi(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            }
            return 1 == networkInfo.getType();
        } catch (Exception unused) {
            return false;
        }
    }

    public static boolean is4G(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Subtype 13 is TelephonyManager.NETWORK_TYPE_LTE.
        return networkInfo != null && networkInfo.getType() == 0 && 13 == networkInfo.getSubtype();
    }

    public static boolean is3G(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            return false;
        }
        if (networkInfo.getType() != 0) {
            return false;
        }
        String subtypeName = networkInfo.getSubtypeName();
        // The subtype name is checked first, so a name match counts as 3G whatever the numeric
        // subtype is.
        if ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "CDMA2000".equalsIgnoreCase(subtypeName) || "WCDMA".equalsIgnoreCase(subtypeName)) {
            return true;
        }
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS /* 3 */:
            case TelephonyManager.NETWORK_TYPE_EVDO_0 /* 5 */:
            case TelephonyManager.NETWORK_TYPE_EVDO_A /* 6 */:
            case TelephonyManager.NETWORK_TYPE_HSDPA /* 8 */:
            case TelephonyManager.NETWORK_TYPE_HSUPA /* 9 */:
            case TelephonyManager.NETWORK_TYPE_HSPA /* 10 */:
            case TelephonyManager.NETWORK_TYPE_EVDO_B /* 12 */:
            case TelephonyManager.NETWORK_TYPE_EHRPD /* 14 */:
            case TelephonyManager.NETWORK_TYPE_HSPAP /* 15 */:
                return true;
            default:
                return false;
        }
    }
}
