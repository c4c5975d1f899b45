/*
 * A Serializable holder of dialog texts and a retry counter. The getter only exposes the count,
 * and nothing here changes it.
 */
package novel.sdk.core.reader.data.bean.entity;

import java.io.Serializable;

/**
 * The texts of the listening-limit dialog (TtsJiliDialog), and the tries left to fetch its reward
 * video when a fetch fails.
 */
public class TtsJiliData implements Serializable {
    public String title;
    public String altTitle;
    /** altTitle is shown in place of title. */
    public boolean useAltTitle;
    public String desc;
    public String firstButtonText;
    public String secondButtonText;
    public int remainingChances;

    public int getRemainingChances() {
        return remainingChances;
    }
}
