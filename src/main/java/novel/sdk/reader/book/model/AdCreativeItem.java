/*
 * Wraps one ad creative JSON object. Its ids and links are read once in the constructor, and the
 * video material is parsed only when asked for.
 */
package novel.sdk.reader.book.model;

import org.json.JSONObject;

import novel.sdk.reader.ad.core.data.material.AdMaterialInfo;

/**
 * One creative of a reward ad: its ids and its raw material.
 */
public class AdCreativeItem {
    public final JSONObject rawMaterial;
    public final String adType;
    public final String adId;
    public final String extInfo;
    /** Its link and its picture. */
    public final String url;
    public final String iconUrl;

    public AdCreativeItem(JSONObject material) {
        rawMaterial = material;
        adType = material.optString("type");
        adId = material.optString("id");
        // ext_info stays null when the key is absent, while the other fields fall back to ""
        // through optString.
        extInfo = material.has("ext_info") ? material.optString("ext_info") : null;
        url = material.optString("url");
        iconUrl = material.optString("icon");
    }

    /** Null when the material has no video. */
    public AdMaterialInfo getMaterialInfo() {
        // Parses again on every call and returns a new AdMaterialInfo each time.
        return AdMaterialInfo.fromJson(rawMaterial);
    }
}
