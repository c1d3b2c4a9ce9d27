/*
 * Re-registers the cos push channel on network changes while enabled. The last trigger time is
 * taken from the elapsed-realtime clock, so wall-clock changes do not affect the throttle.
 */
package app.push.channel;

import app.push.common.log.core.Logger;

import android.content.Context;
import android.os.SystemClock;

public class PushCosTrigger {
   private static volatile boolean enabled;
   private static long lastTriggerTime;

   public static boolean isEnabled() {
      return enabled;
   }

   public static void onNetworkChanged(Context context) {
      long now = SystemClock.elapsedRealtime();
      if(isEnabled()) {
         long last = lastTriggerTime;
         // at most once every five minutes
         if(last <= 0L || last + 300000L <= now) {
            lastTriggerTime = now;
            registerCos(context);
         }
      }

   }

   /**
    * Does nothing when no cos callback has been registered with the reporter.
    */
   public static void registerCos(Context context) {
      PushRegisterCallback callback = ExceptionReporter.getInstance(context).getCallback(PushPlatform2.ASSEMBLE_PUSH_COS);
      if(callback != null) {
         Logger.info("ASSEMBLE_PUSH :  register cos when network change!");
         callback.onRegister();
      }

   }
}
