/*
 * Holds one native ad's creative data, tracking lists and expiry settings. Instances are built
 * from a Builder or rebuilt from a Parcel. After construction only the icon, video and main-image
 * URLs, the resource list and the load time can change. toJson overlays the current media URLs on
 * the JSON text held in adId. isExpired compares loadTime against expireSeconds. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order.
 */
package com.elvirio.mediationsdk.net;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.core.helper.JsonUtil;

public class NativeAd implements Parcelable {

  private final String adId;
  private final String campaignId;
  private final String subtitle;
  private final String title;
  private final String pkgName;
  private final String description;
  private final String previewUrl;
  private final int adType;
  private final String extra;
  private final String sourceTag;
  private final String campaignType;
  private final int templateType;
  private final int orientation;
  /**
   * Same list objects the builder was given; they are not copied.
   */
  private final List<String> impTrackers;
  private final List<String> clickTrackers;

  private String iconUrl;
  private String videoUrl;
  private String mainImgUrl;
  private final String category;
  private final double rating;
  private final String badge;
  /**
   * Original resource list; getResourceUrls returns it, and only the Parcel constructor assigns it
   * after the builder.
   */
  private List<String> resources;
  /**
   * Zero or negative means the ad never expires.
   */
  private final long expireSeconds;
  private final boolean playable;

  private String appName;
  private int appSize;
  private int ratingCount;
  private List<String> imgs;
  private AdLogoInfo video;

  /**
   * Always 0 for built ads; only the Parcel constructor restores another value.
   */
  private int index;
  /**
   * Working copy of resources that setResourceList can replace. toJson exports this list, not
   * resources.
   */
  private List<String> resourceList;

  /**
   * Epoch milliseconds; stays 0 until setLoadTime is called or a Parcel supplies it.
   */
  private long loadTime;
  /**
   * Raw map. The builder supplies a HashMap of String to String[].
   */
  private HashMap extraMap;

  protected NativeAd(Builder builder) {
    this.adId = builder.adId;
    this.campaignId = builder.campaignId;
    this.subtitle = builder.subtitle;
    this.title = builder.title;
    this.pkgName = builder.pkgName;
    this.description = builder.description;
    this.previewUrl = builder.previewUrl;
    this.videoUrl = builder.videoUrl;
    this.playable = builder.playable;
    this.iconUrl = builder.iconUrl;
    this.category = builder.category;
    this.mainImgUrl = builder.mainImgUrl;
    this.rating = builder.rating;
    this.badge = builder.badge;
    this.resources = builder.resources;
    // The copy is made only for a non-empty list. Otherwise resourceList stays null and toJson
    // leaves out "resources".
    if (resources != null && !resources.isEmpty()) {
      this.resourceList = new ArrayList<>(this.resources);
    }
    this.impTrackers = builder.impTrackers;
    this.clickTrackers = builder.clickTrackers;
    this.expireSeconds = builder.expireSeconds;
    this.adType = builder.adType;
    this.extra = builder.extra;
    this.extraMap = builder.extraMap;
    this.sourceTag = builder.sourceTag;
    this.campaignType = builder.campaignType;
    this.templateType = builder.templateType;
    this.orientation = builder.orientation;
    this.appName = builder.appName;
    this.appSize = builder.appSize;
    this.ratingCount = builder.ratingCount;
    this.imgs = builder.imgs;
    this.video = builder.video;

    // Built ads always start at index 0; only a Parcel carries another value.
    this.index = 0;
  }

  public final List<String> getImpTrackers() {
    return this.impTrackers;
  }

  public final String getDescription() {
    return this.description;
  }

