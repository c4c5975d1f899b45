package com.meltara.speech.voicereadsdk.bean.resp;

import java.io.Serializable;
import java.util.List;

/** One good of a live room: its page, logo, tags and price, and whether the host is presenting it. */
public class LiveVideoGood implements Serializable {
    private int adId;
    private String adName;
    private String url;
    private String logo;
    private String showPrice;
    private int inExplanation;
    private String inExplanationTip;
    private String button;
    private List<String> tags;
    private boolean isShowPrice;

    public int getAdId() {
        return adId;
    }

    public String getAdName() {
        return adName;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public int getInExplanation() {
        return inExplanation;
    }

    public String getInExplanationTip() {
        return inExplanationTip;
    }

    public String getButton() {
        return button;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isIsShowPrice() {
        return isShowPrice;
    }
}
