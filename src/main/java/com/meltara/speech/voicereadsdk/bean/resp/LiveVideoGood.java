/*
 * Serializable record of one good on a live room's shelf, carried in LiveVideoAccessory's list;
 * its fields are read through getters only. The link fields decide where a tap on the good leads,
 * while the rest feed the card's name, logo, tags, price and button text.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.io.Serializable;
import java.util.List;

/** One good of a live room: its page, logo, tags and price, and whether the host is presenting it. */
public class LiveVideoGood implements Serializable {
    /**
     * An int here, while SingleAdDetailResult keeps adId as a String, so comparing the two needs a
     * conversion.
     */
    private int adId;
    private String adName;
    private String url;
    private String logo;
    private String showPrice;
    private int inExplanation;
    private String inExplanationTip;
    private String button;
    private List<String> tags;
    /**
     * A boolean whose own name starts with is, which is why its getter reads isIsShowPrice.
     */
    private boolean isShowPrice;
    /** A good sold in a shopping app: 2 its token (linkValue) is copied and the first installed of packageList opens; 1 linkValue is a link to open; 0 none (its page url). */
    private int linkType;
    private String linkValue;
    private List<String> packageList;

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

    public int getLinkType() {
        return linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public List<String> getPackageList() {
        return packageList;
    }
}
