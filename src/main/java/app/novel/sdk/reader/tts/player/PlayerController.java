/*
 * Holds the single listening-player state object that the reader and the player screen both go
 * through. The reader sends string messages to onReaderMessage, which updates the fields (chapter,
 * progress, enabled buttons, state). When a playerView is attached, it also mirrors those fields
 * onto the view. Query messages get "true" or "false" back and all others get null. setState is
 * the one path for state changes, so the view always shows the stored state. VIP voices are gated
 * by checkVipVoice, which opens a dialog offering a reward video or the VIP page when the user is
 * neither VIP nor rewarded.
 */
package app.novel.sdk.reader.tts.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayContainerView;
import com.baidu.searchbox.novel.view.activity.NovelVoicePlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.common.util.ReaderUtility;
import app.novel.reader.core.BookInfo;
import app.novel.reader.module.tts.player.widget.countdown.CountdownState;
import app.novel.util.NovelUtils;
import app.reader.chapter.ChapterItem;
import app.reader.sdk.ad.session.AdSession;
import core.lib.novel.api.delegate.AdDelegateHolder;
import engine.core.book.model.chapter.ChapterCollection;
import engine.novel.novel.engine.util.BookManager;
import lib.common.novel.reader.speech.SpeechSettings;
import novel.sdk.core.reader.MembershipState;
import novel.sdk.core.reader.data.bean.entity.TtsMultiRolesData;
import novel.sdk.core.reader.feature.dialog.TtsMultiRolesDialog;
import novel.sdk.core.reader.feature.listener.TtsMultiRolesListener;
import novel.sdk.core.service.ServiceCallbacks;
import novelsdk.core.lib.reader.tts.player.event.ReaderEventBus;
import novelsdk.core.lib.reader.tts.player.view.PlayerView;
import router.activity.core.launch.ActivityRouter;

/**
 * The listening player's state and screen: the book and chapter read, the progress (a step every
 * five characters, about a second), the play state, and whether the VIP voices may be used. The
 * reader's messages to the player (NOVEL_MSG_*) come here; those that ask get an answer.
 */
public class PlayerController {
    /** The VIP page, the server's page "vip" in the light browser. */
    public static String vipLink() {
        // The base URL plus "/vip" is percent-encoded as a whole. This keeps its own ':' and '/'
        // characters intact as the value of the bdsb_light_start_url parameter.
        return "baiduboxapp://novel/browser?bdsb_light_start_url=" + android.net.Uri.encode(novel.task.net.NetworkUtils.getBaseUrl() + "/vip");
    }
    /**
     * Created on the first getInstance() call and shared by every caller.
     */
    static PlayerController instance;
    /**
     * Null while no player screen is attached. Every view update below checks for this, so
     * messages still update the fields when there is no screen.
     */
    public PlayerView playerView;
    /** True while the player's screen is paused. */
    public boolean isPaused;
    /**
     * Starts at STOP; change it only through setState so the view follows.
     */
    public PlayState state = PlayState.STOP;
    public BookInfo bookInfo;
    public int chapterIndex;
    public String chapterTitle = "";
    /**
     * Uses the same units as progress; both arrive from the reader as integers and formatTime
     * shows them as seconds.
     */
    public int maxProgress;
    public int progress;
    /**
     * Hold the reader's last NOVEL_MSG_TYPE_IS_PREVIOUS_ENABLE and NOVEL_MSG_TYPE_IS_NEXT_ENABLE
     * answers.
     */
    public boolean previousEnabled;
    public boolean nextEnabled;
    /** A reward video has opened the VIP voices, for as long as the app runs. */
    public boolean rewarded;

    /**
     * Synchronized so two threads cannot create two controllers.
     */
    public static synchronized PlayerController getInstance() {
        if (instance == null) {
            instance = new PlayerController();
        }
        return instance;
    }

    /**
     * Returns the same object as getInstance(); the name does not mean a snapshot of the state.
     */
    public static PlayerController getState() {
        return getInstance();
    }

    public String getBookId() {
        // Null when no book has been set.
        return bookInfo == null ? null : bookInfo.bookId;
    }

    /** The chapters of the book read, as the reader's catalogue has them. */
    public List<ChapterItem> getChapters() {
        // Returns a fresh empty list when there is no reader session or no catalogue. Otherwise it
        // returns the catalogue's own chapters list, so changes to it reach the catalogue.
        ChapterCollection catalog = AdSession.session == null ? null : AdSession.session.getChapterCollection();
        return catalog == null ? new ArrayList<ChapterItem>() : catalog.chapters;
    }

