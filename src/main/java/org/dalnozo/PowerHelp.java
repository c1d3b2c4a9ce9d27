package org.dalnozo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.cocos2dx.javascript.AppActivity;

/**
 * Reads the battery level from the system's sticky battery broadcast.
 */
public class PowerHelp {

    private static PowerHelp _instense = null;

    public static PowerHelp getInstance(){
        if (_instense == null){
            _instense = new PowerHelp();
        }
        return _instense;
    }

    /**
     * The battery level in percent, or -1 while the system has not reported one. A null context
     * means the game screen's.
     */
    public int getBatteryLevel(Context context){
        if (context == null){
            context = AppActivity.getInstance();
        }
        if (context == null){
            return -1;
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null){
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0){
            return -1;
        }
        return level * 100 / scale;
    }
}
