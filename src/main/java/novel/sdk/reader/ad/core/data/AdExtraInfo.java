package novel.sdk.reader.ad.core.data;

/**
 * The texts of a reward ad.
 */
public class AdExtraInfo {
    public String title;
    public String description;
}
