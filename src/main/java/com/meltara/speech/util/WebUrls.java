/*
 * Builds the voice front-end page address, appending SDKConstant.SDK_VERSION_CODE as the
 * versionCode query value and ending with "#".
 */
package com.meltara.speech.util;

import com.meltara.speech.voicereadsdk.constant.SDKConstant;

public class WebUrls {

    /**
     * 语音前端页面地址
     *
     * @return String
     */
    public static String getVoiceFrontUrl() {
        return "https://voicefront.example?sdk=1&versionCode=" + SDKConstant.SDK_VERSION_CODE + "#";
    }
}
