/*
 * Opens an ad creative's url scheme when a view is clicked, recording a click stat first.
 */
package novel.ad.view;

import android.view.View;

import novel.ad.AdTracker;
import novel.core.app.config.AppConfig;
import novel.sdk.reader.book.model.AdCreativeItem;
import novel.sdk.core.util.CollectionUtils;

public class ChapterClickListener implements View.OnClickListener {
    public final AdCreativeItem chapter;

    public ChapterClickListener(RewardVideoAdWrapper rewardVideoAdWrapper, AdCreativeItem chapter) {
        this.chapter = chapter;
    }

    @Override
    public void onClick(View v) {
        // A click within 1000 ms of an earlier one, as isFastClick judges it, is dropped with no
        // tracking.
        if (CollectionUtils.isFastClick(1000L)) {
            return;
        }
        AdTracker.track("click", "yunyingencodechapter");
        AppConfig.openScheme(v.getContext(), chapter.url);
    }
}
