/*
 * A Serializable holder of two text sets. The first button's text is shared by both sets, while
 * the second button has a separate reward variant.
 */
package novel.sdk.core.reader.data.bean.entity;

import java.io.Serializable;

/** The texts of the multi-role dialog: without a reward video, and with one (the reward texts). */
public class TtsMultiRolesData implements Serializable {
    public String title;
    public String desc;
    public String rewardTitle;
    public String rewardDesc;
    public String firstButtonText;
    public String secondButtonText;
    public String rewardSecondButtonText;

    public String getFirstButtonText() {
        return firstButtonText;
    }
}
