/*
 * Each constant carries value, its name in lower case as text.
 */
package novel.sdk.app.business.ad.type;

/**
 * The kind of an ad on the shelf.
 */
public enum AdShelfItemType {
    IMAGE("image"),
    VIDEO("video");

    public final String value;

    AdShelfItemType(String value) {
        this.value = value;
    }
}
