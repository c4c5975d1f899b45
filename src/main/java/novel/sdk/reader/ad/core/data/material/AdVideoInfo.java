package novel.sdk.reader.ad.core.data.material;

/**
 * The video of a reward ad.
 */
public class AdVideoInfo {
    public String url;
    public int duration;
}
