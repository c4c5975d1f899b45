/*
 * Read-only page texts plus nested dialog texts. Both classes are Serializable, so the whole
 * object can travel in an Intent extra or a Bundle.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.io.Serializable;

/** The multi-reward enter page: its tip, its spoken intro, and the texts of the task-complete dialog. */
public class ExperienceAdvertPageInfo implements Serializable {
    private String enterTip;
    private String voiceUrlNoReadingReward;
    private CompleteDialogConfigDTO completeDialogConfig;

    public String getEnterTip() {
        return enterTip;
    }

    public String getVoiceUrlNoReadingReward() {
        return voiceUrlNoReadingReward;
    }

    public CompleteDialogConfigDTO getCompleteDialogConfig() {
        return completeDialogConfig;
    }

    /**
     * Must stay Serializable along with its outer class, because default serialisation writes this
     * nested field too.
     */
    public static class CompleteDialogConfigDTO implements Serializable {
        private String extendedRewardTitle;
        private String extendedRewardTip;
        private String uninstallTip;
        private String button;

        public String getExtendedRewardTitle() {
            return extendedRewardTitle;
        }

        public String getExtendedRewardTip() {
            return extendedRewardTip;
        }

        public String getUninstallTip() {
            return uninstallTip;
        }

        public String getButton() {
            return button;
        }
    }
}
