/*
 * When run, refreshes stored app info using the shared application context.
 */
package app.push.channel;

import app.push.util.AppInfoKey;

class PushStartTask implements Runnable {
   @Override
   public void run() {
      AppInfoKey.refreshAppInfo(PushManager.appContext);
   }
}