  public final void setIconUrl(final String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public final String toJson() {
    try {
      // adId must be JSON object text; the media fields are added on top of it. Any exception, for
      // example adId not parsing as an object, returns adId unchanged.
      final JSONObject jSONObject = new JSONObject(this.adId);
      JsonUtil.put(jSONObject, "icon_url", this.iconUrl);
      JsonUtil.put(jSONObject, "mainimg_url", this.mainImgUrl);
      JsonUtil.put(jSONObject, "video_url", this.videoUrl);
      // Uses resourceList, so a list set by setResourceList replaces the builder's resources in
      // the output.
      if (this.resourceList != null) {
        final JSONArray jSONArray = new JSONArray();
        final Iterator<String> iterator = this.resourceList.iterator();
        while (iterator.hasNext()) {
          jSONArray.put(iterator.next());
        }
        JsonUtil.put(jSONObject, "resources", jSONArray);
      }
      return jSONObject.toString();
    } catch (Exception e) {
      return this.adId;
    }
  }

  public final String getMainImgUrl() {
    return this.mainImgUrl;
  }

  public final void setVideoUrl(final String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public final String getPreviewUrl() {
    return this.previewUrl;
  }

  public final void setResourceList(final List<String> resourceList) {
    this.resourceList = resourceList;
  }

  public final boolean isExpired() {
    // Elapsed seconds use integer division. Example: expireSeconds 300, loadTime 1,000,000 and now
    // 1,301,500 give 301 seconds, so the ad is expired; now 1,300,999 gives 300 seconds, so it is
    // not. With loadTime still 0, the whole epoch counts as elapsed, so any positive expireSeconds
    // reports expired.
    return this.expireSeconds > 0 &&
            (System.currentTimeMillis() - this.loadTime) / 1000 > this.expireSeconds;
  }

  public final String getTitle() {
    return this.title;
  }

  public final List<String> getClickTrackers() {
    return this.clickTrackers;
  }

  public final List<String> getResourceList() {
    return this.resourceList;
  }

  public final String getVideoUrl() {
    return this.videoUrl;
  }

  public final AdLogoInfo getVideo() {
    return this.video;
  }

  public final void setLoadTime(final long loadTime) {
    this.loadTime = loadTime;
  }

  public final void setMainImgUrl(final String mainImgUrl) {
    this.mainImgUrl = mainImgUrl;
  }

  public final boolean isPlayable() {
    return this.playable;
  }

  public final String getPkgName() {
    return this.pkgName;
  }

  /**
   * Returns the original resources, not the working resourceList.
   */
  public final List<String> getResourceUrls() {
    return this.resources;
  }

  public final int getTemplateType() {
    return this.templateType;
  }

  public final String getIconUrl() {
    return this.iconUrl;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
   * method without the other shifts every later read. Unlike the builder path, it restores
   * loadTime, index and resourceList.
   */
  protected NativeAd(final Parcel parcel) {
    this.adId = parcel.readString();
    this.campaignId = parcel.readString();
    this.subtitle = parcel.readString();
    this.title = parcel.readString();
    this.pkgName = parcel.readString();
    this.description = parcel.readString();
    this.previewUrl = parcel.readString();
    this.videoUrl = parcel.readString();
    this.playable = (parcel.readByte() != 0);
    this.iconUrl = parcel.readString();
    this.category = parcel.readString();
    this.mainImgUrl = parcel.readString();
    this.rating = parcel.readDouble();
    this.badge = parcel.readString();
    // A list written as null comes back as null, so null lists keep their state across parceling.
    this.resources = parcel.createStringArrayList();
    this.impTrackers = parcel.createStringArrayList();
    this.clickTrackers = parcel.createStringArrayList();
    this.expireSeconds = parcel.readLong();
    this.loadTime = parcel.readLong();
    this.adType = parcel.readInt();
    this.extra = parcel.readString();
    // The map's contents are read with the class loader of HashMap.
    this.extraMap = parcel.readHashMap(HashMap.class.getClassLoader());
    this.sourceTag = parcel.readString();
    this.campaignType = parcel.readString();
    this.templateType = parcel.readInt();
    this.orientation = parcel.readInt();
    this.appName = parcel.readString();
    this.appSize = parcel.readInt();
    this.ratingCount = parcel.readInt();
    this.imgs = parcel.createStringArrayList();
    // Read with AdLogoInfo's class loader; it pairs with writeParcelable using flags 0.
    this.video = parcel.readParcelable(AdLogoInfo.class.getClassLoader());
    this.index = parcel.readInt();
    this.resourceList = parcel.createStringArrayList();
  }

  @Override
  public String toString() {
    // Several separators are empty strings, so values such as adType, extra and extraMap print
    // back to back without labels.
    return "" +
      adId +
      '\'' +
      ", mCampaignId='" +
      campaignId +
      '\'' +
      "" +
      subtitle +
      '\'' +
      ", mTitle='" +
      title +
      '\'' +
      ", mPkgName='" +
      pkgName +
      '\'' +
      ", mDescription='" +
      description +
      '\'' +
      "" +
      previewUrl +
      '\'' +
      ", mVideoUrl='" +
      videoUrl +
      '\'' +
      "" +
      playable +
      ", mIconUrl='" +
      iconUrl +
      '\'' +
      "" +
      category +
      '\'' +
      ", mMainimgUrl='" +
      mainImgUrl +
      '\'' +
      ", mRating=" +
      rating +
      "" +
      badge +
      '\'' +
      ", mResources=" +
      resources +
      ", mImptrackers=" +
      impTrackers +
      ", mClktrackers=" +
      clickTrackers +
      ", mExpire=" +
      expireSeconds +
      "" +
      adType +
      "" +
      extra +
      '\'' +
      "" +
      extraMap +
      "" +
      sourceTag +
      '\'' +
      "" +
      campaignType +
      '\'' +
      "" +
      templateType +
      '\'' +
      "" +
      orientation +
      ", mAppName='" +
      appName +
      '\'' +
      ", mAppSize=" +
      appSize +
      ", mRatingCount=" +
      ratingCount +
      ", mImgs=" +
      imgs +
      "" +
      video +
      "" +
      index +
      '}';
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    // The order here defines the Parcel layout that the Parcel constructor reads back.
    parcel.writeString(this.adId);
    parcel.writeString(this.campaignId);
    parcel.writeString(this.subtitle);
    parcel.writeString(this.title);
    parcel.writeString(this.pkgName);
    parcel.writeString(this.description);
    parcel.writeString(this.previewUrl);
    parcel.writeString(this.videoUrl);
    // The boolean travels as a byte, and any non-zero byte reads back as true.
    parcel.writeByte((byte) (this.playable ? 1 : 0));
    parcel.writeString(this.iconUrl);
    parcel.writeString(this.category);
    parcel.writeString(this.mainImgUrl);
    parcel.writeDouble(this.rating);
    parcel.writeString(this.badge);
    parcel.writeStringList(this.resources);
    parcel.writeStringList(this.impTrackers);
    parcel.writeStringList(this.clickTrackers);
    parcel.writeLong(this.expireSeconds);
    parcel.writeLong(this.loadTime);
    parcel.writeInt(this.adType);
    parcel.writeString(this.extra);
    // writeMap pairs with readHashMap in the Parcel constructor.
    parcel.writeMap(this.extraMap);
    parcel.writeString(this.sourceTag);
    parcel.writeString(this.campaignType);
    parcel.writeInt(this.templateType);
    parcel.writeInt(this.orientation);
    parcel.writeString(this.appName);
    parcel.writeInt(this.appSize);
    parcel.writeInt(this.ratingCount);
    parcel.writeStringList(this.imgs);
    parcel.writeParcelable(this.video, 0);
    parcel.writeInt(this.index);
    parcel.writeStringList(this.resourceList);
  }

  /**
   * Android looks up this public static field to rebuild instances; createFromParcel delegates to
   * the Parcel constructor.
   */
  public static final Creator<NativeAd> CREATOR = new Creator() {
    @Override
    public final NativeAd createFromParcel(final Parcel parcel) {
      return new NativeAd(parcel);
    }

    @Override
    public final NativeAd[] newArray(final int length) {
      return new NativeAd[length];
    }
  };

  /**
   * Collects values for a NativeAd. Unset fields default to null, 0 or false, and each setter
   * returns the builder so calls can be chained.
   */
  public static final class Builder {
    private String adId;
    private String campaignId;
    private String subtitle;
    private String title;
    private String pkgName;
    private String description;
    private String previewUrl;
    private String videoUrl;
    private boolean playable;
    private String iconUrl;
    private String category;
    private String mainImgUrl;
    private double rating;
    private String badge;
    private List<String> resources;
    private List<String> impTrackers;
    private List<String> clickTrackers;
    private long expireSeconds;
    private int adType;
    private String extra;
    /**
     * Typed here as String to String[], but NativeAd stores it as a raw HashMap.
     */
    private HashMap<String, String[]> extraMap;
    private String sourceTag;
    private String campaignType;
    private int templateType;
    private int orientation;
    private String appName;
    private int appSize;
    private int ratingCount;
    private List<String> imgs;
    private AdLogoInfo video;

    public final Builder setRatingCount(final int ratingCount) {
      this.ratingCount = ratingCount;
      return this;
    }

    public final Builder setExpireSeconds(final long expireSeconds) {
      this.expireSeconds = expireSeconds;
      return this;
    }

    public final Builder setTitle(final String title) {
      this.title = title;
      return this;
    }

    public final Builder setResources(final List<String> resources) {
      this.resources = resources;
      return this;
    }

    public final Builder setAppName(final String appName) {
      this.appName = appName;
      return this;
    }

    public final Builder setCategory(final String category) {
      this.category = category;
      return this;
    }

    public final Builder setAdType(final int adType) {
      this.adType = adType;
      return this;
    }

    public final Builder setCampaignId(final String campaignId) {
      this.campaignId = campaignId;
      return this;
    }

    public final Builder setImpTrackers(final List<String> impTrackers) {
      this.impTrackers = impTrackers;
      return this;
    }

    public final Builder setCampaignType(final String campaignType) {
      this.campaignType = campaignType;
      return this;
    }

    public final Builder setBadge(final String badge) {
      this.badge = badge;
      return this;
    }

    public final Builder setRating(final double rating) {
      this.rating = rating;
      return this;
    }

    public final Builder setTemplateType(final int templateType) {
      this.templateType = templateType;
      return this;
    }

    public final Builder setPkgName(final String pkgName) {
      this.pkgName = pkgName;
      return this;
    }

    public final Builder setVideo(final AdLogoInfo video) {
      this.video = video;
      return this;
    }

    public final Builder setAppSize(final int appSize) {
      this.appSize = appSize;
      return this;
    }

    public final Builder setSourceTag(final String sourceTag) {
      this.sourceTag = sourceTag;
      return this;
    }

    public final Builder setDescription(final String description) {
      this.description = description;
      return this;
    }

    public final Builder setMainImgUrl(final String mainImgUrl) {
      this.mainImgUrl = mainImgUrl;
      return this;
    }

    public final Builder setExtraMap(final HashMap<String, String[]> extraMap) {
      this.extraMap = extraMap;
      return this;
    }

    public final Builder setAdId(final String adId) {
      this.adId = adId;
      return this;
    }

    public final Builder setImgs(final List<String> imgs) {
      this.imgs = imgs;
      return this;
    }

    public final Builder setOrientation(final int orientation) {
      this.orientation = orientation;
      return this;
    }

    public final Builder setClickTrackers(final List<String> clickTrackers) {
      this.clickTrackers = clickTrackers;
      return this;
    }

    public final Builder setPlayable(final boolean playable) {
      this.playable = playable;
      return this;
    }

    /**
     * Can be called more than once. Each result shares the builder's list and map objects, but
     * gets its own resourceList copy.
     */
    public final NativeAd build() {
      return new NativeAd(this);
    }

    public final Builder setVideoUrl(final String videoUrl) {
      this.videoUrl = videoUrl;
      return this;
    }

    public final Builder setIconUrl(final String iconUrl) {
      this.iconUrl = iconUrl;
      return this;
    }

    public final Builder setPreviewUrl(final String previewUrl) {
      this.previewUrl = previewUrl;
      return this;
    }

    public final Builder setExtra(final String extra) {
      this.extra = extra;
      return this;
    }

    public final Builder setSubtitle(final String subtitle) {
      this.subtitle = subtitle;
      return this;
    }
  }
}
