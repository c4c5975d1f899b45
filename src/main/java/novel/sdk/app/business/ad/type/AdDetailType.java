/*
 * Each constant carries value, its name in lower case as text, set once in the constructor.
 */
package novel.sdk.app.business.ad.type;

/**
 * The ad's place in the novel SDK's statistics.
 */
public enum AdDetailType {
    NOVELDETAIL("noveldetail"),
    ENTRANCE("entrance"),
    NAVIDEO("navideo");

    public final String value;

    AdDetailType(String value) {
        this.value = value;
    }
}
