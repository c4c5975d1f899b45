/*
 * Carries one reward video ad as plain public fields: its ids, video, tracking url lists, texts,
 * tap action and the AdMaterialInfo it may come from. Only isValid holds any logic. It counts an
 * ad as playable once videoUrl is non-empty, whatever the video object holds.
 */
package novel.sdk.reader.ad.core.data;

import java.util.List;

import novel.sdk.reader.ad.core.data.material.AdMaterialInfo;
import novel.sdk.reader.ad.core.data.material.AdVideoInfo;

/**
 * A reward video ad that earns ad-free reading, as the server's "rewardad" action gives it.
 */
public class NoAdDataInfo implements java.io.Serializable {
    public String adType;
    public String adId;
    /** How long the ad shows, in ms. */
    public int displayDuration;
    public AdVideoInfo video;
    public String videoUrl;
    public List<String> clickUrls;
    public List<String> completeUrls;
    public List<String> impressionUrls;
    public String title;
    public String description;
    public String appName;
    public String extraParamValue;
    public int actionType;
    public String buttonText;
    public String landingUrl;
    public String packageName;
    public String extInfo;
    public AdMaterialInfo materialInfo;
    /** Who opened the reward video (NovelAdJiliVideoActivity's source code). */
    public int source;

    /** An ad with a video to play. */
    public boolean isValid() {
        return videoUrl != null && !videoUrl.isEmpty();
    }

    /**
     * Replaces only the material; the other fields keep whatever values they were given.
     */
    public void setMaterialInfo(AdMaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
    }
}
