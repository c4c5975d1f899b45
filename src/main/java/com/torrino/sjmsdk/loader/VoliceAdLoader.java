/*
 * Four calls for a volice ad: load start, show, user id, reward name.
 */
package com.torrino.sjmsdk.loader;

public interface VoliceAdLoader {
    void onLoadStart();

    void onShowAd();

    void setUserId2(String userId);

    void setRewardName(String rewardName);
}
