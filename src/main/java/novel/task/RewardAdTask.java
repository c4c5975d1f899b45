/*
 * Requests a reward ad with a caller-supplied payload and turns the first response record into a
 * NoAdDataInfo. Parsing goes ad_info[0], then its "info" string parsed as JSON, then its "extra"
 * and "material" arrays. The first material becomes an AdCreativeItem, whose material info
 * supplies the video, tracking, text and action fields. A missing piece, a JSON error or a
 * rejected package name each yield null rather than a partial result.
 */
package novel.task;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import novel.sdk.reader.ad.core.data.AdExtraInfo;
import novel.sdk.reader.ad.core.data.NoAdDataInfo;
import novel.sdk.reader.ad.core.data.material.AdActionInfo;
import novel.sdk.reader.ad.core.data.material.AdMaterialInfo;
import novel.sdk.reader.ad.core.data.material.AdTrackInfo;
import novel.sdk.reader.book.model.AdCreativeItem;
import novel.sdk.reader.book.task.base.ActionIds;
import novel.sdk.reader.book.task.base.Request;
import novel.sdk.reader.book.task.base.RequestParam;
import novel.sdk.reader.book.task.base.Response;
import novel.sdk.reader.book.task.base.ResponseParser;
import novel.sdk.reader.book.task.base.UrlRequestBase;
import novel.sdk.reader.monitor.check.util.AdValidator;

/**
 * 激励广告请求
 *
 */
public class RewardAdTask extends UrlRequestBase<NoAdDataInfo> implements ResponseParser<NoAdDataInfo> {
    /**
     * Sent as is as the request's only "data" param; a null constructor argument becomes "".
     */
    public String payload;

