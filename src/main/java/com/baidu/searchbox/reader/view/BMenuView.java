/*
 * Provides an abstract overlay menu whose subclasses supply a header, a footer and an optional
 * right-side view. Each constructor runs initState, initAnimations and initViews in that order, so
 * the animations exist before the subclass views are attached, hidden, to the top, bottom and
 * right edges. animateShow slides the parts in when the menu is hidden. Once the menu is fully
 * shown, onHide posts a hide runnable to the reader activity's UI thread and reloads an ad. The
 * listener and runnable classes built in initAnimations and onHide receive this instance and
 * change its state through the static accessors.
 */
package com.baidu.searchbox.reader.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.example.novelaarmerge.R;

import java.util.LinkedList;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.Book;

import engine.novel.novel.core.ReaderFileHandle;
import app.reader.session.ReaderSession;
import app.reader.page.model.BookPages;
import app.reader.ad.AdLoader;
import novel.sdk.core.plugin.PluginRegistry2;
import app.reader.sdk.ad.session.AdSession;
import app.common.util.FooterAnimListener;
import app.common.util.FooterHideListener;
import app.common.util.HeaderAnimListener;
import app.common.util.HideMenuRunnable;
import app.common.util.InternalHideListener;
import app.common.util.MenuHideRunnable;
import app.common.util.ReaderMenuController;
import app.common.util.ReaderUtility;
import app.common.util.RightAnimListener;
import app.common.util.RightHideListener;
import app.common.util.ValueUpdateListener;
import novel.novel.core.util.system.AdDelegateHolder;

public abstract class BMenuView extends RelativeLayout {
    /**
     * Starts as Day in initState; AutoScrollMenuView compares it to the reader theme and flips it
     * with toggleAlphaMode.
     */
    public static enum AlphaMode {
        Day, Night,;
    }

    /**
     * Header and footer each hold one of these states. Animation marks a footer that has started
     * sliding in, and it counts as neither hidden nor shown.
     */
    public static enum VisibilityState {
        Animation, Show, Hide,;
    }

    public static interface SpeechTimerListener {
        public void onSpeechChanged(boolean running);
    }

