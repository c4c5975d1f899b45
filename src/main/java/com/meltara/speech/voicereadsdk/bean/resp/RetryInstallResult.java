/*
 * Read-only reply about an earlier download awaiting install; SpeechVoiceManager.loadVoiceAd
 * passes it to RetryInstallHelper.showRetryInstall while the calling Activity is not finishing.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/**
 * An app downloaded for an earlier ad and not installed: how to offer it (1 dialog, 2 install at
 * once, 3 a banner). An empty answer has ad id 0.
 */
public class RetryInstallResult {
    private int adId;
    private int logId;
    private String packageName;
    private int showType;
    private String sponsorLogo;
    private String sponsorName;
    /**
     * A plain String, not a SingleAdDetailResult, so any use as an ad needs parsing first.
     */
    private String advertDetail;

    public int getAdId() {
        return adId;
    }

    public int getLogId() {
        return logId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getShowType() {
        return showType;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public String getAdvertDetail() {
        return advertDetail;
    }
}
