/*
 * The first button pauses playback, registers for events and asks AdDelegateHolder's delegate for
 * an interstitial over the activity's content view, passing the book's details and an ext map.
 * onEvent waits for the reward event, unregisters, marks the player rewarded, resumes if paused
 * and posts the choice. The second button opens PlayerController's VIP link.
 */
package novel.sdk.core.reader.feature.listener;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.searchbox.novel.ad.video.jv.widget.NovelAdJiliVideoView;
import com.baidu.searchbox.novelinterface.info.NovelInfo;

import java.util.HashMap;
import java.util.Map;

import app.novel.sdk.reader.tts.player.PlayState;
import app.novel.sdk.reader.tts.player.PlayerController;
import app.novel.sdk.reader.tts.player.PlayerManager;
import core.lib.novel.api.delegate.AdDelegateHolder;
import novel.core.event.EventCallback;
import novel.sdk.core.bus.EventCenter;
import novelsdk.core.lib.reader.tts.player.event.ReaderEventBus;
import router.activity.core.launch.ActivityRouter;

/**
 * The multi-role dialog's buttons: the first asks the host for a reward video (its delegate shows
 * it) and, once the video's reward comes, opens the VIP voices and applies the choice waiting (voice
 * settings JSON); the second opens the VIP page.
 */
public class TtsMultiRolesListener implements EventCallback {
    public final Activity activity;
    public final String choice;
    /**
     * False by default, so the first button does nothing until the owner sets it true.
     */
    public boolean canShowRewardAd;

    public TtsMultiRolesListener(Activity activity, String choice) {
        this.activity = activity;
        this.choice = choice;
    }

    public void onFirstButtonClick() {
        // Returns before registering, so a blocked click leaves no callback registered.
        if (!canShowRewardAd || AdDelegateHolder.delegate == null) {
            return;
        }
        // Registered before the request so a reward during the video is caught; only onEvent
        // unregisters, once the reward arrives.
        EventCenter.getInstance().register(this);
        PlayerController player = PlayerController.getInstance();
        if (player.isPlaying()) {
            // Only a playing player is moved to PAUSE_PLAYING, which is the state onEvent checks
            // before resuming.
            player.setState(PlayState.PAUSE_PLAYING);
        }
        NovelInfo info = new NovelInfo();
        info.setNovelId(player.getBookId());
        // A player without bookInfo gives a null novel name.
        info.setNovelName(player.bookInfo == null ? null : player.bookInfo.title);
        info.setChapterName(player.chapterTitle);
        Map<String, String> ext = new HashMap<>();
        ext.put("isShowRVAd", "true");
        ext.put("from", "tts_multi");
        info.setExtInfo(ext);
        // android.R.id.content is the activity's content root, the container handed to the
        // delegate for the ad.
        AdDelegateHolder.delegate.onRequestInterstitialAdView((ViewGroup) activity.findViewById(android.R.id.content), info);
    }

    public void onSecondButtonClick() {
        ActivityRouter.open(activity, PlayerController.vipLink());
    }

    /** The reward video's reward came. */
    @Override
    public void onEvent(Object event) {
        // Any other event reaching this callback is ignored, and the registration stays.
        if (!(event instanceof NovelAdJiliVideoView.RewardCompleteEvent)) {
            return;
        }
        EventCenter.getInstance().unregister(this);
        PlayerController player = PlayerController.getInstance();
        player.rewarded = true;
        // The playing goes on first, so that the choice is read again as a free voice is.
        if (player.state == PlayState.PAUSE_PLAYING) {
            // Any player in PAUSE_PLAYING is resumed, whether or not this listener paused it.
            PlayerManager.getInstance().resume();
        }
        // choice is posted unchanged, exactly as given to the constructor.
        ReaderEventBus.getInstance().post("READER_MSG_CHANGE_SYNTHESIZER_DATA", choice);
    }
}
