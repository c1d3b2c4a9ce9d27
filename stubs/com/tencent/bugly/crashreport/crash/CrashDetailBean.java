/*
 * Holds a row id and a wire entry, parcels the entry as proto bytes after the id, and orders beans
 * by entry time.
 */
package com.tencent.bugly.crashreport.crash;

import android.os.Parcel;
import android.os.Parcelable;

import anr.watchdog.wire.ProtoReader;
import anr.watchdog.wire.ProtoWriter;
import anr.watchdog.wire.StackEntry;

/**
 * Stand-in for the crash-reporting library's crash bean: one stored report, its row id and its
 * wire entry. Sorted by the report's time.
 */
public class CrashDetailBean implements Parcelable, Comparable<CrashDetailBean> {
    public long id = -1L;
    public StackEntry entry;

    public CrashDetailBean() {
    }

    protected CrashDetailBean(Parcel in) {
        id = in.readLong();
        entry = new StackEntry();
        entry.readFrom(new ProtoReader(in.createByteArray()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ProtoWriter writer = new ProtoWriter();
        entry.writeTo(writer);
        dest.writeLong(id);
        dest.writeByteArray(writer.toByteArray());
    }

    @Override
    public int compareTo(CrashDetailBean other) {
        return Long.compare(entry.time, other.entry.time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CrashDetailBean> CREATOR = new Creator<CrashDetailBean>() {
        @Override
        public CrashDetailBean createFromParcel(Parcel in) {
            return new CrashDetailBean(in);
        }

        @Override
        public CrashDetailBean[] newArray(int size) {
            return new CrashDetailBean[size];
        }
    };
}
