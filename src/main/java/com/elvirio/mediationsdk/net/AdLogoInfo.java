/*
 * Holds an ad logo's image reference and its link, filled either from a JSON object or from a
 * Parcel so it can be passed between Android components.
 */
package com.elvirio.mediationsdk.net;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class AdLogoInfo implements Parcelable {

    private String logo;

    private String link;

    /**
     * Reads the fields in the same order that writeToParcel writes them, logo then link; changing
     * the order on either side would swap the two values.
     */
    protected AdLogoInfo(Parcel in) {
        this.logo = in.readString();
        this.link = in.readString();
    }

    public AdLogoInfo(JSONObject adLogo) {
        // optString returns an empty string for a missing key, so neither field is left null by
        // this constructor.
        this.logo = adLogo.optString("logo");
        this.link = adLogo.optString("link");
    }

    public static final Creator<AdLogoInfo> CREATOR = new Creator<AdLogoInfo>() {
        @Override
        public AdLogoInfo createFromParcel(Parcel in) {
            return new AdLogoInfo(in);
        }

        @Override
        public AdLogoInfo[] newArray(int size) {
            return new AdLogoInfo[size];
        }
    };

    public final String getLink() {
        return link;
    }

    public final String getLogo() {
        return logo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logo);
        dest.writeString(this.link);
    }
}
