package novel.sdk.app.business.ad.type;

/**
 * The ad's place in the novel SDK's statistics.
 */
public enum AdDetailType {
    NOVELDETAIL("noveldetail"),
    /** The reward video's screen opened. */
    ENTRANCE("entrance");

    public final String value;

    AdDetailType(String value) {
        this.value = value;
    }
}
