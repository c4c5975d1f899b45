/*
 * Holds one ad as the server describes it; SpeechVoiceManager keeps it between loading and
 * showVoiceAd, then puts it in the landing Intent under "data", with adUrl beside it under "url".
 * Its fields are public and mutable: advertType, together with livePageShowModel or taskType,
 * picks the landing screen, and the reward fields feed RewardConverter. Like the other Parcelable
 * replies, it writes itself into the parcel as a single Gson JSON string.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.speech.util2.GsonUtils;

import java.util.Map;

/** One ad from the server: its ids, the advertised app, its landing page and its reward. */
public class SingleAdDetailResult implements Parcelable {
    public String adId;
    public String logId;
    public String openLogId;
    public String tagId;
    public String adName;
    public String adContent;
    public String adUrl;
    public String downloadUrl;
    public String packageName;
    /**
     * Chooses the landing screen in SpeechVoiceManager.pageOf; a value not listed there, e.g. 8,
     * makes showVoiceAd report NO_AD_CODE instead.
     */
    public int advertType;
    public int taskType;
    public String downloadTipsText;
    /** "1": the download button breathes. */
    public String downloadAction = "";
    public boolean isUrlScheme;
    public boolean isNeedDownloadPause;
    /** 1: the next ad of the pager is asked for with this ad's logId once its app is installed. */
    public int checkHasInstall;
    /** The live room's page: 1 to 3 the pager's download pages, 4 the room with goods. */
    public int livePageShowModel;
    public float windowHeightProportion;
    /**
     * Reported unchanged through onAdLoadSuccess by both of SpeechVoiceManager's load methods.
     */
    public float icpmOne;
    /**
     * When passed to RewardConverter.getReward, it is looked up as decimal text, so type 3 reads
     * rewardMap's entry "3".
     */
    public int rewardType;
    /** The host's reads left today. */
    public int surplusReadNum;
    /**
     * Passed, with rewardHasReach, priceUnit and materialType, to the plugin listener in
     * getSingleAdDetail.
     */
    public float totalStepNum;
    public float rewardHasReach;
    public int priceUnit;
    public int materialType;
    public boolean multipleReward;
    /** The reward's count by reward type. */
    public Map<String, Float> rewardMap;
    /** The reward's name. */
    public String rewardConfig;
    /**
     * Starts as an empty LandingBackShow, so isShow reads false unless the answer sets it.
     */
    public LandingBackShow landingBackShow = new LandingBackShow();
    /** A browse task's settings. */
    public BrowseInfo browseInfo;
    /** An interactive ad's draws. */
    public AdvertInteract advertInteract;
    /** An experience ad's reward guide. */
    public GuideTip guideTip;
    /** The question asked before an experience task, if any. */
    public DuplicatesExcludeQuestion duplicatesExcludeQuestion;
    /** A slogan-read ad: the slogan to read aloud, and its exit dialog's texts for a new user. */
    public String slogan;
    public com.meltara.speech.voicereadsdk.bean.ReadingPageExit readingPageExit;
    /** A web ad whose page times the visit: its timer restarts after each load. */
    public boolean needResetTime;
    /** An open-red-packet ad's exit dialog. */
    public ClickPageExitAlter clickPageExitAlter;

    /**
     * Mirrors a public field, so reading multipleReward directly gives the same value.
     */
    public boolean isMultipleReward() {
        return multipleReward;
    }

    public static class LandingBackShow {
        public boolean isShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GsonUtils.gson.toJson(this));
    }

    public static final Creator<SingleAdDetailResult> CREATOR = new Creator<SingleAdDetailResult>() {
        @Override
        public SingleAdDetailResult createFromParcel(Parcel in) {
            return GsonUtils.gson.fromJson(in.readString(), SingleAdDetailResult.class);
        }

        @Override
        public SingleAdDetailResult[] newArray(int size) {
            return new SingleAdDetailResult[size];
        }
    };
}
