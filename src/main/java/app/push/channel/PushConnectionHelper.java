/*
 * Static connection helpers: a connected flag, a hook that fires the huawei register callback if
 * one exists, and a last-connect timestamp in mipush_extra preferences that saveLastConnectTime
 * writes and shouldReconnect reads.
 */
package app.push.channel;

import android.content.Context;
import android.content.SharedPreferences;

public class PushConnectionHelper {
   private static boolean connected;

   public static boolean isConnected() {
      return connected;
   }

   public static void registerHuawei(Context context) {
      PushRegisterCallback callback = ExceptionReporter.getInstance(context).getCallback(PushPlatform2.ASSEMBLE_PUSH_HUAWEI);
      if(callback != null) {
         callback.onRegister();
      }

   }

   public static synchronized void saveLastConnectTime(Context context) {
      context.getSharedPreferences("mipush_extra", 0).edit().putLong("last_connect_time", System.currentTimeMillis())
            .commit();
   }

   // true once more than five seconds have passed since the last saved connect time
   public static synchronized boolean shouldReconnect(Context context) {
      SharedPreferences preferences = context.getSharedPreferences("mipush_extra", 0);
      // With nothing saved, the default -1 gives a huge difference, so the first check returns
      // true. The abs also counts a clock moved backwards by more than five seconds.
      return Math.abs(System.currentTimeMillis() - preferences.getLong("last_connect_time", -1L)) > 5000L;
   }
}
