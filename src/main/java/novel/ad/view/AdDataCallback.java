/*
 * Handles the result of an ad data request for a reward-video wrapper. Missing or invalid data and
 * request failures both reset the reporter, log and hide ads through the policy. Valid data goes
 * to a ShowAdRunnable posted through ActivityHolder.
 */
package novel.ad.view;

import novel.sdk.reader.book.task.base.RequestCallback;
import novel.sdk.reader.ad.core.data.NoAdDataInfo;
import app.reader.policy.AdPolicy;
import app.novel.sdk.reader.view.NovelLog;
import novel.bookshelf.reward.ActivityHolder;

public class AdDataCallback implements RequestCallback {
    public final RewardVideoAdWrapper owner;

    public AdDataCallback(RewardVideoAdWrapper rewardVideoAdWrapper) {
        owner = rewardVideoAdWrapper;
    }

    @Override
    public void onSuccess(Object result) {
        NoAdDataInfo adData = (NoAdDataInfo) result;
        if (adData == null || !adData.isValid()) {
            AdReporter.reset();
            NovelLog.log("adinside", "！！parse ad data fail， hide ad");
            AdPolicy.hideAd(3);
        } else {
            ActivityHolder.post(new ShowAdRunnable(this, adData));
        }
    }

    @Override
    public void onFailure() {
        AdReporter.reset();
        NovelLog.log("adinside", "！！obtain ad data fail， hide ad");
        AdPolicy.hideAd(3);
        // Only the failure path also posts HideAdRunnable, which hides a container already marked
        // shown.
        ActivityHolder.post(new HideAdRunnable(this));
    }

}