    public RewardAdTask(String payload) {
        super("rewardad", ActionIds.ACTION_REWARD_AD);
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public List<RequestParam<?>> getParams() {
        List<RequestParam<?>> params = new ArrayList(1);
        params.add(new RequestParam("data", this.payload));
        return params;
    }

    @Override
    public ResponseParser<NoAdDataInfo> getResponseParser() {
        return this;
    }

    @Override
    public NoAdDataInfo parseResponse(Request request, Response response) {
        if (!(request == null || response == null)) {
            List list = response.dataList;
            if (list != null && list.size() > 0) {
                // Only the first record of dataList is used.
                JSONObject result = (JSONObject) list.get(0);
                if (result != null) {
                    try {
                        JSONArray adInfoArray = result.optJSONArray("ad_info");
                        // With no ad_info array there is no ad, so null is returned.
                        if (adInfoArray == null) {
                            return null;
                        }
                        result.optInt("video_sound");
                        // Throws on an empty array or a non-object entry; the outer catch then
                        // logs the error and null is returned.
                        JSONObject adInfo = adInfoArray.getJSONObject(0);
                        AdCreativeItem adCreativeItem;
                        NoAdDataInfo noAdDataInfo;
                        if (adInfo == null) {
                            return null;
                        }
                        // "info" holds JSON as a string; if it is missing, the result is "", which
                        // fails to parse below and leads to null.
                        String info = adInfo.optString("info");
                        String extra = adInfo.optString("extra");
                        adInfo.optInt("close_time");
                        String extraParamValue = null;
                        // extra is parsed only when non-empty, and malformed extra text throws to
                        // the outer catch, which discards the whole ad.
                        if (!TextUtils.isEmpty(extra)) {
                            new JSONObject(extra).optInt("video_judge_time");
                        }
                        JSONObject infoJson = new JSONObject(info);
                        infoJson.optString("id");
                        // Cleared first, so a failure before the material list is built leaves it
                        // null and makes the check below return null.
                        list = null;
                        // extra 解析失败时不再解析 material
                        try {
                            JSONArray extraArray = infoJson.getJSONArray("extra");
                            if (extraArray != null) {
                                for (int i = 0; i < extraArray.length(); i++) {
                                    JSONObject extraItem = extraArray.optJSONObject(i);
                                    // Only an entry with a non-empty "extraParam" is taken; a
                                    // missing "v" yields "" and leaves the value unset.
                                    if (extraItem != null && !TextUtils.isEmpty(extraItem.optString("extraParam"))) {
                                        extraParamValue = extraItem.optString("v");
                                        break;
                                    }
                                }
                            }
                            // A missing material key leaves list null; if material i fails, the
                            // items before it are kept, so a failure at index 0 gives an empty
                            // list, and a failure at index 1 keeps one item.
                            JSONArray materialArray = infoJson.getJSONArray("material");
                            list = new ArrayList();
                            for (int i = 0; i < materialArray.length(); i++) {
                                JSONObject material = materialArray.getJSONObject(i);
                                list.add(new AdCreativeItem(material));
                            }
                        } catch (JSONException ignored) {
                        }
                        // No parsed creatives means no ad.
                        if (list == null || list.size() <= 0) {
                            return null;
                        }
                        // Only the first creative is used, and it must carry raw material and
                        // material info.
                        adCreativeItem = (AdCreativeItem) list.get(0);
                        if (adCreativeItem == null || adCreativeItem.rawMaterial == null) {
                            return null;
                        }
                        AdMaterialInfo materialInfo = adCreativeItem.getMaterialInfo();
                        if (materialInfo == null) {
                            return null;
                        }
                        noAdDataInfo = new NoAdDataInfo();
                        noAdDataInfo.adType = adCreativeItem.adType;
                        noAdDataInfo.adId = adCreativeItem.adId;
                        // Fixed at 2000, whatever the response says.
                        noAdDataInfo.displayDuration = 2000;
                        // The code assumes video and track are present; unlike extraInfo and
                        // action, they are not checked for null.
                        noAdDataInfo.video = materialInfo.video;
                        noAdDataInfo.videoUrl = materialInfo.video.url;
                        AdTrackInfo adTrackInfo = materialInfo.track;
                        noAdDataInfo.clickUrls = adTrackInfo.clickUrls;
                        noAdDataInfo.completeUrls = adTrackInfo.completeUrls;
                        noAdDataInfo.impressionUrls = adTrackInfo.impressionUrls;
                        // When extraInfo is absent, description and title are left unset.
                        AdExtraInfo adExtraInfo = materialInfo.extraInfo;
                        if (adExtraInfo != null) {
                            noAdDataInfo.description = adExtraInfo.description;
                            noAdDataInfo.title = adExtraInfo.title;
                        }
                        // Defaults to "" so appName is non-null even with no action info; action
                        // info overrides it.
                        noAdDataInfo.appName = "";
                        // Copied only when non-empty, so an entry whose "v" is missing leaves the
                        // field at its default.
                        if (!TextUtils.isEmpty(extraParamValue)) {
                            noAdDataInfo.extraParamValue = extraParamValue;
                        }
                        AdActionInfo adActionInfo = materialInfo.action;
                        if (adActionInfo != null) {
                            noAdDataInfo.actionType = adActionInfo.actionType;
                            noAdDataInfo.buttonText = adActionInfo.buttonText;
                            noAdDataInfo.landingUrl = adActionInfo.landingUrl;
                            noAdDataInfo.appName = adActionInfo.appName;
                            noAdDataInfo.packageName = adActionInfo.packageName;
                            // The package name is checked only when action info exists; an invalid
                            // one is reported and the ad dropped.
                            if (!AdValidator.isValid(noAdDataInfo.packageName)) {
                                AdValidator.report(noAdDataInfo);
                                return null;
                            }
                        }
                        noAdDataInfo.setMaterialInfo(materialInfo);
                        String extInfo = adCreativeItem.extInfo;
                        // extInfo is copied only when non-null; both paths return the same object.
                        if (extInfo == null) {
                            return noAdDataInfo;
                        }
                        noAdDataInfo.extInfo = extInfo;
                        return noAdDataInfo;
                    } catch (JSONException e) {
                        // Any JSONException in the block is logged, then control falls through to
                        // return null.
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
