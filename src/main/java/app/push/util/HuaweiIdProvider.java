/*
 * Fetches the oaid and a tracking flag from a system identifier service over a bound Binder
 * connection, and reads the aaid from shared preferences. The constructor starts the bind.
 * BindingConnection reads both values, unbinds, sets state to 2 and wakes threads waiting on lock.
 * getPackageName waits off the main thread for that callback, and isEnabled reports a static flag
 * set by the package check.
 */
package app.push.util;

import app.push.common.log.core.Logger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

class HuaweiIdProvider implements PushInfo {
    /**
     * 0 before binding, 1 while a bind is pending, and 2 once the bind has failed or the callback
     * has finished.
     */
    private volatile int state = 0;
    private volatile String oaid = null;
    private volatile boolean trackingEnabled = false;
    private volatile String aaid = null;
    private Context context;
    private final Object lock = new Object();
    private ServiceConnection connection;
    /**
     * Static, so it is shared by all instances and stays false until the package check runs.
     */
    private static boolean supported = false;

    public HuaweiIdProvider(Context context) {
        this.context = context;
        this.bindHuaweiService();
    }

    private void bindHuaweiService() {
        this.connection = new BindingConnection();
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        boolean bound = false;

        try {
            bound = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        } catch (Exception localException) {
        }

        // A refused or throwing bind goes straight to 2, so waiters never block on a callback that
        // will not come.
        this.state = (bound ? 1 : 2);
    }

    private void unbindHuaweiService() {
        if(connection != null){
            try {
                context.unbindService(connection);
            } catch (Exception localException) {
            }
        }
    }

    private static String loadAaid(Context context) {
        String aaid = null;
        try {
            // On API 24 and above a value in the device-protected copy wins. Otherwise the regular
            // preferences file of the same name is read.
            if (Build.VERSION.SDK_INT>=24) {
                //获取设备保护存储区上的缓存
                SharedPreferences sharedPreferences = context.createDeviceProtectedStorageContext().getSharedPreferences("aaid", Context.MODE_PRIVATE);
                aaid = sharedPreferences.getString("aaid", null);
                if (aaid != null) {
                    return aaid;
                }
            }
            aaid = context.getSharedPreferences("aaid", Context.MODE_PRIVATE).getString("aaid", null);
        } catch (Exception localException) {
        }

        // Returns an empty string rather than null, so getSecret's null check loads the value at
        // most once.
        return aaid == null ? "" : aaid;
    }

    private void waitForBinding(String reason) {
        // Returns at once on the main thread, where bound-service callbacks are delivered, or when
        // no bind is pending.
        if ((this.state == 1) && (Looper.myLooper() != Looper.getMainLooper())) {
            synchronized (this.lock) {
                try {
                    Logger.debug("huawei's " + reason + " wait...");
                    // State is rechecked under lock. The callback sets 2 before taking lock to
                    // notify, so a wakeup cannot be missed, and the wait is capped at 3000 ms.
                    if (this.state == 1) {
                        this.lock.wait(3000L);
                    }
                } catch (Exception localException) {
                }

            }

        }

    }

    public static boolean checkHuaweiService(Context context) {
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(
                    "com.huawei.hwid", 128);
            boolean isSystemApp = (pkg.applicationInfo.flags & 1) != 0;
            // supported follows the version code even for a non-system package, but true is
            // returned only for a system app. A missing package throws and gives false.
            supported = pkg.versionCode >= 20602000;
            if (isSystemApp) {
                return true;
            }
        } catch (Exception localNameNotFoundException) {
        }
        return false;
    }

    @Override
    public String getAppid()
    {
        return null;
    }

    @Override
    public String getPackageName()
    {
        // Returns the oaid, which stays null if the bind failed, a read threw, or three seconds
        // passed first.
        waitForBinding("getOAID");
        return this.oaid;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getSecret()
    {
        // Double-checked on the volatile field, so concurrent first callers load preferences once.
        if (this.aaid == null) {
            synchronized (this)
            {
                if (this.aaid == null) {
                    this.aaid = loadAaid(this.context);
                }
            }
        }

        return this.aaid;
    }

    @Override
    public boolean isEnabled() {
        return supported;
    }

    private class BindingConnection implements ServiceConnection {
        private BindingConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                oaid = HuaweiIdProvider.IdServiceProxy.readOaid(service);
                trackingEnabled = HuaweiIdProvider.IdServiceProxy.readTrackingEnabled(service);
            } catch (Exception localException) {
            } finally {
                // Runs even when a read throws, so the connection is released and waiting threads
                // wake.
                unbindHuaweiService();
                state = 2;
                synchronized (lock) {
                    try {
                        lock.notifyAll();
                    } catch (Exception localException1) {
                    }
                }

            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private static class IdServiceProxy {
        /**
         * Sends transaction code 1 with the interface token and reads one string, after rethrowing
         * any exception in the reply.
         */
        static String readOaid(IBinder service) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                service.transact(1, data, reply, 0);
                reply.readException();
                String str = reply.readString();
                return str;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        /**
         * Same exchange with code 2, reading an int in which any non-zero value means true.
         */
        static boolean readTrackingEnabled(IBinder service) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                service.transact(2, data, reply, 0);
                reply.readException();
                int i = reply.readInt();
                return i != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
