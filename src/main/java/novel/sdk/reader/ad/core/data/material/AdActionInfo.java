/*
 * Holds the tap action that AdMaterialInfo.fromJson reads from the material's "action" object;
 * missing keys become "" or 0.
 */
package novel.sdk.reader.ad.core.data.material;

/**
 * What a tap on a reward ad does: open its landing page, or its app (packageName).
 */
public class AdActionInfo implements java.io.Serializable {
    public int actionType;
    public String buttonText;
    public String landingUrl;
    public String appName;
    public String packageName;
}