    public static interface SeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
        public void onStartTrackingTouch(SeekBar seekBar);
        public void onStopTrackingTouch(SeekBar seekBar);
    }

    public static interface StateChangeListener {
    }

    public static interface InternalAnimationListener {
    }

    public static interface AnimationListener {
    }

    public static interface ClickListener {
        void onExitClicked(int action);
    }

    protected static enum DirectionMode {
        Vertical, Horizontal,;
    }

    /**
     * Starts each part's hide animation only where both the view and its animation exist; the
     * listeners attached in initAnimations receive the events when those animations run.
     */
    public static void startAnimations(BMenuView ref) {
        if (ref.headerView != null && ref.headerHideAnim != null) {
            ref.headerView.startAnimation(ref.headerHideAnim);
        }
        if (ref.footerView != null && ref.footerHideAnim != null) {
            ref.footerView.startAnimation(ref.footerHideAnim);
        }
        if (ref.rightView != null && ref.rightHideAnim != null) {
            ref.rightView.startAnimation(ref.rightHideAnim);
        }

    }

    // Accessors used by the animation listeners and runnables.
    public static View getHeaderView(BMenuView ref) {
        return ref.headerView;
    }

    /**
     * These setters return the value they store, so callers can assign it and use it in one
     * expression.
     */
    public static VisibilityState setHeaderState(BMenuView ref, VisibilityState state) {
        ref.headerState = state;
        return state;
    }

    public static boolean setBusy(BMenuView ref, boolean busy) {
        ref.busy = busy;
        return busy;
    }

    public static AnimationListener getAnimationListener(BMenuView ref) {
        return ref.animationListener;
    }

    public static VisibilityState setFooterState(BMenuView ref, VisibilityState state) {
        ref.footerState = state;
        return state;
    }

    public static boolean setLocked(BMenuView ref, boolean locked) {
        ref.locked = locked;
        return locked;
    }

    public static InternalAnimationListener getInternalListener(BMenuView ref) {
        return ref.internalListener;
    }

    public static View getFooterView(BMenuView ref) {
        return ref.footerView;
    }

    public AlphaMode alphaMode;
    public DirectionMode directionMode;
    public VisibilityState footerState;
    /**
     * Chained assignment: footerState, declared above, and headerState both start as Hide, set
     * after super() returns and before initState runs.
     */
    public VisibilityState headerState = footerState = VisibilityState.Hide;
    public Animation headerShowAnim;
    public Animation headerHideAnim;
    public Animation footerShowAnim;
    public Animation footerHideAnim;
    public Animation rightShowAnim;
    public Animation rightHideAnim;
    public Animation alphaAnim;
    public View headerView;
    public View footerView;
    public View rightView;
    /**
     * busy and locked are tracked separately; isInteractionLocked is true if either one is set.
     */
    public boolean busy = false;
    public boolean locked = false;
    /**
     * Runs from 0 to 1 over 200 ms, reporting each value to ValueUpdateListener; animateShow
     * starts it and onHide reverses it.
     */
    public ValueAnimator bgColorAnim;


    public StateChangeListener stateListener;
    public InternalAnimationListener internalListener;
    public AnimationListener animationListener;


    /**
     * False by default, so neither animateShow nor onHide touches bgColorAnim until
     * setBgColorAnimEnabled(true) is called.
     */
    public boolean bgColorAnimEnabled = false;
    /**
     * When true, onHide skips the full reader activity and posts MenuHideRunnable to the lite
     * reader activity instead.
     */
    public boolean keepActivity = false;

    /**
     * Called from initViews during construction, before the subclass constructor body runs; a null
     * result leaves that part out.
     */
    public abstract View getHeaderContentView();
    public abstract View getFooterContentView();
    public View getRightContentView() { return null; }
    public abstract int getRightViewVisibility();

    public final void initState() {
        new LinkedList<>();
        alphaMode = AlphaMode.Day;
        directionMode = DirectionMode.Vertical;
    }

    /**
     * A part that was never created counts as hidden, so with no header and a footer in Hide this
     * is true.
     */
    public boolean isHidden() {
        return (headerView == null || headerState == VisibilityState.Hide) && (footerView == null || footerState == VisibilityState.Hide);
    }

    /**
     * animateShow puts the footer in Animation, not Show, so this stays false until something
     * moves it to Show. With both parts null it is true, as isHidden is.
     */
    public boolean isMenuShown() {
        return (headerView == null || headerState == VisibilityState.Show) && (footerView == null || footerState == VisibilityState.Show);
    }

    public boolean isInteractionLocked() {
        return busy || locked;
    }

    public AlphaMode getAlphaMode() {
        return alphaMode;
    }

    public DirectionMode getDirectionMode() {
        return directionMode;
    }


    public void onMenuOpen() {
    }

    public void onMenuClose() {
    }

    public void setReaderType(boolean isDefault) {
    }

    public void setBgColorAnimEnabled(boolean enabled) {
        bgColorAnimEnabled = enabled;
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    /**
     * Only flips the field; nothing is redrawn here, so callers restyle their views, as applyTheme
     * does.
     */
    public void toggleAlphaMode() {
        if (alphaMode == AlphaMode.Night) {
            alphaMode = AlphaMode.Day;
        } else {
            alphaMode = AlphaMode.Night;
        }
    }

    public void toggleDirectionMode() {
        if (directionMode == DirectionMode.Vertical) {
            directionMode = DirectionMode.Horizontal;
        } else {
            directionMode = DirectionMode.Vertical;
        }
    }
    public void setSpeechTimerListener(SpeechTimerListener listener) {
    }

    public void setMenuSeekBarChangeListener(SeekBarChangeListener listener) {
    }

    public void setMenuInternalAnimationListener(InternalAnimationListener listener) {
        internalListener = listener;
    }

    public void setMenuStateChangeListener(StateChangeListener listener) {
        stateListener = listener;
    }

    public void clearInternalListener() {
        internalListener = null;
    }

    public void setMenuAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    public void setMenuClickListener(ClickListener listener) {
    }

    /**
     * Requests an ad with book id -1 and zeroes the shared read start and end times, but only when
     * the plugin registry has an ad loader.
     */
    public void resetProgress() {
        AdLoader adLoader = PluginRegistry2.get(getContext()).adLoader;
        long bookId = -1;
        if (adLoader != null) {
            adLoader.loadAd(bookId, false);
            BookPages.readStartMillis = 0L;
            BookPages.readEndMillis = 0L;
        }
    }

    public void showMenu() {
        animateShow(false);
    }

    /**
     * Translations are fractions of each view's own size. The header enters from two of its
     * heights above and leaves by one, the footer enters and leaves by one height below, and the
     * right view enters from one width to the right.
     */
    public final void initAnimations() {
        // Duration 0 with fillAfter makes this an instant dim to half opacity that stays applied.
        alphaAnim = new AlphaAnimation(1.0f, 0.5f);
        alphaAnim.setDuration(0l);
        alphaAnim.setFillAfter(true);

        bgColorAnim = ValueAnimator.ofFloat(0, 1);
        bgColorAnim.setDuration(200);
        bgColorAnim.setInterpolator(new DecelerateInterpolator());
        bgColorAnim.addUpdateListener(new ValueUpdateListener(this));

        headerShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -2.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        headerShowAnim.setDuration(200);
        // Show animations start 50 ms late, while hide animations start at once.
        headerShowAnim.setStartOffset(50);
        headerShowAnim.setAnimationListener(new HeaderAnimListener(this));


        headerHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        headerHideAnim.setDuration(200);
        headerHideAnim.setAnimationListener(new InternalHideListener(this));

        footerShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        footerShowAnim.setDuration(200);
        footerShowAnim.setStartOffset(50);
        footerShowAnim.setAnimationListener(new FooterAnimListener(this));

        footerHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        footerHideAnim.setDuration(200);
        footerHideAnim.setAnimationListener(new FooterHideListener(this));

        rightShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        rightShowAnim.setDuration(200);
        rightShowAnim.setStartOffset(50);
        rightShowAnim.setAnimationListener(new RightAnimListener(this));

        rightHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // With zero duration, the right view vanishes immediately when hidden.
        rightHideAnim.setDuration(0);
        rightHideAnim.setAnimationListener(new RightHideListener(this));
    }

    /**
     * Header and footer fill the width, wrap their height and start INVISIBLE; while any part is
     * INVISIBLE, onTouchEvent declines touches.
     */
    public final void initViews() {
        headerView = getHeaderContentView();
        if (headerView != null) {
            LayoutParams headerParam = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            headerParam.setMargins(0, 0, 0, 0);
            headerView.setLayoutParams(headerParam);
            headerView.setVisibility(View.INVISIBLE);
            addView(headerView);
        }

        footerView = getFooterContentView();
        if (footerView != null) {
            LayoutParams footerParam = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            footerView.setLayoutParams(footerParam);
            footerView.setVisibility(View.INVISIBLE);
            addView(footerView);
        }

        // Added last, so the right view draws above the header and footer.
        initRightContent();
    }

    public BMenuView(Context context) {
        super(context);
        initState();
        initAnimations();
        initViews();
    }

    public BMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
        initAnimations();
        initViews();
    }

    public BMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState();
        initAnimations();
        initViews();
    }

    /**
     * Runs only when the subclass reports VISIBLE. The right view sits 92dp below the top, and any
     * exception while building it is logged while construction continues.
     */
    public final void initRightContent() {
        try {
            if (getRightViewVisibility() == View.VISIBLE) {
                rightView = getRightContentView();
                if (rightView != null) {
                    LayoutParams rightParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rightParam.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dimen_92dp), 0, 0);
                    rightView.setLayoutParams(rightParam);
                    rightView.setVisibility(getRightViewVisibility());
                    addView(rightView);
                }
            }
        }catch (Exception e){
            Log.e("initRightContent", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Does nothing unless isHidden. stateListener must be a ReaderMenuController, since it is cast
     * without a check. With dontAnimate true the header is made GONE yet marked Show, and the
     * footer still slides in; animateShow(true) leaves headerState Show and footerState Animation.
     */
    public void animateShow(boolean dontAnimate) {
        if (isHidden()) {
            FBReader reader=ReaderUtility.getFBReader();
            if(reader!=null){
                reader.Pa();
            }
            if (stateListener != null) {
                ((ReaderMenuController) stateListener).notifyMenuShown();
            }
	    // Reloads the ad and clears the read timestamps before any part becomes visible;
	    // subclasses may override this, as AutoScrollMenuView does to apply its theme first.
	    resetProgress();
            if (dontAnimate != true) {
                if (headerView != null && headerShowAnim != null) {
                    headerView.clearAnimation();
                    headerView.startAnimation(headerShowAnim);
                    headerView.setVisibility(View.VISIBLE);
                    headerState = VisibilityState.Show;
                }
            } else {
                if (headerView != null) {
                    headerView.setVisibility(View.GONE);
                }

                headerState = VisibilityState.Show;
            }

            // The right view has no state field; only the header and footer feed isHidden and
            // isMenuShown.
            if (rightView != null && rightShowAnim != null) {
                rightView.clearAnimation();
                rightView.startAnimation(rightShowAnim);
                rightView.setVisibility(View.VISIBLE);
            }

            if (footerView != null && footerShowAnim != null) {
                footerView.clearAnimation();
                footerView.startAnimation(footerShowAnim);
                footerView.setVisibility(View.VISIBLE);
                footerState = VisibilityState.Animation;
            }

            if (bgColorAnimEnabled) {
                bgColorAnim.start();
            }
        }
    }

    /**
     * Only a fully shown menu is hidden: the current book's pending file task is cancelled, and a
     * hide runnable is posted to a reader activity's UI thread. The ad reload below runs on every
     * call, shown or not.
     */
    public void onHide() {
        try {
            if(isMenuShown()){
                if (stateListener != null) {
                    ReaderFileHandle handle = AdDelegateHolder.getFileHandle(((ReaderMenuController) stateListener).owner.readerModel.getBookId());
                    if (handle != null) {
                        if (handle.task != null) {
                            handle.task.cancel();
                        }
                        handle.task = null;
                    }
                }
                // The full reader activity is used unless keepActivity is set or it is absent;
                // otherwise the lite reader activity is used, and if neither exists nothing is
                // posted.
                Activity activity = ReaderUtility.getFBReader();
                if (activity != null && !keepActivity) {
                    Runnable runnable = new HideMenuRunnable(this);
                    activity.runOnUiThread(runnable);
                } else {
                    activity = ReaderUtility.getLiteReaderActivity();
                    if (activity != null) {
                        Runnable runnable = new MenuHideRunnable(this);
                        activity.runOnUiThread(runnable);
                    }
                }

                if (bgColorAnimEnabled) {
                    bgColorAnim.reverse();
                }
            }
            // Requires both a session book and an ad loader. The novel id is parsed to a long, and
            // the book info id is passed as a string.
            ReaderSession session = AdSession.session;
            AdLoader adLoader = PluginRegistry2.get(getContext()).adLoader;
            if (session != null && adLoader != null) {
                Book book = session.book;
                if (book != null) {
                    long bookId = Long.valueOf(ReaderUtility.parseLong(book.getNovelId())).longValue();
                    adLoader.loadAd(bookId, false, "" + book.createBookInfo().bookId);
                }
            }
        } catch (Exception e) {
            // Any failure, including a stateListener of another type, is logged under "read flow"
            // and ends the call.
            Log.e("read flow", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Returns false without handling the event while any existing part is INVISIBLE, as after
     * initViews and before the first show. A GONE header, as animateShow(true) leaves it, does not
     * block.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((headerView != null && headerView.getVisibility() == View.INVISIBLE) || (footerView != null && footerView.getVisibility() == View.INVISIBLE)
                || (rightView != null && rightView.getVisibility() == View.INVISIBLE)) {
            return false;
        }
        return super.onTouchEvent(event);
    }

}
