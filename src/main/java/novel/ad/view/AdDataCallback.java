package novel.ad.view;

import novel.ad.load.listener.AdLoadListener;
import novel.ad.model.AdData;
import novel.ad.policy.AdPolicy;
import novel.base.util.NovelLog;
import novel.bookshelf.reward.ActivityHolder;

public class AdDataCallback implements AdLoadListener {
    public final RewardVideoAdWrapper owner;

    public AdDataCallback(RewardVideoAdWrapper rewardVideoAdWrapper) {
        owner = rewardVideoAdWrapper;
    }

    @Override
    public void onSuccess(Object result) {
        AdData adData = (AdData) result;
        // Null or invalid data takes the same reset-and-hide path as onFailure but posts no
        // HideAdRunnable.
        if (adData == null || !adData.isValid()) {
            AdReporter.reset();
            NovelLog.log("adinside", "！！parse ad data fail， hide ad");
            AdPolicy.hideAd(3);
        } else {
            // The view update is posted through runOnUi with the validated data.
            ActivityHolder.runOnUi(new ShowAdRunnable(this, adData));
        }
    }

    @Override
    public void onFailure() {
        AdReporter.reset();
        NovelLog.log("adinside", "！！obtain ad data fail， hide ad");
        AdPolicy.hideAd(3);
        // Only a load failure also posts HideAdRunnable to collapse the container.
        ActivityHolder.runOnUi(new HideAdRunnable(this));
    }

}
