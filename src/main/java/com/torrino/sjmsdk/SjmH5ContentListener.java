/*
 * Callbacks for H5 content: integral shortfall and spending, finished tasks, game exit, ad
 * rewards, ad loads, trade ids, clicks and user behavior. onSjmAdReward has two forms, one taking
 * a user and one taking an ad id.
 */
package com.torrino.sjmsdk;

public interface SjmH5ContentListener {
    void onIntegralNotEnough(SjmUser user, int error);

    void onIntegralExpend(SjmUser user, int expend);

    void onFinishTasks(SjmUser user, int total);

    void onGameExit(SjmUser user);

    void onSjmAdReward(SjmUser user, int adReward);

    void onSjmAdReward(String adId);

    void onSjmAdLoaded(String adId);

    void onSjmAdTradeId(String adId);

    void onSjmAdClick();

    void onSjmUserBehavior(String behavior);
}
