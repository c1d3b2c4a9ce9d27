/*
 * Holds a URL, a mediation number, a campaign index and an optional list of integer ids, read from
 * a JSON object or carried between Android components in a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order: url, mn, ci, then a presence byte followed by the id
 * array when present. An empty or absent id list travels as presence byte 0 and comes back as
 * null.
 */
package com.elvirio.mediationsdk.utils.model;

import ads.core.helper.DevLog;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvirio.mediationsdk.net.ExceptionReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParcelableConfig implements Parcelable {
    private String url;
    private int mediationNumber;
    private int campaignIndex;
    private List<Integer> idList;

    public ParcelableConfig() { }

    /**
     * Missing keys give an empty url and zero numbers. idList stays null unless "ids" is an array.
     */
    public ParcelableConfig(JSONObject data) {
        this.url = data.optString("url");
        this.mediationNumber = data.optInt("mn");
        this.campaignIndex = data.optInt("ci");
        try {
            JSONArray ids = data.optJSONArray("ids");
            if (ids != null) {
                if (idList == null) {
                    this.idList = new ArrayList<>();
                } else {
                    idList.clear();
                }
                for (int i = 0; i < ids.length(); i++) {
                    // getInt throws for an element that is not a number. The exception is caught,
                    // so the list keeps the elements added before the failure: [1,"x",3] gives
                    // [1].
                    this.idList.add(ids.getInt(i));
                }
            }
        } catch (JSONException e) {
            ExceptionReporter.reportAsync(e);
            DevLog.logDebug(e.getMessage());
        }
    }

    protected ParcelableConfig(Parcel in) {
        this.url = in.readString();
        this.mediationNumber = in.readInt();
        this.campaignIndex = in.readInt();
        // Byte 1 means an int array follows; anything else leaves idList null.
        if (in.readByte() == 1) {
            int[] ids = in.createIntArray();
            this.idList = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                this.idList.add(ids[i]);
            }
        }
    }

    public static final Creator<ParcelableConfig> CREATOR = new Creator<ParcelableConfig>() {
        @Override
        public ParcelableConfig createFromParcel(Parcel in) {
            return new ParcelableConfig(in);
        }

        @Override
        public ParcelableConfig[] newArray(int size) {
            return new ParcelableConfig[size];
        }
    };

    public final String getUrl() {
        return url;
    }

    public final int getCampaignIndex() {
        return campaignIndex;
    }

    public final List<Integer> getIdList() {
        return idList;
    }

    public final int getMediationNumber() {
        return mediationNumber;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(mediationNumber);
        dest.writeInt(campaignIndex);
        // An empty list is written like a null one, so after a round trip it reads back as null.
        if (idList != null && idList.size() > 0) {
            dest.writeByte((byte) 1);
            int[] ids = new int[idList.size()];
            for (int i = 0; i < idList.size(); i++) {
                ids[i] = idList.get(i);
            }
            dest.writeIntArray(ids);
        } else {
            dest.writeByte((byte) 0);
        }
    }
}
