/*
 * Lays out the reader's top action bar and lets callers restyle it, wire its clicks and swap in a
 * reward animation. Each constructor calls initViews, which inflates the layout into this view and
 * caches the child views in public fields. It also records the VIP icon's starting right margin,
 * so later margin changes can restore it. addRewardView asks the ad loader plugin for an animated
 * view and puts it in the award icon's slot in the right-hand container. hideTtsAdjustVipMargin
 * and the reward progress and frame setters then act on that view through the shared rewardView
 * field.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.reader.ad.AdLoader;
import novel.sdk.core.plugin.PluginRegistry2;
import app.novel.reader.core.bridge.RewardView;
import app.novel.reader.menu.MenuMode;
import app.novel.reader.menu.MenuPosition;

public class ReaderActionBar extends RelativeLayout {

    public RelativeLayout bookShelfContainer;

    public ImageView backIcon;

    public LinearLayout bookstoreContainer;

    public ImageView bookstoreIcon;

    public TextView titleText;

    public ImageView vipIcon;

    /**
     * Stays null until addRewardView inserts the plugin's view; later code tests it for null to
     * tell whether the reward animation is present.
     */
    public View rewardView;

    public View ttsContainer;

    public ImageView ttsIcon;

    public ImageView ttsRedPoint;

    public ImageView moreIcon;

    public ImageView markIcon;

    public ImageView awardIcon;

    public RelativeLayout actionBarLayout;

    /**
     * The VIP icon's right margin as inflated, saved by initViews so hideTtsAdjustVipMargin can
     * put it back after other margins have changed.
     */
    public int vipRightMargin;

    /**
     * Hides the TTS entry and hands its spacing to whichever view now sits next to it. The casts
     * assume these views sit in a LinearLayout and that vipIcon is non-null.
     */
    public void hideTtsAdjustVipMargin() {
        if (ttsContainer == null) {
            return;
        }
        ttsContainer.setVisibility(View.GONE);
        // With no reward view, the VIP icon takes over the hidden TTS container's right margin, so
        // the gap at the right edge stays the same.
        if (rewardView == null) {
            LinearLayout.LayoutParams vipLP = (LinearLayout.LayoutParams) vipIcon.getLayoutParams();
            LinearLayout.LayoutParams ttsLP = (LinearLayout.LayoutParams) ttsContainer.getLayoutParams();
            vipLP.rightMargin = ttsLP.rightMargin;
            vipIcon.setLayoutParams(vipLP);
        } else {
            // With a reward view, the VIP icon gets its inflated margin back, and the reward view
            // gets 1.2 times the TTS margin.
            LinearLayout.LayoutParams vipLP = (LinearLayout.LayoutParams) vipIcon.getLayoutParams();
            vipLP.rightMargin = vipRightMargin;
            vipIcon.setLayoutParams(vipLP);

            LinearLayout.LayoutParams rewardLP = (LinearLayout.LayoutParams) rewardView.getLayoutParams();
            LinearLayout.LayoutParams ttsLP = (LinearLayout.LayoutParams) ttsContainer.getLayoutParams();
            // The cast truncates, so a TTS margin of 20 gives 24 and a margin of 13 gives 15 (15.6
            // rounded down).
            rewardLP.rightMargin = (int) (ttsLP.rightMargin * 1.2);
            rewardView.setLayoutParams(rewardLP);
        }
    }

    /**
     * Runs only once, because the first successful insert sets rewardView. It also does nothing
     * without an ad loader or before initViews has found the bar layout.
     */
    public void addRewardView() {
        if (rewardView != null) {
            return;
        }
        AdLoader adLoader = PluginRegistry2.from(getContext()).adLoader;
        if (adLoader == null) {
            return;
        }
        if (actionBarLayout == null) {
            return;
        }
        LinearLayout rightContainer = (LinearLayout) actionBarLayout.findViewById(R.id.reader_action_bar_right_container);
        View animView = adLoader.getView("GET_REWARD_PLAYINT_ANIM_VIEW", null);
        // the reward animation takes the award icon's place in the right container
        if (rightContainer != null && animView != null && awardIcon != null) {
            // Inserting at the award icon's index with the award icon's layout params keeps the
            // animation's position and size the same as the icon it replaces.
            rightContainer.addView(animView, rightContainer.indexOfChild(awardIcon), awardIcon.getLayoutParams());
            rewardView = animView;
        }
        // This block does not depend on animView, so the award icon is removed even when the
        // plugin returned no view.
        if (rightContainer != null && awardIcon != null) {
            rightContainer.removeView(awardIcon);
            LinearLayout.LayoutParams vipLP = (LinearLayout.LayoutParams) vipIcon.getLayoutParams();
            vipIcon.setLayoutParams(vipLP);
        }
    }

    public void setVipClickListener(OnClickListener listener) {
        if (vipIcon != null) {
            vipIcon.setOnClickListener(listener);
        }
    }

    /**
     * Sets the drawable's bounds to its intrinsic size before showing it. Unlike the listener
     * setter, this does not check vipIcon for null.
     */
    public void setVipIconDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        vipIcon.setImageDrawable(drawable);
    }

    /**
     * Hides the VIP icon completely when it is disabled (GONE, so it takes no space) and shows it
     * again when enabled.
     */
    public void setVipIconEnable(boolean enable) {
        if (vipIcon != null) {
            vipIcon.setEnabled(enable);
            vipIcon.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing unless addRewardView stored a view that implements RewardView. The frame setter
     * below works the same way.
     */
    public void setRewardAnimProgress(int progress) {
        RewardView rewardAnimView = rewardView instanceof RewardView ? (RewardView) rewardView : null;
        if (rewardAnimView == null) {
            return;
        }
        rewardAnimView.setProgress(progress);
    }

    public void setRewardAnimFrame(int frame) {
        RewardView rewardAnimView = rewardView instanceof RewardView ? (RewardView) rewardView : null;
        if (rewardAnimView == null) {
            return;
        }
        rewardAnimView.setFrame(frame);
    }

    public void setRightRewardBtnListener(OnClickListener listener) {
        if (rewardView != null) {
            rewardView.setOnClickListener(listener);
        }
    }

    /**
     * Must run before any other method, because every field here is filled by findViewById after
     * the layout is inflated into this bar. The VIP cast assumes its parent is a LinearLayout.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.bdreader_action_bar, this);
        actionBarLayout = (RelativeLayout) this.findViewById(R.id.reader_action_bar);
        bookstoreContainer = (LinearLayout) this.findViewById(R.id.reader_action_bar_bookstore);
        bookstoreIcon = (ImageView) this.findViewById(R.id.reader_action_bar_iv_bookstore);
        titleText = (TextView) this.findViewById(R.id.reader_action_bar_tv_bookstore);
        bookShelfContainer = (RelativeLayout) this.findViewById(R.id.reader_action_bar_add_shelf_container);
        vipIcon = (ImageView) this.findViewById(R.id.reader_action_bar_vip);
        awardIcon = (ImageView) this.findViewById(R.id.reader_action_bar_award);
        ttsIcon = (ImageView) this.findViewById(R.id.reader_action_bar_tts);
        ttsContainer = this.findViewById(R.id.reader_action_bar_tts_container);
        ttsRedPoint = (ImageView) this.findViewById(R.id.reader_action_bar_tts_red_point);
        moreIcon = (ImageView) this.findViewById(R.id.reader_action_bar_more);
        markIcon = (ImageView) this.findViewById(R.id.reader_action_bar_mark);
        backIcon = (ImageView) this.findViewById(R.id.reader_action_bar_iv_back);
        LinearLayout.LayoutParams vipLP = (LinearLayout.LayoutParams) vipIcon.getLayoutParams();
        vipRightMargin = vipLP.rightMargin;

        // In this branch the mark icon replaces the title text and the more icon.
        if (MenuMode.MARK == MenuMode.MARK) {
            titleText.setVisibility(GONE);
            moreIcon.setVisibility(GONE);
            markIcon.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.VISIBLE);
            markIcon.setVisibility(GONE);
        }
        // In this branch the back icon is shown. Nothing here hides it, so it keeps whatever
        // visibility the layout gives it.
        if (MenuPosition.TOP == MenuPosition.TOP) {
            backIcon.setVisibility(View.VISIBLE);
        }
    }

    public ImageView getBackIcon() {
        return backIcon;
    }

    public ViewGroup getBookShelfLayout() {
        return bookShelfContainer;
    }

    public ImageView getMarkIcon() {
        return markIcon;
    }

    public ImageView getMoreIcon() {
        return moreIcon;
    }

    public ImageView getTts() {
        return ttsIcon;
    }

    public View getTtsClickArea() {
        return ttsContainer;
    }

    public ImageView getTtsRedPoint() {
        return ttsRedPoint;
    }

    public void onBackgroundChanged() {
    }

    public void onDestroyed() {
    }

    public void onPaused() {
    }

    public void onResumed() {
    }

    public void onTtsStateChanged() {
    }

    /**
     * Colors only the inner bar layout, not this outer view, and requires initViews to have found
     * that layout.
     */
    public void setActionBarBackground(int color) {
        actionBarLayout.setBackgroundColor(color);
    }

    public void setBadgeColor(boolean isScrolling) {
    }

    /**
     * 设置书架按钮点击事件
     *
     * @param listener 事件监听器
     */
    public void setBookShelfClickListener(OnClickListener listener) {
        if (bookShelfContainer != null) {
            bookShelfContainer.setOnClickListener(listener);
        }
    }

    public void setBookstoreImageSrc(int id) {
        bookstoreIcon.setImageResource(id);
    }

    public void setCommentCount(String count) {
    }

    /**
     * 设置进入书城按钮点击事件
     *
     * @param listener 事件监听器
     */
    public void setGoBookstoreClickListener(OnClickListener listener) {
        if (bookstoreContainer != null) {
            bookstoreContainer.setOnClickListener(listener);
        }
    }

    public void setLeftZoneOnClickListener(OnClickListener listener) {
    }

    public void setMoreImageSrc(int id) {
        moreIcon.setImageResource(id);
    }

    public void setRightTextBtn1Drawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public void setRightTextBtn1Enable(boolean isEnable) {
    }

    public void setRightTextBtn1Listener(OnClickListener listener) {
    }

    public void setRightTextBtn1Visibility(int visibility) {
    }

    public void setRightTextBtn2Drawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public void setRightTextBtn2Enable(boolean isEnable) {
    }

    public void setRightTextBtn2Listener(OnClickListener listener) {
    }

    public void setRightTextBtn3Visibility(int visibility) {
    }

    /**
     * Turns the resource id into a string with this view's resources, then hands it to the String
     * overload.
     */
    public void setTitle(int resourceId) {
        setTitle(this.getResources().getString(resourceId));
    }

    public void setTitle(String title) {
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitleEnable(boolean isEnable) {
    }


    /**
     * All three constructors call initViews, so the fields are filled before the new bar is
     * returned.
     */
    public ReaderActionBar(Context context) {
        super(context);
        initViews();
    }

    public ReaderActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReaderActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
}
