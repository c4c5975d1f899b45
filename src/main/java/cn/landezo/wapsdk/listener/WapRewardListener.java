/*
 * Reward outcome callback; failure carries both a numeric code and a message.
 */
package cn.landezo.wapsdk.listener;

public interface WapRewardListener {
    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
