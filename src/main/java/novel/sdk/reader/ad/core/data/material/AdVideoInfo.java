/*
 * Holds a reward ad's video url and duration, plus a slot for the loaded player object that is
 * left out of serialization.
 */
package novel.sdk.reader.ad.core.data.material;

/**
 * The video of a reward ad.
 */
public class AdVideoInfo implements java.io.Serializable {
    public String url;
    public int duration;
    /** The ad loaded for the player to show (the ad SDK's reward video); not kept in a copy. */
    public transient Object playerData;
}
