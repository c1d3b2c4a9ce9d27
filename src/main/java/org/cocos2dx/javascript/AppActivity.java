package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.dalnozo.DeviceIdHelp;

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
    public FrameLayout getMFameLayout() {
        return mFrameLayout;
    }

    /** The device id, kept in a file so that it stays the same. */
    public String getDeviceId_2() {
        return DeviceIdHelp.getDeviceId1(this);
    }
}