    public int getCurrentChapterIndex() {
        return chapterIndex;
    }

    public boolean isVip() {
        // Counts as VIP only when vipFlag is exactly 1; any other value means not VIP.
        return MembershipState.instance.vipFlag == 1;
    }

    public boolean isPlaying() {
        return state == PlayState.PLAYING;
    }

    /** The VIP voices (AI voices, roles read apart) are a VIP's, or the user's after a reward video. */
    public boolean canUseVipVoices() {
        return isVip() || rewarded;
    }

    public void setState(PlayState state) {
        // The field changes even with no view attached; the view is only told when one is present.
        this.state = state;
        if (playerView != null) {
            playerView.updatePlayState(state);
        }
    }

    /** Seconds as "mm:ss". */
    public static String formatTime(int seconds) {
        // Minutes are not folded into hours: 125 gives "02:05" and 3725 gives "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public String onReaderMessage(String type, String content) {
        // Read once, so every branch of this call uses the same view.
        PlayerView view = playerView;
        switch (type) {
            case "NOVEL_MSG_START_TO_OPEN_PLAYER":
                openPlayer();
                break;
            case "NOVEL_MSG_TYPE_START_VOICE_TO_TTS":
                try {
                    // Needs an "index" key. If parsing fails or the key is missing, the previous
                    // index and title stay, yet progress is still reset and the state still
                    // becomes PLAYING.
                    JSONObject chapter = new JSONObject(content);
                    chapterIndex = chapter.getInt("index");
                    // optString gives "" when the title is missing.
                    chapterTitle = chapter.optString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progress = 0;
                if (view != null) {
                    view.setChapterName(chapterTitle);
                }
                setState(PlayState.PLAYING);
                break;
            case "NOVEL_MSG_TYPE_MAX_PROGRESS_CHANGED":
                // content must be a plain integer such as "300"; nothing here catches the
                // exception parseInt throws for anything else. A max of 300 shows as "05:00".
                maxProgress = Integer.parseInt(content);
                if (view != null) {
                    view.setSeekMax(maxProgress);
                    view.setTotalTime(formatTime(maxProgress));
                }
                break;
            case "NOVEL_MSG_TYPE_PROGRESS_CHANGED":
                // Uses the same parsing rule as above; a progress of 65 shows as "01:05".
                progress = Integer.parseInt(content);
                if (view != null) {
                    view.setSeekProgress(progress);
                    view.setCurrentTime(formatTime(progress));
                }
                break;
            case "NOVEL_MSG_TYPE_IS_PREVIOUS_ENABLE":
                // parseBoolean gives true only for "true", in any letter case; anything else, null
                // included, gives false.
                previousEnabled = Boolean.parseBoolean(content);
                if (view != null) {
                    view.setPreviousEnabled(previousEnabled);
                }
                break;
            case "NOVEL_MSG_TYPE_IS_NEXT_ENABLE":
                nextEnabled = Boolean.parseBoolean(content);
                if (view != null) {
                    view.setNextEnabled(nextEnabled);
                }
                break;
            case "NOVEL_MSG_TYPE_IS_SUPPORT_TTS_MULTIROLES":
                // True only when the synthesizer type is 2 and VIP voices are allowed.
                return String.valueOf(SpeechSettings.getSynthesizerType() == 2 && canUseVipVoices());
            case "NOVEL_MSG_TYPE_IS_PLAYING":
                // A chapter is read: with the timer set to the chapter's end, the playing stops here.
                if (CountdownState.index == 1) {
                    // Cleared before answering, so the chapter-end timer fires once and the next
                    // query answers from the real state.
                    CountdownState.index = 0;
                    CountdownState.saveLabel("");
                    // PlayerManager.playToChapterEnd is the path that goes on from this state to
                    // the next chapter.
                    setState(PlayState.STOP_WITH_CHAPTER_END);
                    return "false";
                }
                return String.valueOf(isPlaying());
            case "NOVEL_MSG_IS_VOICE_PLAYING":
                return String.valueOf(isPlaying());
            case "NOVEL_MSG_IS_IN_BACK":
                // Answers from PlayerManager.pageHidden, which is set through
                // PlayerManager.setPageHidden.
                return String.valueOf(PlayerManager.getInstance().pageHidden);
            case "NOVEL_MSG_EXIT_VOICE":
                setState(PlayState.STOP);
                break;
            case "NOVEL_MSG_TYPE_START_VOICE_TO_TOAST":
                NovelUtils.showToast(content);
                break;
            case "NOVEL_MSG_LOAD_CHAPTER_FAIL":
                setState(PlayState.STOP);
                NovelUtils.showToast("章节加载失败，请稍后重试");
                break;
            case "NOVEL_MSG_UPDATE_TONE_TEXT":
                if (view != null) {
                    view.setTimbreText(content);
                }
                break;
            case "NOVEL_MSG_VOICE_SETTINGS_CHANGE":
                if (view != null) {
                    view.setTimbreText(SpeechSettings.getSpeakerName());
                }
                break;
            case "NOVEL_MSG_SELECTED_MULTI_ROLES":
                try {
                    if (view != null) {
                        // The chosen voice name is the "choose" key of the JSON. A missing key
                        // shows empty text, and bad JSON leaves the text as it was.
                        view.setTimbreText(new JSONObject(content).optString("choose"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "NOVEL_MSG_CLICK_MULTI_ROLES":
                // Falls back to the top activity when no player view is attached. Answers "true"
                // only when VIP voices are already allowed.
                return String.valueOf(checkVipVoice(view != null ? view.getActivity() : ActivityRouter.getTopActivity(), content));
            case "NOVEL_MSG_SHOW_CHARGE_MENU":
                setState(PlayState.STOP);
                showPayView();
                break;
            default:
                break;
        }
        // Messages that only change state, and unknown types, answer null.
        return null;
    }

    /** Opens the player's screen over the reader, for the reader's book. */
    void openPlayer() {
        // Prefers the reader's activity and otherwise uses the top activity; with neither, nothing
        // opens.
        Activity from = ReaderUtility.getFBReader() != null ? ReaderUtility.getFBReader() : ActivityRouter.getTopActivity();
        if (from == null) {
            return;
        }
        BookInfo book = BookManager.getInstance().getCurrentBookInfo();
        // The book comes from BookManager at this moment, not from the bookInfo field, which this
        // method does not set.
        from.startActivity(new Intent(from, NovelVoicePlayerActivity.class).putExtra("book_info", book));
    }

    /** The pay view of the chapter the reader may not read, at the bottom of the player. */
    void showPayView() {
        // Works only while a player screen with an activity is attached; otherwise the call does
        // nothing.
        Activity activity = playerView == null ? null : playerView.getActivity();
        if (activity == null) {
            return;
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        PayContainerView payView = new PayContainerView(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, the view's own height, pinned
        // to the bottom of the content frame.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(-1, -2, android.view.Gravity.BOTTOM);
        root.addView(payView, params);
        // Called after addView, so the pay view is already inside root when it updates against it.
        payView.updatePayView(root);
    }

    /**
     * Whether a VIP voice may be used. If not, the multi-role dialog offers a reward video (when the
     * host can show one) or the VIP page; the choice (voice settings JSON) waits for the reward.
     */
    public boolean checkVipVoice(Activity activity, String choice) {
        // An allowed user gets true at once, and no dialog is shown.
        if (canUseVipVoices()) {
            return true;
        }
        // The dialog needs a fragment manager. For any other activity, or null, nothing is shown
        // and the answer is still false.
        if (activity instanceof FragmentActivity) {
            TtsMultiRolesData data = new TtsMultiRolesData();
            data.title = "AI多角色朗读是VIP专享功能";
            data.desc = "开通VIP，畅听AI音色与多角色朗读";
            data.rewardTitle = "免费体验AI多角色朗读";
            data.rewardDesc = "看一段视频，本次听书可免费使用AI音色与多角色朗读";
            data.firstButtonText = "看视频免费体验";
            data.secondButtonText = "开通VIP";
            data.rewardSecondButtonText = "开通VIP";
            Bundle args = new Bundle();
            args.putSerializable("ttsMultiRolesInfoData", data);
            // The reward-video button is offered only when an ad delegate is present.
            args.putBoolean("canShowRewardAd", AdDelegateHolder.delegate != null);
            TtsMultiRolesDialog dialog = new TtsMultiRolesDialog();
            dialog.setArguments(args);
            // The listener receives the dialog's buttons, together with the activity and the
            // choice JSON.
            dialog.listener = new TtsMultiRolesListener(activity, choice);
            // Replaces any callback already held in the static ServiceCallbacks.bookShelfCallback.
            // Whatever result it gets, it posts the dialog-close event on the reader bus.
            ServiceCallbacks.bookShelfCallback = new ServiceCallbacks.ResultCallback() {
                @Override
                public void onResult(int code, int value) {
                    ReaderEventBus.getInstance().post("READER_MEG_MULTI_ROLES_TTS_DIALOG_CLOSE", null);
                }
            };
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "tts_multi_roles");
        }
        // False tells the caller not to switch to the VIP voice yet.
        return false;
    }
}
