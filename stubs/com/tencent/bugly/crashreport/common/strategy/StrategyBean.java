package com.tencent.bugly.crashreport.common.strategy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the crash-reporting library's strategy bean, with the members the app uses (the
 * served AAR names them differently). The default upload URLs are empty: the app's setting
 * (StrategyManager.customUrl) gives the server.
 */
public class StrategyBean implements Parcelable {
    /** Default upload URL and default exception upload URL. */
    public static String defaultUploadUrl = null;
    public static String defaultExceptionUploadUrl = null;

    /** Row id and time of the stored strategy. */
    public long id = -1L;
    public long time = -1L;
    /** Crash report, query and user info switches. */
    public boolean enableCrashReport = true;
    public boolean enableQuery = true;
    public boolean enableUserInfo = true;
    /** ANR, block, cocos, session and session timer switches. */
    public boolean enableAnr = false;
    public boolean enableBlock = false;
    public boolean enableCocos = false;
    public boolean enableSession = true;
    public boolean enableSessionTimer = true;
    /** Last update time of the strategy. */
    public long lastUpdateTime = -1L;
    /** Upload URL and exception upload URL. */
    public String uploadUrl = null;
    public String exceptionUploadUrl = null;
    /** Session over time, twice. */
    public long sessionOverTime = 0L;
    public long secondSessionOverTime = 0L;
    /** Other URL, extras and their B3 and B27 values. */
    public String otherUrl = null;
    public Map<String, String> extras = null;
    public long valueB3 = 0L;
    public int valueB27 = 0;

    public StrategyBean() {
    }

    protected StrategyBean(Parcel in) {
        id = in.readLong();
        time = in.readLong();
        boolean[] switches = new boolean[8];
        in.readBooleanArray(switches);
        enableCrashReport = switches[0];
        enableQuery = switches[1];
        enableUserInfo = switches[2];
        enableAnr = switches[3];
        enableBlock = switches[4];
        enableCocos = switches[5];
        enableSession = switches[6];
        enableSessionTimer = switches[7];
        lastUpdateTime = in.readLong();
        uploadUrl = in.readString();
        exceptionUploadUrl = in.readString();
        sessionOverTime = in.readLong();
        secondSessionOverTime = in.readLong();
        otherUrl = in.readString();
        extras = (HashMap<String, String>) in.readSerializable();
        valueB3 = in.readLong();
        valueB27 = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(time);
        dest.writeBooleanArray(new boolean[]{enableCrashReport, enableQuery, enableUserInfo, enableAnr, enableBlock, enableCocos, enableSession, enableSessionTimer});
        dest.writeLong(lastUpdateTime);
        dest.writeString(uploadUrl);
        dest.writeString(exceptionUploadUrl);
        dest.writeLong(sessionOverTime);
        dest.writeLong(secondSessionOverTime);
        dest.writeString(otherUrl);
        dest.writeSerializable(extras == null ? null : new HashMap<String, String>(extras));
        dest.writeLong(valueB3);
        dest.writeInt(valueB27);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StrategyBean> CREATOR = new Creator<StrategyBean>() {
        @Override
        public StrategyBean createFromParcel(Parcel in) {
            return new StrategyBean(in);
        }

        @Override
        public StrategyBean[] newArray(int size) {
            return new StrategyBean[size];
        }
    };
}
