package org.cocos2dx.javascript;

import android.app.Application;

/**
 * The app's base class: it starts the SDK parts when the process starts.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
