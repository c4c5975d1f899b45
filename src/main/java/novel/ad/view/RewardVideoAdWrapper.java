/*
 * Builds the entrance's views in code and keeps its own state: reward layout, ad data, ad item and
 * page id. Most of that state is reached through static helpers that take the wrapper as an
 * argument. Two attach listeners are installed: one picks where the reward comes from, the other
 * ties the view to an AdViewHost. A tap runs watchVideo, which registers the reward listeners
 * before asking the host to play. refreshAdState turns the offer off while AdTimeManager says
 * ad-free reading is in force.
 */
package novel.ad.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.ad.video.jv.widget.NovelAdJiliVideoView;
import com.baidu.searchbox.novelinterface.NovelAPIDelegate;
import com.baidu.searchbox.novelinterface.info.NovelInfo;
import com.example.novelaarmerge.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.common.util.ReaderUtility;
import core.lib.novel.api.delegate.AdDelegateHolder;
import novel.ad.AdTimeManager;
import novel.ad.AdTracker;
import novel.ad.NightModeEvent;
import novel.ad.model.AdItem;
import novel.ad.model.AdLayout;
import novel.bookshelf.reward.ActivityHolder;
import novel.business.ad.controller.detail.DetailAdController;
import novel.business.ad.controller.video.VideoAdController;
import novel.plugin.lifecycle.AdViewHost;
import novel.sdk.reader.ad.core.data.NoAdDataInfo;
import novel.sdk.reader.book.model.AdCreativeItem;

/**
 * The reward-video entrance at a chapter's tail: the host's ad (in ad_view_container) above a
 * line that offers ad-free reading for watching a reward video. A tap asks the host for the video
 * through its delegate (ext info "isShowRVAd"); when the video's reward comes
 * (RewardCompleteEvent), TimeLimitListener grants the ad-free time of the layout.
 */
public class RewardVideoAdWrapper extends RelativeLayout {
    /** Hears a video left before its reward, while one plays. */
    public static RewardNotCompleteListener eventReceiver;
    /**
     * An alias for this, for code that wants the entrance as a RelativeLayout.
     */
    public final RelativeLayout container = this;
    AdLayout adLayout;
    NoAdDataInfo adData;
    AdItem adItem;
    /**
     * Fixed at construction; getPageId hands it out.
     */
    final String pageId;
    FrameLayout adViewContainer;
    TextView entrance;
    /**
     * Each entrance owns its own controllers, created with the view.
     */
    final VideoAdController videoAdController = new VideoAdController();
    final DetailAdController detailAdController = new DetailAdController();

    /**
     * Without a layout, what a video earns comes from the host's settings (ThemeAttachListener).
     * It is set up at once, since the reader draws it into the page before it is attached.
     */
    public RewardVideoAdWrapper(Context context, AdLayout layout, String pageId) {
        super(context);
        this.pageId = pageId;
        // The same listener object is run now when there is no layout and is also added below, so
        // it runs again on each later attach.
        View.OnAttachStateChangeListener listener = layout == null ? new ThemeAttachListener(this) : new AdAttachListener(this, layout);
        if (layout == null) {
            listener.onViewAttachedToWindow(this);
        } else {
            // Order matters: the views must exist before setupViews adds the click and
            // refreshAdState sets the text, and the layout must be set before refreshAdState reads
            // it.
            initAdView(this);
            setupViews(this);
            setAdLayout(this, layout);
            refreshAdState(this);
        }
        addOnAttachStateChangeListener(listener);
        // Always added, whichever branch ran: this view is wrapped in an AdViewHost with an
        // AdViewListener2.
        addOnAttachStateChangeListener(new AdViewAttachListener(this, new AdViewHost(this, new AdViewListener2(this))));
    }

