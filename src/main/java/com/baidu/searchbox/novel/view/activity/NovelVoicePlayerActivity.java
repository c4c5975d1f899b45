/*
 * Full-screen activity that shows text-to-speech playback for a book and forwards every user
 * action to a PlayerPresenter, which calls back through the PlayerView methods here to update
 * covers, titles, times, the seek bar and button states. onCreate binds views, applies theme
 * colors, builds a fresh presenter from the intent, wraps the play panel in a DragViewLayout and
 * then starts the presenter; onNewIntent rebuilds the presenter the same way. Closing, by drag or
 * by the static helpers, slides the panel down with an ObjectAnimator. Playback state also lives
 * in the PlayerController and PlayerManager singletons, which this activity updates on resume and
 * registers itself with.
 */
package com.baidu.searchbox.novel.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.searchbox.novel.reader.tts.view.BlurSimpleDraweeView;
import com.baidu.searchbox.novel.reader.tts.view.DragViewLayout;
import com.baidu.searchbox.novel.reader.tts.view.GlobalTtsReadCurrentPositionView;
import com.baidu.searchbox.novel.reader.tts.view.ScrollDragView;
import com.baidu.searchbox.novel.reader.tts.view.SeekBarTipView;
import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.baidu.searchbox.noveladapter.ui.NovelSelectorImageButton;
import com.example.novelaarmerge.R;

import java.util.ArrayList;

import novel.sdk.core.util.CollectionUtils;
import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;
import app.novel.reader.bottom.BackgroundApplier;
import novel.shelf.BookShelfManager;
import novelsdk.core.lib.media.playback.TtsPlaybackHelper;
import app.novel.reader.core.BookInfo;
import novel.sdk.core.theme.night.NightModeUtils;
import app.novel.util.DimensionUtils;
import app.novel.util.NovelUtils;
import app.novel.sdk.reader.tts.player.PlayState;
import app.novel.sdk.reader.tts.player.PlayerController;
import app.novel.sdk.reader.tts.player.PlayerManager;
import novelsdk.core.lib.reader.tts.player.event.ReaderEventBus;
import novelsdk.core.lib.reader.tts.player.event.seek.SeekBarChangeHandler;
import novelsdk.core.lib.reader.tts.player.presenter.PlayerPresenterContract;
import novelsdk.core.lib.reader.tts.player.presenter.impl.PlayerPresenter;
import novelsdk.core.lib.reader.tts.player.presenter.impl.ShelfStateCallback;
import app.novel.reader.module.tts.player.widget.countdown.CountdownState;
import novelsdk.core.lib.reader.tts.player.view.PlayerView;
import novelsdk.core.lib.reader.ui.voice.BackLayoutLayoutListener;
import novelsdk.core.lib.reader.ui.voice.DragCloseListener;
import novelsdk.core.lib.reader.ui.voice.PanelAnimatorListener;
import novelsdk.core.lib.reader.ui.voice.SeekBarDragTouchListener;
import novel.core.app.config.AppConfig;

import androidx.core.view.animation.PathInterpolatorCompat;

