/*
 * Defers a push registration. On run, the captured name, type, payload and callback go to
 * PushManager.registerPush, along with the application context and null for the fourth argument.
 */
package app.push.channel;

class PushSendTask implements Runnable {
   final String name;
   final PushManager.ResultCallback callback;
   final String type;
   final String payload;

   PushSendTask(String name, String type, String payload, PushManager.ResultCallback callback) {
      this.name = name;
      this.type = type;
      this.payload = payload;
      this.callback = callback;
   }

   @Override
   public void run() {
      PushManager.registerPush(PushManager.appContext, this.name, this.type, null, this.payload, this.callback);
   }
}
