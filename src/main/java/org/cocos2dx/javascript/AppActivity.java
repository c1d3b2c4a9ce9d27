package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.branoza.NativeCall;
import org.branoza.NativeCmd;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.dalnozo.DeviceIdHelp;
import org.dalnozo.elvirio.ElvirioHelp;
import org.dalnozo.facebook.FaceBookHelp;
import org.dalnozo.googlepay.GooglePayHelp;

/**
 * The game screen: it hosts the engine and wires the helpers that the game's calls reach.
 */
public class AppActivity extends Cocos2dxActivity {

    private static final String TAG = "AppActivity";
    private static AppActivity instance;
    /** Google's advertising id, "" until it is fetched or where Play services are missing. */
    private static volatile String advertisingId = "";

    public static AppActivity getInstance() {
        return instance;
    }

    public static String getAdvertisingId() {
        return advertisingId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        fetchAdvertisingId();
        ElvirioHelp.getInstance().initElvirio();
        FaceBookHelp.getInstance().initFaceBook();
        GooglePayHelp.getInstance().initGooglePay(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ElvirioHelp.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ElvirioHelp.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        ElvirioHelp.getInstance().destoryBannerAd();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FaceBookHelp.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /** A new FCM token goes to the game while it runs. */
    public static void setGoogleMsgTokne(String token) {
        if (instance != null) {
            NativeCall.getInstance().sendMsgToGame(NativeCmd.GOOGLE_PUSH_TOKEN_UPDATE, token);
        }
    }

    /** The advertising id client blocks, so it may not run on the main thread. */
    private void fetchAdvertisingId() {
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null && info.getId() != null) {
                        advertisingId = info.getId();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "no advertising id: " + e);
                }
            }
        }).start();
    }

    /** The engine's root layout. */
    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    /** The device id, kept in a file so that it stays the same. */
    public String getSavedDeviceId() {
        return DeviceIdHelp.getSavedDeviceId(this);
    }
}
