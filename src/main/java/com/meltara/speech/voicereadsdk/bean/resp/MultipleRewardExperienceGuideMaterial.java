/*
 * Read-only picture entry of the experience guide; materialType is a String, so the GIF check
 * matches text, not a number.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/** A picture of the experience guide; type "2" is a GIF. */
public class MultipleRewardExperienceGuideMaterial {
    private String materialType;
    private String materialSrc;

    public String getMaterialType() {
        return materialType;
    }

    public String getMaterialSrc() {
        return materialSrc;
    }
}
