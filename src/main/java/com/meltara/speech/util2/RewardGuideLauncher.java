/*
 * Chooses and starts the reward guide screen for an ad. Guide show model "2" opens a transparent
 * web view on the guide URL with SDK and state query parameters. Otherwise a multiple-reward proxy
 * or a single-ad proxy opens the native guide activity with its result object. Results come back
 * under request code 273, and data of any other type with another model starts nothing.
 */
package com.meltara.speech.util2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.speech.voicereadsdk.bean.IAdData;
import com.meltara.speech.voicereadsdk.bean.MultipleRewardAdDataProxy;
import com.meltara.speech.voicereadsdk.bean.SingleAdDataProxy;
import com.meltara.speech.voicereadsdk.bean.resp.MultipleRewardAdResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.constant.SDKConstant;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardExperienceGuideActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

/**
 * 激励引导页启动器，统一封装启动激励引导页
 */
public class RewardGuideLauncher {

    public static void jumpToGuide(Activity activity, IAdData data, boolean isClickExperience, boolean isAutoEjectLayerType) {
        // 如果广告是H5模式
        if (TextUtils.equals(data.getGuideTip().getGuideShowModel(), "2")) {
            Intent intent = new Intent(activity, SpeechWebViewActivity.class);
            String url = data.getGuideTip().getGuideH5Url();
            // Appends the parameters with & when the URL already has a query and with ? otherwise,
            // e.g. a bare path becomes
            // path?sdk=1&versionCode=…&isClickExperience=1&isFirstShow=1&isAutoEjectLayerType=0.
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }

            url += "sdk=1&versionCode=" + SDKConstant.SDK_VERSION_CODE;
            url += "&isClickExperience=" + (isClickExperience ? 1 : 0);
            // isFirstShow is read before the flag is cleared below, so the click that clears it
            // still reports 1.
            url += "&isFirstShow=" + (SpeechPrefs.isFirstClickExperience() ? 1 : 0);
            url += "&isAutoEjectLayerType=" + (isAutoEjectLayerType ? 1 : 0);
            if (isClickExperience) {
                SpeechPrefs.setFirstClickExperience(false);
            }

            intent.putExtra("url", url);

            intent.putExtra("hindDownloadButton", true);
            intent.putExtra("EXTRA_TRANSPARENT", true);
            intent.putExtra("data", data.convertSingleAdDetail());

            activity.startActivityForResult(intent, 273);
        } else if (data instanceof MultipleRewardAdDataProxy) {
            MultipleRewardAdResult multipleRewardAdResult = ((MultipleRewardAdDataProxy) data).multipleRewardAdResult;
            Intent intent = new Intent(activity, SpeechVoiceMultipleRewardExperienceGuideActivity.class);
            intent.putExtra("EXTRA_MULTIPLE_REWARD", multipleRewardAdResult);
            intent.putExtra("is_click_experience", isClickExperience);
            intent.putExtra("is_auto_eject_layer_type", isAutoEjectLayerType);
            if (activity instanceof Activity) {
                activity.startActivityForResult(intent, 273);
            } else {
                activity.startActivity(intent);
            }
        } else if (data instanceof SingleAdDataProxy) {
            SingleAdDetailResult adDetailResult = ((SingleAdDataProxy) data).adDetailResult;
            Intent intent = new Intent(activity, SpeechVoiceMultipleRewardExperienceGuideActivity.class);
            intent.putExtra("data", adDetailResult);
            intent.putExtra("is_click_experience", isClickExperience);
            intent.putExtra("is_auto_eject_layer_type", isAutoEjectLayerType);
            if (activity instanceof Activity) {
                activity.startActivityForResult(intent, 273);
            } else {
                activity.startActivity(intent);
            }
        }
    }

}
