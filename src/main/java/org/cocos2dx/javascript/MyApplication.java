package org.cocos2dx.javascript;

import android.app.Application;

import com.lanberen.luckygame.AnalyticsHelper;
import org.dalnozo.af.AfHelp;
import org.dalnozo.mipush.MiPushHelp;

/**
 * The app's base class: it starts the SDK parts when the process starts.
 */
public class MyApplication extends Application {

    /** The app's id at the crash report server. */
    public static final String CRASH_APP_ID = "luckygame";

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsHelper.startTracking(this, CRASH_APP_ID);
        MiPushHelp.getInstance().init(this);
        AfHelp.getInstance().initAF(this);
    }
}
