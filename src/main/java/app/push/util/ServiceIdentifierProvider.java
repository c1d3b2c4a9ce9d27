/*
 * Gets device identifiers from an external bound service. The constructor binds at once. When the
 * service connects, the connection starts an IdFetchTask on a new thread with the binder. The
 * getters read fields of info and return null while it is unset. When the bind was accepted and
 * the caller is off the main thread, a getter first waits up to 3 seconds on lock. isEnabled only
 * reports versionValid, so it stays false until the static isServiceInstalled has found the
 * package.
 */
package app.push.util;

import app.push.common.log.core.Logger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.security.MessageDigest;

class ServiceIdentifierProvider implements IdProvider {
    /**
     * Static, so it is shared by every instance and set only by isServiceInstalled.
     */
    private static boolean versionValid = false;
    // 0: not bound yet, 1: bind requested, 2: bind failed
    volatile int bindState = 0;
    volatile IdInfo info = null;
    final Object lock = new Object();
    Context context;
    private ServiceConnection connection;

    public ServiceIdentifierProvider(Context context) {
        this.context = context;
        bindIdService();
    }

    private void waitForResult(String methodName) {
        // Never blocks the main thread, and never waits when the bind failed (state 2), because no
        // result can come.
        if (bindState != 1 || Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        synchronized (lock) {
            try {
                Logger.log("oppo's " + methodName + " wait...");
                // Returns after 3 seconds at the latest; a notify on lock ends the wait earlier.
                lock.wait(3000L);
            } catch (Exception ignored) {
            }
        }
    }

    private void bindIdService() {
        connection = new IdServiceConnection();
        Intent intent = new Intent();
        intent.setClassName("com.heytap.openid", "com.heytap.openid.IdentifyService");
        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception ignored) {
            bound = false;
        }
        // bindService returning false or throwing both count as a failed bind.
        bindState = (!bound) ? 2 : 1;
    }

    public static boolean isServiceInstalled(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.heytap.openid", PackageManager.GET_META_DATA);
            if (pi != null) {
                long versionCode;
                if (Build.VERSION.SDK_INT >= 28) {
                    versionCode = pi.getLongVersionCode();
                } else {
                    versionCode = pi.versionCode;
                }
                boolean isSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                // Set whenever the package is found, even when the method then returns false
                // because the package is not a system app.
                versionValid = versionCode >= 1;
                if (isSystemApp) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    final void unbind() {
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (Exception ignored) {
            }
        }
    }

    final String getAppSignatureHash() {
        try {
            // Hashes only the first signature; no signatures or any other failure makes the method
            // return an empty string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(signatures[0].toByteArray())) {
                // OR-ing in 0x100 forces three hex digits so substring keeps two, e.g. byte 0x0A
                // gives "10a", then "0a".
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (Exception unused) {
            return "";
        }
    }

    @Override
    public String getAppid() {
        waitForResult("getUDID");
        // Returns the udid field.
        return (info == null) ? null : info.udid;
    }

    @Override
    public boolean isEnabled() {
        return versionValid;
    }

    @Override
    public String getPackageName() {
        waitForResult("getOAID");
        // Returns the oaid field.
        return (info == null) ? null : info.oaid;
    }

    @Override
    public String getToken() {
        waitForResult("getVAID");
        // Returns the vaid field.
        return (info == null) ? null : info.vaid;
    }

    @Override
    public String getSecret() {
        waitForResult("getAAID");
        // Returns the aaid field.
        return (info == null) ? null : info.aaid;
    }

    static class RemoteIdReader {
        /**
         * Sends one transaction (code 1) with the interface token, the caller's package name, the
         * signature hash and the requested method name. It reads back one string.
         */
        static String transactGetId(IBinder binder, String packageName,
                                    String hash, String method) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.heytap.openid.IOpenID");
                data.writeString(packageName);
                data.writeString(hash);
                data.writeString(method);
                binder.transact(1, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply before the result
                // string is read.
                reply.readException();
                String id = reply.readString();
                return id;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    class IdInfo {
        String udid = null;
        String oaid = null;
        String vaid = null;
        String aaid = null;

        IdInfo() {
        }
    }

    class IdServiceConnection implements ServiceConnection {
        private IdServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Once identifiers are loaded, a later reconnect starts no second fetch thread.
            if (info != null) {
                return;
            }
            new Thread(new IdFetchTask(this, binder)).start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
