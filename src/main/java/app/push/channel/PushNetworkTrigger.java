/*
 * Re-registers the ftos push channel on network changes while enabled. The last trigger time comes
 * from the elapsed-realtime clock, so wall-clock changes do not affect the throttle.
 */
package app.push.channel;

import app.push.common.log.core.Logger;

import android.content.Context;
import android.os.SystemClock;

public class PushNetworkTrigger {
   private static long lastTriggerTime;
   private static volatile boolean enabled;

   /**
    * Does nothing when no ftos callback is registered with the reporter.
    */
   private static void registerFtos(Context context) {
      PushRegisterCallback callback = ExceptionReporter.getInstance(context).getCallback(PushPlatform2.ASSEMBLE_PUSH_FTOS);
      if(callback != null) {
         Logger.info("ASSEMBLE_PUSH :  register fun touch os when network change!");
         callback.onRegister();
      }

   }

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
            registerFtos(context);
         }
      }

   }
}
