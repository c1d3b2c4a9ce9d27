/*
 * Each getInstallReferrer call builds a new InstallReferrerClient and connects it. On an OK setup
 * it reads the referrer once, stores it and sends it to the game. The connection is closed in
 * finally on every path, so each client serves a single read. referrerUrl is volatile because it
 * is written inside the client's callback and may be read from another thread through
 * getReferrerUrl.
 */
package org.dalnozo.invite;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import org.branoza.NativeCall;
import org.branoza.NativeCmd;

/**
 * Fetches the install referrer from the Play Store's referrer service, keeps it and sends it to
 * the game as GOOGLE_INSTALL_REFERRER_UPDATE. Without the service nothing is sent and the
 * referrer stays "".
 */
public class GoogleInstallReferrerHelp {

    private static final String TAG = "InstallReferrerHelp";
    private static GoogleInstallReferrerHelp _instense = null;

    public static GoogleInstallReferrerHelp getInstance(){
        if (_instense == null){
            _instense = new GoogleInstallReferrerHelp();
        }
        return _instense;
    }

    /**
     * Starts as "", and a null referrer is also stored as "", so readers never get null.
     */
    private volatile String referrerUrl = "";

    public String getReferrerUrl(){
        return referrerUrl;
    }

    public void getInstallReferrer(Activity activity){
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(activity).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                try {
                    // Any code other than OK returns here, but the finally block still ends the
                    // connection.
                    if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK){
                        Log.d(TAG, "install referrer unavailable: " + responseCode);
                        return;
                    }
                    String url = client.getInstallReferrer().getInstallReferrer();
                    referrerUrl = url == null ? "" : url;
                    NativeCall.getInstance().sendMsgToGame(NativeCmd.GOOGLE_INSTALL_REFERRER_UPDATE, referrerUrl);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    client.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A disconnect is only logged. No reconnection is attempted, so a new call to
                // getInstallReferrer is needed to read again.
                Log.d(TAG, "install referrer service disconnected");
            }
        });
    }
}