public class NovelVoicePlayerActivity extends NovelBaseActivity implements View.OnClickListener, PlayerView {
    public BlurSimpleDraweeView rootBgView;
    public NovelSelectorImageButton backButton;
    public LinearLayout backLayout;
    public TextView chapterNameText;
    public TextView bookNameText;
    public NovelContainerImageView bookCoverView;
    public TextView textContentText;
    public NovelSelectorImageButton catalogButton;
    public NovelSelectorImageButton timbreButton;
    public NovelSelectorImageButton speedButton;
    public NovelSelectorImageButton bookshelfButton;
    public RelativeLayout catalogLayout;
    public RelativeLayout timbreLayout;
    public RelativeLayout speedLayout;
    public RelativeLayout bookshelfLayout;
    public TextView catalogText;
    public TextView timbreText;
    public TextView speedText;
    public TextView bookshelfText;
    public RelativeLayout seekbarContainer;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public SeekBar seekBar;
    public SeekBarTipView seekBarTip;
    public LottieAnimationView playView;
    public NovelSelectorImageButton previousButton;
    public NovelSelectorImageButton nextButton;
    public NovelSelectorImageButton bookCityButton;
    public TextView bookCityText;
    public NovelSelectorImageButton timerButton;
    public TextView timerText;
    public RelativeLayout openVipLayout;
    public TextView openVipText;
    public TextView openVipInfoText;
    public DragViewLayout dragLayout;
    public FrameLayout rootContainer;
    public RelativeLayout playContainer;
    public GlobalTtsReadCurrentPositionView readPositionView;
    /**
     * True only when the device is below API 23 and the window fell back to FLAG_FULLSCREEN
     * instead of a transparent, app-drawn status bar.
     */
    public boolean statusBarFallback;
    /**
     * Presenter that onClick dispatches to; handleIntent sets it, and setPresenter can replace it
     * on its own.
     */
    public PlayerPresenterContract presenter;
    /**
     * Presenter used for lifecycle calls (start, pause, detach, bookshelf check); handleIntent
     * points it at the same object as presenter.
     */
    public PlayerPresenterContract presenterImpl;

    /**
     * Attaches a SeekBarDragTouchListener to the first view so touches on it drive the second
     * view, with the two margins given in dp and converted to pixels first; bindViews passes the
     * seek bar container and seek bar with 15 and 5.
     */
    public void bindDragTouch(View view, View view2, int paramInt1, int paramInt2) {
        int dragTouchUpDensity = DimensionUtils.dpToPx(paramInt1);
        int dragTouchDownDensity = DimensionUtils.dpToPx(paramInt2);
        view.setOnTouchListener(new SeekBarDragTouchListener(this, view2, dragTouchUpDensity, dragTouchDownDensity));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent becomes getIntent() only if it carries a book_info extra, so an intent
        // without a book never replaces the last one that had a book; handleIntent still runs on
        // it either way.
        if ((BookInfo) intent.getSerializableExtra("book_info") != null) {
            setIntent(intent);
        }
        handleIntent(intent);
    }

    @Override
    public void onNightModeChanged(boolean z) {
        super.onNightModeChanged(z);
        // Re-applies all theme colors and icons so the screen matches the new day or night mode.
        applyTheme();
    }

