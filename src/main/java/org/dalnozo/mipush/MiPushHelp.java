package org.dalnozo.mipush;

import app.push.channel.PushManager;
import app.push.util.PackageStatsLoader;

import com.lanberen.luckygame.R;

import android.content.Context;

/**
 * The game's side of push: the app registers at start (in its main process) with the app id and
 * token of its settings, and the game reads the reg id ("" until registered).
 */
public class MiPushHelp {

    private static final MiPushHelp instance = new MiPushHelp();

    private Context context;

    public static MiPushHelp getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (PackageStatsLoader.isMainProcess(this.context)) {
            PushManager.register(this.context, this.context.getString(R.string.mipush_app_id),
                    this.context.getString(R.string.mipush_app_token));
        }
    }

    public String getRegId() {
        String regId = context == null ? null : PushManager.getRegId(context);
        return regId == null ? "" : regId;
    }
}
