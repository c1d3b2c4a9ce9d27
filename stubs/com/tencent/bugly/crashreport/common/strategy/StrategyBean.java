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
    public static String OooO0O0 = null;
    public static String OooO0OO = null;

    /** Row id and time of the stored strategy. */
    public long OooO0o0 = -1L;
    public long OooO0o = -1L;
    /** Crash report, query and user info switches. */
    public boolean OooO0oO = true;
    public boolean OooO = true;
    public boolean OooO0oo = true;
    /** ANR, block, cocos, session and session timer switches. */
    public boolean OooOO0 = false;
    public boolean OooOO0O = false;
    public boolean OooOO0o = false;
    public boolean OooOOO = true;
    public boolean OooOOOO = true;
    /** Last update time of the strategy. */
    public long OooOOOo = -1L;
    /** Upload URL and exception upload URL. */
    public String OooOOo = null;
    public String OooOOoo = null;
    /** Session over time, twice. */
    public long OooOOo0 = 0L;
    public long OooOo0o = 0L;
    /** Other URL, extras and their B3 and B27 values. */
    public String OooOo00 = null;
    public Map<String, String> OooOo0 = null;
    public long OooOo = 0L;
    public int OooOo0O = 0;

    public StrategyBean() {
    }

    protected StrategyBean(Parcel in) {
        OooO0o0 = in.readLong();
        OooO0o = in.readLong();
        boolean[] switches = new boolean[8];
        in.readBooleanArray(switches);
        OooO0oO = switches[0];
        OooO = switches[1];
        OooO0oo = switches[2];
        OooOO0 = switches[3];
        OooOO0O = switches[4];
        OooOO0o = switches[5];
        OooOOO = switches[6];
        OooOOOO = switches[7];
        OooOOOo = in.readLong();
        OooOOo = in.readString();
        OooOOoo = in.readString();
        OooOOo0 = in.readLong();
        OooOo0o = in.readLong();
        OooOo00 = in.readString();
        OooOo0 = (HashMap<String, String>) in.readSerializable();
        OooOo = in.readLong();
        OooOo0O = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(OooO0o0);
        dest.writeLong(OooO0o);
        dest.writeBooleanArray(new boolean[]{OooO0oO, OooO, OooO0oo, OooOO0, OooOO0O, OooOO0o, OooOOO, OooOOOO});
        dest.writeLong(OooOOOo);
        dest.writeString(OooOOo);
        dest.writeString(OooOOoo);
        dest.writeLong(OooOOo0);
        dest.writeLong(OooOo0o);
        dest.writeString(OooOo00);
        dest.writeSerializable(OooOo0 == null ? null : new HashMap<String, String>(OooOo0));
        dest.writeLong(OooOo);
        dest.writeInt(OooOo0O);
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
