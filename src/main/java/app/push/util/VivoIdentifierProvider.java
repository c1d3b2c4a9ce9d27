/*
 * Reads device identifiers from a system content provider. Each URI is built from baseUri. Only
 * getPackageName queries anything, and it reads the OAID row. getAppid, getToken and getSecret
 * always return null. isEnabled depends on a system property being "1" and not on the provider
 * being present.
 */
package app.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

class VivoIdentifierProvider implements IdProvider {
    private static String baseUri = "content://com.vivo.vms.IdProvider/IdentifierId/";
    private static String oaidUri = baseUri + "OAID";
    private static String vaidPrefix = baseUri + "VAID_";
    private static String aaidPrefix = baseUri + "AAID_";
    private static String oaidStatusUri = baseUri + "OAIDSTATUS";
    private static String supportedProperty = "persist.sys.identifierid.supported";
    private Context context;

    public VivoIdentifierProvider(Context context) {
        this.context = context;
    }

    /**
     * Returns the "value" column of the first row, or null when the query gives no cursor or no
     * rows, or throws; the cursor is closed on each path that opened one.
     */
    private String queryValue(String uri) {
        String value = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(uri), null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex("value"));
            }
            if (cursor == null) {
                return value;
            }
        } catch (Exception ignored) {
            // A non-null cursor falls through to the close below, so the exception still leaves
            // null returned and the cursor closed.
            if (cursor == null) {
                return value;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        cursor.close();
        return value;
    }

    public static boolean isProviderInstalled(Context context) {
        try {
            // Looks up the provider by the authority part of baseUri and accepts it only when its
            // app has the system flag.
            ProviderInfo queryResult = context.getPackageManager().resolveContentProvider(Uri.parse(baseUri).getAuthority(), PackageManager.GET_META_DATA);
            if (queryResult != null) {
                boolean isSystemApp = (queryResult.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (isSystemApp) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public String getAppid() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        // A missing property reads as "0", so the provider counts as disabled.
        return "1".equals(SystemPropertyReader.get(supportedProperty, "0"));
    }

    @Override
    public String getPackageName() {
        return queryValue(oaidUri);
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
