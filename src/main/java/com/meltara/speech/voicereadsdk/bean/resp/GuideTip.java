/*
 * Read-only guide settings of an experience ad; guideShowModel is a String, so its mode is matched
 * as text, such as "2", not as a number.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

/** The reward guide of an experience ad: "2" an H5 page (guideH5Url), else the native guide's pictures. */
public class GuideTip {
    private String guideShowModel;
    private String guideH5Url;
    /**
     * Has no initializer, so it is null unless the answer fills it.
     */
    private List<MultipleRewardExperienceGuideMaterial> materials;

    public String getGuideShowModel() {
        return guideShowModel;
    }

    public String getGuideH5Url() {
        return guideH5Url;
    }

    public List<MultipleRewardExperienceGuideMaterial> getMaterials() {
        return materials;
    }
}
