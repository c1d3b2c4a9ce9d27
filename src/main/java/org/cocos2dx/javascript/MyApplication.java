package org.cocos2dx.javascript;

import android.app.Application;

import org.dalnozo.mipush.MiPushHelp;

/**
 * The app's base class: it starts the SDK parts when the process starts.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MiPushHelp.getInstance().init(this);
    }
}
