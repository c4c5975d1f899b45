/*
 * Its single constant carries the text "show" as value.
 */
package novel.sdk.app.business.ad.type;

/**
 * What happened to a shown ad.
 */
public enum AdShowAction {
    SHOW("show");

    public final String value;

    AdShowAction(String value) {
        this.value = value;
    }
}
