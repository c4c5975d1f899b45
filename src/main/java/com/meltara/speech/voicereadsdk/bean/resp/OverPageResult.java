/*
 * Carries an ad's live-room page setup from the server: stream and host branding, chat helpers and
 * poll interval, close and recommend timings, the download offer, an optional app info page, and
 * the clock-in keywords and steps. It is Parcelable because it writes itself as one JSON string
 * with GsonUtils.gson and parses that string back, so the whole object crosses screens at once.
 * Only rawData has a setter; everything else is read through getters.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.speech.util2.GsonUtils;

import java.util.List;

/** An ad's live room: the stream, its host, chat settings, reward time and the app to download. */
public class OverPageResult implements Parcelable {
    private String adName;
    private List<AdTagDTO> adTags;
    private String sponsorLogo;
    private String chetTip;
    private int closeShowTime;
    private int showClose;
    private List<String> commonWords;
    /**
     * Starts as a non-null String, unlike the other texts, unless the answer replaces it.
     */
    private String emojiList = "";
    /**
     * Same one-second default as LiveVideoDataInfo's interval; each poll reply can then give its
     * own value.
     */
    private int imPollMilliseconds = 1000;
    private String liveStream;
    private int requestTime;
    private int recommendShowTime;
    private String appIcon;
    private String appName;
    private String appButton;
    private String appTip;
    private String adIntroduce;
    private String cancelButton;
    private String downloadButton;
    private int downloadMethod;
    private String downloadUrl;
    private String goodsListShowType;
    private String goodsListUrl;
    /**
     * Has no initializer, so it is null unless the answer fills it; check it before reading its
     * fields.
     */
    private AdvertAppInfo advertAppInfo;
    /** The clock-in page: its keywords and steps. */
    private List<String> keywords;
    private List<OverPageRewardList> rewardList;
    /**
     * Marked transient, which Gson skips under its default settings; if GsonUtils.gson keeps them,
     * rawData is left out of the parcel's JSON and comes back null after createFromParcel.
     */
    private transient String rawData;

    public String getAdName() {
        return adName;
    }

    public List<AdTagDTO> getAdTags() {
        return adTags;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public String getChetTip() {
        return chetTip;
    }

    public int getCloseShowTime() {
        return closeShowTime;
    }

    public int getShowClose() {
        return showClose;
    }

    public List<String> getCommonWords() {
        return commonWords;
    }

    public String getEmojiList() {
        return emojiList;
    }

    public int getImPollMilliseconds() {
        return imPollMilliseconds;
    }

    public String getLiveStream() {
        return liveStream;
    }

    public int getRequestTime() {
        return requestTime;
    }

    public int getRecommendShowTime() {
        return recommendShowTime;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppButton() {
        return appButton;
    }

    public String getAppTip() {
        return appTip;
    }

    public String getAdIntroduce() {
        return adIntroduce;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getDownloadButton() {
        return downloadButton;
    }

    public int getDownloadMethod() {
        return downloadMethod;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getGoodsListShowType() {
        return goodsListShowType;
    }

    public String getGoodsListUrl() {
        return goodsListUrl;
    }

    public AdvertAppInfo getAdvertAppInfo() {
        return advertAppInfo;
    }

    /** The answer's JSON as the server sent it. */
    public List<String> getKeywords() {
        return keywords;
    }

    public List<OverPageRewardList> getRewardList() {
        return rewardList;
    }

    /**
     * The only mutator in the class; every other field is set by parsing JSON.
     */
    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    /**
     * One tag of the ad: an icon paired with its text.
     */
    public static class AdTagDTO {
        private String icon;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }

    /** The advertised app's info page, if any: shown as H5 (type 2 in a web page) or natively. */
    public static class AdvertAppInfo {
        /**
         * Public, mutable fields, unlike the outer class; adAppInfoShowType is a String while
         * appInfoPageType is an int, so each is compared in its own type.
         */
        public boolean hasAdvertAppInfo;
        public String adAppInfoShowType;
        public int appInfoPageType;
        public String appInfoPageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the whole object, nested lists included, into one JSON string;
        // createFromParcel below must read exactly that string.
        dest.writeString(GsonUtils.gson.toJson(this));
    }

    public static final Creator<OverPageResult> CREATOR = new Creator<OverPageResult>() {
        @Override
        public OverPageResult createFromParcel(Parcel in) {
            return GsonUtils.gson.fromJson(in.readString(), OverPageResult.class);
        }

        @Override
        public OverPageResult[] newArray(int size) {
            return new OverPageResult[size];
        }
    };
}
