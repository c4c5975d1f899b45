package novel.ad.view;

import android.view.View;

import novel.ad.AdTracker;
import novel.ad.AppConfig;
import novel.ad.model.AdCreativeItem;
import app.novel.reader.bottom.AnimationUtil;

public class ChapterClickListener implements View.OnClickListener {
    public final AdCreativeItem chapter;

    public ChapterClickListener(RewardVideoAdWrapper rewardVideoAdWrapper, AdCreativeItem chapter) {
        this.chapter = chapter;
    }

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the previous one are dropped before tracking or opening.
        if (AnimationUtil.isFastClick(1000L)) {
            return;
        }
        AdTracker.track("click", "yunyingencodechapter");
        AppConfig.openChapter(v.getContext(), chapter.url);
    }
}
