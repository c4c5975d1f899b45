/*
 * Holds the title and description that AdMaterialInfo.fromJson reads from a reward ad's "extra"
 * object.
 */
package novel.sdk.reader.ad.core.data;

/**
 * The texts of a reward ad.
 */
public class AdExtraInfo implements java.io.Serializable {
    public String title;
    public String description;
}
