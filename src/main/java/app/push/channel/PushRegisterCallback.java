/*
 * Implemented per push channel; the network triggers call onRegister to make a channel register
 * again.
 */
package app.push.channel;

public interface PushRegisterCallback {
   void onNetworkChange();

   void onRegister();
}
