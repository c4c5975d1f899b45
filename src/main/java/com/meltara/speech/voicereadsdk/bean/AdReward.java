/*
 * A reward's unit name and numeric count. getRewardInfo joins the trimmed count with the name, so
 * a count of 20.0 shows as 20 directly followed by the name.
 */
package com.meltara.speech.voicereadsdk.bean;

import java.math.BigDecimal;

/** A reward: its name (unit) and count. */
public class AdReward {
    private String rewardName = "";
    private float rewardCount;

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public float getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(float rewardCount) {
        this.rewardCount = rewardCount;
    }

    /** The count without trailing zeros: 20.0 gives "20", 0.05 gives "0.05". */
    public String getFormatRewardCount() {
        // Going through Float.toString uses the float's shortest decimal, so 0.05f stays 0.05. new
        // BigDecimal(float) would instead give the long binary expansion.
        return new BigDecimal(Float.toString(rewardCount)).stripTrailingZeros().toPlainString();
    }

    public String getRewardInfo() {
        return getFormatRewardCount() + rewardName;
    }
}