    /** Makes the ad's container and the offer line, once. */
    public static void initAdView(RewardVideoAdWrapper w) {
        // The offer line is made last, so its presence means both views exist and a second call
        // does nothing.
        if (w.entrance != null) {
            return;
        }
        w.adViewContainer = new FrameLayout(w.getContext());
        // The id lets the offer line be placed below the container by a layout rule.
        w.adViewContainer.setId(R.id.ad_view_container);
        // Added first, so it sits at the top; its height follows the host's ad.
        w.addView(w.adViewContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        w.entrance = new TextView(w.getContext());
        w.entrance.setGravity(Gravity.CENTER);
        w.entrance.setTextSize(15);
        // 12 dp in pixels; at density 2 that is 24 px on each side.
        int pad = (int) (12 * w.getResources().getDisplayMetrics().density);
        w.entrance.setPadding(pad, pad, pad, pad);
        LayoutParams below = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        below.addRule(BELOW, R.id.ad_view_container);
        w.addView(w.entrance, below);
    }

    /** The offer takes taps, and the entrance follows the reader's theme. */
    public static void setupViews(final RewardVideoAdWrapper w) {
        w.entrance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                w.watchVideo();
            }
        });
        // Registered by tag with ActivityHolder, so NightModeListener hears each NightModeEvent
        // for this entrance.
        ActivityHolder.registerByTag("EVENT_TAG_THEME_CHANGE", NightModeEvent.class, new NightModeListener(w));
    }

    public static void setAdLayout(RewardVideoAdWrapper w, AdLayout layout) {
        w.adLayout = layout;
    }

    public static AdLayout getAdLayout(RewardVideoAdWrapper w) {
        return w.adLayout;
    }

    /** The offer names what a video earns; while an ad-free time lasts it says so and takes no taps. */
    public static void refreshAdState(RewardVideoAdWrapper w) {
        // Null asks about the current chapter.
        boolean free = AdTimeManager.getInstance().checkLimit(null);
        AdLayout layout = w.adLayout;
        int amount = 0;
        try {
            // A missing layout or a value that is not a number, such as "abc", gives 0.
            amount = layout == null ? 0 : Integer.parseInt(layout.value);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        boolean chapters = layout != null && "chapter".equals(layout.type);
        // The free text wins when ad-free. Otherwise a time layout's seconds become whole minutes
        // by integer division (300 gives 5, 90 gives 1), and chapters show the value as it is.
        w.entrance.setText(free ? w.getContext().getString(R.string.reader_reward_entrance_free)
                : w.getContext().getString(chapters ? R.string.reader_reward_entrance_chapter : R.string.reader_reward_entrance_time,
                chapters ? amount : amount / 60));
        // The disabled offer takes no taps while free; watchVideo also checks the limit itself.
        w.entrance.setEnabled(!free);
    }

    /** Whether the host's ad shows in the entrance. */
    public static boolean isAdShown(RewardVideoAdWrapper w) {
        // Shown means the container exists, holds at least one child and is visible; any missing
        // step gives false.
        return w.adViewContainer != null && w.adViewContainer.getChildCount() > 0 && w.adViewContainer.getVisibility() == VISIBLE;
    }

    /** The entrance's ad item; a blank one before its ad came. */
    public static AdItem getAdInfo(RewardVideoAdWrapper w) {
        if (w.adItem != null) {
            return w.adItem;
        }
        // A new blank item on each call, not stored, with a creative built from an empty JSON
        // object, so callers can read creative without a null check; its adId stays null.
        AdItem blank = new AdItem();
        blank.creative = new AdCreativeItem(new JSONObject());
        return blank;
    }

    public static void setAdData(RewardVideoAdWrapper w, NoAdDataInfo data) {
        w.adData = data;
    }

    public static void setAdData(RewardVideoAdWrapper w, AdItem item) {
        w.adItem = item;
    }

    public static NoAdDataInfo getAdData(RewardVideoAdWrapper w) {
        return w.adData;
    }

    public static String getPageId(RewardVideoAdWrapper w) {
        return w.pageId;
    }

    /** A reward ad came for the entrance: its show is reported and the offer brought up to date. */
    public static void onAdReady(RewardVideoAdWrapper w) {
        // A missing item passes null, which AdReporter ignores; a known id is reported only once
        // until reset.
        AdReporter.report(w.adItem == null ? null : w.adItem.adId);
        refreshAdState(w);
    }

    public static VideoAdController getVideoAdController(RewardVideoAdWrapper w) {
        return w.videoAdController;
    }

    public static DetailAdController getDetailAdController(RewardVideoAdWrapper w) {
        return w.detailAdController;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public void onNightModeChanged(boolean isNightMode) {
        // The entrance must exist, so this depends on initAdView having run.
        entrance.setTextColor(getResources().getColor(isNightMode ? R.color.reader_reward_entrance_night : R.color.reader_reward_entrance));
    }

    /**
     * Waits for the video's reward (or its end without one), then asks the host for a reward
     * video; without a host nothing plays.
     */
    void watchVideo() {
        NovelAPIDelegate delegate = AdDelegateHolder.delegate;
        // Nothing happens without a delegate or while ad-free, and no listeners are registered in
        // that case.
        if (delegate == null || AdTimeManager.getInstance().checkLimit(null)) {
            return;
        }
        // Registered before the request, so the reward that follows is heard; the layout passed
        // now decides what is granted.
        ActivityHolder.register(this, NovelAdJiliVideoView.RewardCompleteEvent.class, new TimeLimitListener(this, adLayout));
        // Kept in the static field, replacing any earlier receiver, and registered as both owner
        // and listener.
        eventReceiver = new RewardNotCompleteListener(this);
        ActivityHolder.register(eventReceiver, NovelAdJiliVideoView.RewardNotCompleteEvent.class, eventReceiver);
        NovelInfo settings = ReaderUtility.getReaderSettings();
        NovelInfo info = new NovelInfo();
        // Without reader settings, the info goes out with only its ext map.
        if (settings != null) {
            info.setNovelId(settings.novelId);
            info.setNovelName(settings.novelName);
            info.setChapterName(settings.chapterName);
        }
        // A copy of the reader params, so adding the flag leaves the originals as they were.
        Map<String, String> ext = new HashMap<>(ReaderUtility.getParams());
        ext.put("isShowRVAd", "true");
        info.setExtInfo(ext);
        AdTracker.track("click", "reward_video");
        // A fresh empty FrameLayout is passed as the container; the click is tracked before the
        // request goes out.
        delegate.onRequestInterstitialAdView(new FrameLayout(getContext()), info);
    }
}