    /**
     * Skipped when bindViews found no root container, so it must run after bindViews.
     */
    public void setupDragLayout() {
        if (this.rootContainer != null) {
            this.dragLayout = new DragViewLayout(this);
            this.dragLayout.setTopMinValue(0);
            this.dragLayout.setOnCloseListener(new DragCloseListener(this));
            // The play panel is detached from the root first because a view that still has a
            // parent cannot be added to another one.
            this.rootContainer.removeView(this.playContainer);
            this.dragLayout.addView(this.playContainer);
            // Index 0 puts the drag layout beneath any other children of the root container.
            this.rootContainer.addView(this.dragLayout, 0);
            this.dragLayout.resetLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the shared paused flag on the PlayerController singleton each time this screen
        // comes to the front.
        PlayerController.getInstance().isPaused = false;
        // Restores the countdown timer label saved in CountdownState; an empty or null value
        // leaves the current label as it is.
        String str = CountdownState.displayText;
        if (!TextUtils.isEmpty(str)) {
            this.timerText.setText(str);
        }
        if (this.presenterImpl != null) {
            PlayerPresenter playerPresenter = (PlayerPresenter) this.presenterImpl;
            PlayerView playerView = playerPresenter.view;
            // The bookshelf check runs only while the presenter's view is still attached and its
            // activity is not finishing.
            if (playerView != null && !AppConfig.isActivityFinishing(playerView.getActivity())) {
                long bookId = AppConfig.parseLong(PlayerController.getInstance().getBookId());
                // The book id is parsed from the controller's string id, and only a positive
                // result triggers the lookup; ShelfStateCallback then hands the answer to the
                // presenter.
                if (bookId > 0L) {
                    BookShelfManager.getInstance().checkInBookshelf(bookId, new ShelfStateCallback(playerPresenter));
                }
            }
            // Marks the player page as visible again; this only happens when a presenter exists.
            PlayerManager.getInstance().setPageHidden(false);
        }
    }

    @Override
    public void onClick(View view) {
        // ignore repeated clicks within one second
        if (!CollectionUtils.isFastClick(1000L)) {
            // Views are matched by identity against the bound fields; for catalog, timbre, speed,
            // bookshelf and VIP, both the icon and its surrounding layout map to one presenter
            // call, so either is a valid tap target.
            if (view == this.backButton) {
                finish();
            } else if (view == this.textContentText) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onTextContentClick();
                }
            } else if (view == this.catalogLayout || view == this.catalogButton) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onCatalogClick();
                }
            } else if (view == this.timbreLayout || view == this.timbreButton) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onTimbreClick();
                }
            } else if (view == this.speedLayout || view == this.speedButton) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onSpeedClick();
                }
            } else if (view == this.bookshelfLayout || view == this.bookshelfButton) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onBookshelfClick();
                }
            } else if (view == this.playView) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onPlayClick();
                }
            } else if (view == this.previousButton) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onPreviousClick();
                }
            } else if (view == this.nextButton) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onNextClick();
                }
            } else if (view == this.bookCityButton) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onBookCityClick();
                }
            } else if (view == this.timerButton) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onTimerClick();
                }
            } else if (view == this.openVipText || view == this.openVipLayout) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onOpenVipClick();
                }
            } else if (view == this.readPositionView) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onReadPositionClick();
                    // The floating read-position view hides itself after the presenter has handled
                    // the tap, and only when a presenter exists.
                    this.readPositionView.hide();
                }
            } else if (view == this.chapterNameText) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onChapterNameClick();
                }
            } else if (view == this.bookNameText) {
                if (this.presenter != null) {
                    ((PlayerPresenter) this.presenter).onBookNameClick();
                }
            } else if (view == this.bookCoverView && this.presenter != null) {
                ((PlayerPresenter) this.presenter).onBookCoverClick();
            }
        }
    }

    @Override
    public void updatePlayState(PlayState playState) {
        // Every state first clears any running view animation, so the loading rotation started for
        // REFRESHING stops as soon as another state arrives; a state not matched below leaves the
        // icon unchanged but still stops the rotation.
        if (this.playView != null) {
            this.playView.clearAnimation();
            // All three stopped or paused states show the play icon, inviting the user to resume.
            if (playState == PlayState.PAUSE || playState == PlayState.STOP || playState == PlayState.STOP_WITH_CHAPTER_END) {
                this.playView.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_play_icon));
            } else if (playState == PlayState.PLAYING) {
                this.playView.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_pause_icon));
            } else if (playState == PlayState.REFRESHING) {
                this.playView.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_play_loading));
                // The loading icon spins with a linear interpolator so the rotation speed stays
                // constant through each cycle.
                Animation aO = AnimationUtils.loadAnimation(this, R.anim.novel_voice_play_loading);
                aO.setInterpolator(new LinearInterpolator());
                this.playView.startAnimation(aO);
            } else if (playState == PlayState.PAUSE_PLAYING) {
                // PAUSE_PLAYING also informs TtsPlaybackHelper before switching to the play icon.
                TtsPlaybackHelper.getInstance().onPausePlaying();
                this.playView.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_play_icon));
            }
        }
    }

    @Override
    public void updatePlayAnimation(PlayState playState) {
        String str;
        // PLAYING picks the play-to-pause Lottie file and every other state picks pause-to-play,
        // each with a night variant chosen by the current night mode.
        if (playState == PlayState.PLAYING) {
            if (NightModeUtils.isNightMode()) {
                str = "lottie/voice/play_to_pause_night.json";
            } else {
                str = "lottie/voice/play_to_pause.json";
            }
        } else if (NightModeUtils.isNightMode()) {
            str = "lottie/voice/pause_to_play_night.json";
        } else {
            str = "lottie/voice/pause_to_play.json";
        }
        if (this.playView != null) {
            // Any running view animation is cleared so it does not overlap the Lottie playback.
            this.playView.clearAnimation();
            CollectionUtils.playLottie(this.playView, str, null, 1.0f, 0, 0, null);
        }
    }

    @Override
    public void setSeekMax(int i) {
        if (this.seekBar != null) {
            this.seekBar.setMax(i);
        }
    }

    @Override
    public void setSeekProgress(int i) {
        if (this.seekBar != null) {
            this.seekBar.setProgress(i);
            // Each progress update resets the secondary (buffer) progress to zero.
            this.seekBar.setSecondaryProgress(0);
        }
    }

    @Override
    public void showSeekTip(int progress, int max, String tip) {
        // The tip shows only for a positive max and a progress below it; for example progress 100
        // with max 100, or any call with max 0, shows nothing.
        if (this.seekBarTip != null && max > 0 && progress < max) {
            this.seekBarTip.updateTipPosition(progress, max);
            this.seekBarTip.showTip(tip);
        }
    }

    /**
     * Builds a brand-new presenter for each intent, so the previous presenter's event list and
     * view link are not reused by this screen.
     */
    public final void handleIntent(Intent intent) {
        PlayerPresenter playerPresenter = new PlayerPresenter();
        this.presenterImpl = playerPresenter;
        this.presenter = playerPresenter;
        // The view link and controller registration are set before the presenter handles the
        // intent, so the presenter can call back into this activity while processing it.
        playerPresenter.view = this;
        setPresenter(playerPresenter);
        PlayerController.getInstance().playerView = this;
        // A new list of four event ids, 1000 to 1003, is assigned on every call.
        playerPresenter.eventIds = new ArrayList<>();
        playerPresenter.eventIds.add(1000);
        playerPresenter.eventIds.add(1001);
        playerPresenter.eventIds.add(1002);
        playerPresenter.eventIds.add(1003);
        ((PlayerPresenter) this.presenterImpl).handleIntent(intent);
    }

    @Override
    public void setPresenter(PlayerPresenterContract playerPresenterContract) {
        this.presenter = playerPresenterContract;
    }

    @Override
    public void setBlurBackground(String str) {
        if (this.rootBgView != null) {
            this.rootBgView.setBlurURI(str);
        }
    }

    @Override
    public void setBookCover(String str) {
        if (this.bookCoverView != null) {
            this.bookCoverView.setImageURI(str);
        }
    }

    @Override
    public void setBookName(String str) {
        if (this.bookNameText != null) {
            this.bookNameText.setText(str);
        }
    }

    @Override
    public void setChapterName(String str) {
        if (this.chapterNameText != null) {
            this.chapterNameText.setText(str);
        }
    }

    @Override
    public void setTotalTime(String str) {
        if (this.totalTimeText != null) {
            this.totalTimeText.setText(str);
        }
    }

    @Override
    public void setCurrentTime(String str) {
        if (this.currentTimeText != null) {
            this.currentTimeText.setText(str);
        }
    }

    /**
     * On the shelf shows the go-to-bookshelf icon, otherwise the add-to-bookshelf icon; the label
     * is blanked in both cases.
     */
    @Override
    public void setBookshelfState(boolean isOn) {
        if (isOn) {
            this.bookshelfButton.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_go_bookshelf_icon));
            this.bookshelfText.setText("");
            return;
        }
        this.bookshelfButton.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_bookshelf_icon));
        this.bookshelfText.setText("");
    }

    @Override
    public void setPreviousEnabled(boolean z) {
        if (this.previousButton != null) {
            // A disabled button gets the disabled icon and stops being clickable, so taps on it no
            // longer reach onClick.
            this.previousButton.setImageDrawable(NovelUtils.getDrawable(z ? R.drawable.novel_voice_previous_icon : R.drawable.novel_voice_previous_disablse_icon));
            this.previousButton.setClickable(z);
        }
    }

    @Override
    public void setNextEnabled(boolean z) {
        if (this.nextButton != null) {
            this.nextButton.setImageDrawable(NovelUtils.getDrawable(z ? R.drawable.novel_voice_next_icon : R.drawable.novel_voice_next_disablse_icon));
            this.nextButton.setClickable(z);
        }
    }

    @Override
    public void setTimerText(String str) {
        if (this.timerText != null) {
            this.timerText.setText(str);
        }
    }

    @Override
    public void setPositionSubText(String str) {
        if (this.readPositionView != null) {
            this.readPositionView.setSubText(str);
            // After the sub text is set, the position view is asked to show itself with a 1000
            // delay.
            this.readPositionView.showDelayed(1000, true);
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached from this view only if the base activity still reports itself
        // available and a presenter was created.
        if (isAvailable() && this.presenterImpl != null) {
            ((PlayerPresenter) this.presenterImpl).detachView(this);
        }
    }

    @Override
    public void updateVipHint(int vipBoolean, boolean paramBoolean) {
        if (this.openVipInfoText != null && this.openVipText != null) {
            String vipHint = "";
            // Picks one of three hint strings by the first argument: 0, 1, or any other value.
            if (vipBoolean == 0) {
                vipHint = "VIP多角色朗读，听书更生动";
            } else if (1 == vipBoolean) {
                vipHint = "VIP免广告畅听全本";
            } else {
                vipHint = "VIP预计每月可省￥107.68";
            }

            String text = "";
            // When the flag is true the hint is blanked and the open-VIP button is hidden; for
            // example (1, false) shows the second hint with the button visible, while (2, true)
            // shows empty text and a GONE button.
            if (paramBoolean) {
                vipHint = text;
            }
            this.openVipInfoText.setText(vipHint);
            this.openVipText.setVisibility(paramBoolean ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setTimbreText(String str) {
        if (this.timbreText != null) {
            this.timbreText.setText(str);
        }
    }

    public final void initLayout() {
        setContentView(R.layout.activity_novel_voice_player);
    }

    /**
     * Looks the id up in this activity's own view hierarchy and, when the flag is true and the
     * view exists, makes this activity its click listener; a missing id returns null.
     */
    public <T extends View> T findClickableView(int paramInt, boolean paramBoolean) {
        return this.<T>findView(null, paramInt, paramBoolean);
    }

    /**
     * Static accessors like this one take the activity as an argument and reach its fields or
     * methods from outside.
     */
    public static LinearLayout getBackLayout(
            NovelVoicePlayerActivity novelVoicePlayerActivity) {
        return novelVoicePlayerActivity.backLayout;
    }

    public static void dispatchSlideOffset(NovelVoicePlayerActivity novelVoicePlayerActivity, int offset) {
        novelVoicePlayerActivity.applySlideOffset(offset);
    }

    public static FrameLayout getRootContainer(
            NovelVoicePlayerActivity novelVoicePlayerActivity) {
        return novelVoicePlayerActivity.rootContainer;
    }

    /**
     * Both close helpers run the same slide-down animation.
     */
    public static void closePage(NovelVoicePlayerActivity novelVoicePlayerActivity) {
        novelVoicePlayerActivity.closeWithAnimation();
    }

    public static void closePageFromDrag(NovelVoicePlayerActivity novelVoicePlayerActivity) {
        novelVoicePlayerActivity.closeWithAnimation();
    }

    /** The panel dragged down that far: the background fades with it. */
    public void applySlideOffset(int offset) {
        // Alpha is 1 minus offset over container height; for a 2000 px container and a 500 px
        // offset, alpha becomes 0.75. A zero height skips the update rather than dividing by it.
        if (this.rootBgView != null && this.rootContainer.getHeight() > 0) {
            this.rootBgView.setAlpha(1f - (float) offset / this.rootContainer.getHeight());
        }
    }

    /** The panel slides out from where it is, then the screen closes. */
    public void closeWithAnimation() {
        // Passes the panel's current vertical translation, in whole pixels, as the offset.
        animatePanelOffset((int) this.playContainer.getTranslationY());
    }

    /**
     * Animates translationY from 0 to the root height minus the given offset over 320 ms with a
     * 0.4, 0, 0.2, 1 cubic path; for a 2000 px root and an offset of 300 the end value is 1700.
     * PanelAnimatorListener receives the animation's callbacks.
     */
    public void animatePanelOffset(int OffsetY) {
        // Passes zeros for every transition argument before the panel animation starts.
        overridePendingTransition(0, 0, 0, 0);

        AnimatorSet localAnimatorSet = new AnimatorSet();
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.playContainer, "translationY", new float[]{0.0F, this.rootContainer.getHeight() - OffsetY});
        localObjectAnimator.setDuration(320L);
        localObjectAnimator.setInterpolator(PathInterpolatorCompat.create(0.4F, 0.0F, 0.2F, 1.0F));
        localAnimatorSet.play(localObjectAnimator);
        localAnimatorSet.addListener(new PanelAnimatorListener(this));
        localAnimatorSet.start();
    }

    public void setEnterExitAnimations() {
        // Any failure while setting the transitions is printed and swallowed so that activity
        // creation goes on.
        try {
            overridePendingTransition(R.anim.novel_slide_voice_from_bottom_to_top, R.anim.novel_slide_voice_stay, 0, R.anim.novel_slide_voice_from_top_to_bottom);
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Transitions are set before super.onCreate, and this activity is finished at once if the
        // base class reports it unavailable.
        setEnterExitAnimations();
        super.onCreate(bundle);
        if (!isAvailable()) {
            finish();
            return;
        }
        initLayout();
        // The base class's own slide handling is turned off; dragging is handled by the
        // DragViewLayout that setupDragLayout adds later.
        this.setSlideEnabled(false);

        boolean bool = false;
        // From API 23 the window draws its own transparent status bar behind content laid out full
        // screen, with dark status icons in day mode and the default light ones in night mode;
        // older devices just hide the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window localWindow = getWindow();
            localWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            localWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            localWindow.setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (NightModeUtils.isNightMode()) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            bool = true;
        }
        this.statusBarFallback = bool;
        // Views must be bound before theming and before setupDragLayout, since both read the view
        // fields.
        bindViews();
        applyTheme();
        // Creates the presenter from the launch intent, then asks the event bus to check whether
        // the current chapter is first or last, before the presenter is started last.
        handleIntent(getIntent());
        ReaderEventBus.getInstance().post("READER_MEG_CHECK_CURRENT_CHAPTER_FIRST_LAST", null);
        setupDragLayout();
        if (this.presenterImpl != null) {
            ((PlayerPresenter) this.presenterImpl).start();
        }
    }

    public final void bindViews() {
        this.rootBgView = (BlurSimpleDraweeView) findClickableView(R.id.novel_voice_bdv_root_bg, false);
        this.backButton = (NovelSelectorImageButton) findClickableView(R.id.novel_voice_iv_back, true);
        this.backLayout = (LinearLayout) findClickableView(R.id.novel_voice_ll_back, false);
        this.chapterNameText = (TextView) findClickableView(R.id.novel_voice_tv_chapter_name, true);
        this.bookNameText = (TextView) findClickableView(R.id.novel_voice_tv_book_name, true);
        this.bookCoverView = (NovelContainerImageView) findClickableView(R.id.novel_voice_sdv_book, true);
        this.textContentText = (TextView) findClickableView(R.id.novel_voice_tv_text_content, true);
        this.catalogButton = (NovelSelectorImageButton) findClickableView(R.id.novel_voice_sib_catalog, true);
        this.catalogLayout = (RelativeLayout) findClickableView(R.id.novel_voice_rl_catalog, true);
        this.timbreButton = (NovelSelectorImageButton) findClickableView(R.id.novel_voice_sib_timbre, true);
        this.timbreLayout = (RelativeLayout) findClickableView(R.id.novel_voice_rl_timbre, true);
        this.speedButton = (NovelSelectorImageButton) findClickableView(R.id.novel_voice_sib_speed, true);
        this.speedLayout = (RelativeLayout) findClickableView(R.id.novel_voice_rl_speed, true);
        this.bookshelfButton = (NovelSelectorImageButton) findClickableView(R.id.novel_voice_sib_bookshelf, true);
        this.bookshelfLayout = (RelativeLayout) findClickableView(R.id.novel_voice_rl_bookshelf, true);
        this.catalogText = (TextView) findClickableView(R.id.novel_voice_tv_catalog, false);
        this.timbreText = (TextView) findClickableView(R.id.novel_voice_tv_timbre, false);
        this.speedText = (TextView) findClickableView(R.id.novel_voice_tv_speed, false);
        this.bookshelfText = (TextView) findClickableView(R.id.novel_voice_tv_bookshelf, false);
        this.seekbarContainer = (RelativeLayout) findClickableView(R.id.novel_voice_rl_seekbar_container, false);
        this.currentTimeText = (TextView) findClickableView(R.id.novel_voice_tv_current_time, false);
        this.totalTimeText = (TextView) findClickableView(R.id.novel_voice_tv_total_time, false);
        this.seekBar = (SeekBar) findClickableView(R.id.novel_voice_sb_seekbar, false);
        this.seekBarTip = (SeekBarTipView) findClickableView(R.id.novel_voice_sbtv_tip, false);
        // The container's touch listener drives the seek bar, which enlarges the area a user can
        // drag it from.
        bindDragTouch(this.seekbarContainer, this.seekBar, 15, 5);
        if (this.seekBar != null) {
            // Seek changes go to the shared SeekBarChangeHandler singleton rather than to this
            // activity.
            this.seekBar.setOnSeekBarChangeListener(SeekBarChangeHandler.getInstance());
        }
        FrameLayout playContainer = (FrameLayout) findClickableView(R.id.novel_voice_fl_play_wrapper, false);
        this.playView = (LottieAnimationView) findClickableView(R.id.novel_voice_lav_play, true);
        this.previousButton = (NovelSelectorImageButton) findClickableView(R.id.novel_voice_sib_previous, true);
        this.nextButton = (NovelSelectorImageButton) findClickableView(R.id.novel_voice_sib_next, true);
        this.bookCityButton = (NovelSelectorImageButton) findClickableView(R.id.novel_voice_sib_book_city, true);
        this.bookCityText = (TextView) findClickableView(R.id.novel_voice_tv_book_city, false);
        this.timerButton = (NovelSelectorImageButton) findClickableView(R.id.novel_voice_sib_timer, true);
        this.timerText = (TextView) findClickableView(R.id.novel_voice_tv_timer, false);
        this.openVipLayout = (RelativeLayout) findClickableView(R.id.novel_voice_rl_open_vip, true);
        this.openVipText = (TextView) findClickableView(R.id.novel_voice_tv_open_vip, true);
        this.openVipInfoText = (TextView) findClickableView(R.id.novel_voice_tv_open_vip_info, false);
        ScrollDragView scrollDragView = (ScrollDragView) findClickableView(R.id.novel_voice_sv_background, false);
        this.rootContainer = (FrameLayout) findClickableView(R.id.novel_voice_fl_root_container, false);
        this.playContainer = (RelativeLayout) findClickableView(R.id.novel_voice_rl_play_container, false);
        this.readPositionView = (GlobalTtsReadCurrentPositionView) findClickableView(R.id.novel_read_current_position, true);
        // The back layout is dereferenced without a null check, so the layout must contain it; its
        // global layout listener is tied to this activity.
        this.backLayout.getViewTreeObserver().addOnGlobalLayoutListener(new BackLayoutLayoutListener(this));
    }

    public <T extends View> T findView(View paramView, int paramInt, boolean paramBoolean) {
        // With a null parent the id is searched in the whole activity, otherwise only under the
        // given parent.
        View localObject = paramView != null ? paramView.findViewById(paramInt) : this.findViewById(paramInt);
        if ((localObject != null) && (paramBoolean)) localObject.setOnClickListener(this);
        return (T) localObject;
    }

    /**
     * Called from onCreate and on each night-mode change; it also resets the play button to the
     * pause icon and the bookshelf button to the add icon until the presenter updates them.
     */
    public final void applyTheme() {
        if (this.backButton != null) {
            this.backButton.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_back_icon));
        }
        if (this.chapterNameText != null) {
            this.chapterNameText.setTextColor(NovelUtils.getColor(R.color.NC70));
        }
        if (this.bookNameText != null) {
            // In night mode the book name uses a fixed color int instead of a theme color.
            this.bookNameText.setTextColor(NightModeUtils.isNightMode() ? -10066330 : NovelUtils.getColor(R.color.NC198));
        }
        if (this.textContentText != null) {
            this.textContentText.setTextColor(NovelUtils.getColor(R.color.NC70));
            this.textContentText.setBackground(NovelUtils.getDrawable(R.drawable.novel_voice_button_bg));
        }
        if (this.catalogButton != null) {
            this.catalogButton.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_catalog_icon));
        }
        if (this.timbreButton != null) {
            this.timbreButton.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_timbre_icon));
        }
        if (this.speedButton != null) {
            this.speedButton.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_speed_icon));
        }
        if (this.bookshelfButton != null) {
            this.bookshelfButton.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_bookshelf_icon));
        }
        if (this.catalogText != null) {
            this.catalogText.setTextColor(NovelUtils.getColor(R.color.NC198));
        }
        if (this.timbreText != null) {
            this.timbreText.setTextColor(NovelUtils.getColor(R.color.NC198));
        }
        if (this.speedText != null) {
            this.speedText.setTextColor(NovelUtils.getColor(R.color.NC198));
        }
        if (this.bookshelfText != null) {
            this.bookshelfText.setTextColor(NovelUtils.getColor(R.color.NC198));
        }
        if (this.currentTimeText != null) {
            this.currentTimeText.setTextColor(NovelUtils.getColor(R.color.NC219));
        }
        if (this.totalTimeText != null) {
            this.totalTimeText.setTextColor(NovelUtils.getColor(R.color.NC219));
        }
        if (this.seekBar != null) {
            this.seekBar.setProgressDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_seekbar_progress));
            this.seekBar.setThumb(NovelUtils.getDrawable(R.drawable.novel_voice_seekbar_thumb));
        }
        if (this.playView != null) {
            this.playView.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_pause_icon));
        }
        if (this.previousButton != null) {
            this.previousButton.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_previous_icon));
        }
        if (this.nextButton != null) {
            this.nextButton.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_next_icon));
        }
        if (this.bookCityButton != null) {
            this.bookCityButton.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_book_city_icon));
        }
        if (this.bookCityText != null) {
            this.bookCityText.setTextColor(NovelUtils.getColor(R.color.NC219));
        }
        if (this.timerButton != null) {
            this.timerButton.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_timer_icon));
        }
        if (this.timerText != null) {
            this.timerText.setTextColor(NovelUtils.getColor(R.color.NC219));
        }
        if (this.openVipText != null) {
            this.openVipText.setTextColor(NovelUtils.getColor(R.color.NC207));
            this.openVipText.setBackground(NovelUtils.getDrawable(R.drawable.novel_voice_bt_vip_bg));
        }
        if (this.openVipLayout != null) {
            BackgroundApplier backgroundApplier = new BackgroundApplier();
            if (NightModeUtils.isNightMode()) {
                backgroundApplier.applyBackground(this, getResources(), this.openVipLayout, "");
            } else {
                backgroundApplier.applyBackground(this, getResources(), this.openVipLayout, "");
            }
            // Padding is zeroed after the background is applied, since a drawable background with
            // its own padding would otherwise set the layout's padding.
            this.openVipLayout.setPadding(0, 0, 0, 0);
        }
        if (this.openVipInfoText != null) {
            this.openVipInfoText.setTextColor(NovelUtils.getColor(R.color.NC207));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the screen forwards pause to the presenter when one exists.
        if (this.presenterImpl != null) {
            ((PlayerPresenter) this.presenterImpl).pause();
        }
    }
}
