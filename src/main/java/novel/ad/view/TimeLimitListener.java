/*
 * Handles a reward-complete event by unregistering the wrapper. Unless the time manager's
 * checkLimit returns true, it turns the layout into a limit, stores it, resets ad policy and
 * records an unclick stat.
 */
package novel.ad.view;

import com.baidu.searchbox.novel.ad.video.jv.widget.NovelAdJiliVideoView;

import app.novel.reader.common.AdStatHelper;
import novel.ad.AdTimeManager;
import novel.ad.model.AdLayout;
import app.reader.policy.AdPolicy;
import app.novel.sdk.reader.view.NovelLog;
import novel.core.event.EventCallback;
import novel.sdk.core.bus.EventCenter;

public class TimeLimitListener implements EventCallback {
    public final RewardVideoAdWrapper owner;
    public final AdLayout timeParam;

    public TimeLimitListener(RewardVideoAdWrapper rewardVideoAdWrapper, AdLayout timeParam) {
        this.owner = rewardVideoAdWrapper;
        this.timeParam = timeParam;
    }

    @Override
    public void onEvent(Object event) {
        NovelAdJiliVideoView.RewardCompleteEvent timeLimit = (NovelAdJiliVideoView.RewardCompleteEvent) event;
        EventCenter.getInstance().unregister(owner);
        if (AdTimeManager.getInstance().checkLimit(null)) {
            return;
        }
        // A null layout only resets the policy, storing no limit and recording no stat.
        if (timeParam == null) {
            AdPolicy.reset();
            return;
        }
        // The limit stays 0 for an unknown type or an unparsable value, and that 0 is still
        // stored.
        long limit = 0;
        try {
            // "time" values are seconds and stored in milliseconds; "chapter" values are counts
            if (timeParam.type.equals("time")) {
                // For example, "900" gives 900000.
                limit = Long.valueOf(timeParam.value) * 1000;
            } else if (timeParam.type.equals("chapter")) {
                limit = Long.valueOf(timeParam.value);
            }
        } catch (NumberFormatException e) {
            NovelLog.log(e);
        }
        AdTimeManager.getInstance().setTimeLimit(timeParam.type, limit);
        AdPolicy.reset();
        AdStatHelper.record("unclick");
    }

}
