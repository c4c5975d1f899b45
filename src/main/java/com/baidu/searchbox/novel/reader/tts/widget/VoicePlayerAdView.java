/*
 * Shows a "guess you like" panel of up to four book entries, each with a cover image and a name.
 * findViews wraps each found book layout in an AdItemHolder in layout order, hides the panel and
 * applies the theme. initData creates an AdPresenter with this view as its VoiceAdCallback and
 * calls load; the presenter then calls showAd and setAdData. The index of a holder in adItems is
 * also the index of its data item and the index passed to onItemClick. Because findViews fills
 * adItems, it must run before initListeners, applyTheme and setAdData.
 */
package com.baidu.searchbox.novel.reader.tts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.novel.util.NovelUtils;
import app.host.AdItem;
import app.novel.core.reader.tts.voice.callback.VoiceAdCallback;
import app.novel.core.reader.tts.voice.listener.ChangeClickListener;
import app.novel.core.reader.tts.voice.presenter.ad.AdPresenter;
import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;
import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.List;

public class VoicePlayerAdView extends BaseNovelCustomView implements VoiceAdCallback {
    public RelativeLayout rootLayout;
    public TextView guessLikeText;
    public TextView changeText;
    public ImageView changeIcon;
    public AdListener adListener;
    /**
     * Holders in layout order; a holder's list index is the item index used for both data and
     * clicks.
     */
    public List<AdItemHolder> adItems;

    public VoicePlayerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static AdListener getAdListener(VoicePlayerAdView view) {
        return view.adListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_voice_player_ad_container_layout;
    }

    @Override
    public void findViews() {
        // Created first because bindAdItem adds to it.
        adItems = new ArrayList<>();
        rootLayout = (RelativeLayout) findViewById(R.id.novel_voice_ad_rl_root);
        guessLikeText = (TextView) findViewById(R.id.novel_voice_ad_tv_guess_like);
        LinearLayout changeLayout = (LinearLayout) findViewById(R.id.novel_voice_ad_ll_change);
        changeText = (TextView) findViewById(R.id.novel_voice_ad_tv_change);
        changeIcon = (ImageView) findViewById(R.id.novel_voice_ad_iv_change);
        RelativeLayout bookInfoLayout1 = (RelativeLayout) findViewById(R.id.novel_voice_ad_rl_bookinfo1);
        RelativeLayout bookInfoLayout2 = (RelativeLayout) findViewById(R.id.novel_voice_ad_rl_bookinfo2);
        RelativeLayout bookInfoLayout3 = (RelativeLayout) findViewById(R.id.novel_voice_ad_rl_bookinfo3);
        RelativeLayout bookInfoLayout4 = (RelativeLayout) findViewById(R.id.novel_voice_ad_rl_bookinfo4);

        bindAdItem(bookInfoLayout1);
        bindAdItem(bookInfoLayout2);
        bindAdItem(bookInfoLayout3);
        bindAdItem(bookInfoLayout4);

        // The panel stays hidden until the presenter calls showAd.
        hideAd();
        applyTheme();
    }

    @Override
    public void parseAttrs(AttributeSet attrs) {

    }

    /**
     * A null layout is skipped, so the list can hold fewer than four holders and later layouts
     * move to lower indices.
     */
    public final void bindAdItem (RelativeLayout layout) {
        if (layout != null) {
            NovelContainerImageView bookImage = (NovelContainerImageView)layout.findViewById(R.id.novel_voice_ad_sdv_book_image);
            if (bookImage != null) {
                // The default cover is set as the background until setAdData gives an image URI.
                bookImage.setBackgroundDrawable(NovelUtils.getDrawable(R.drawable.novel_shelf_default_cover));
            }
            TextView bookName = (TextView)layout.findViewById(R.id.novel_voice_ad_tv_book_name);
            if (adItems != null) {
                adItems.add(new AdItemHolder(layout, bookImage, bookName));
            }
        }

    }

    @Override
    public void initData() {
        // AdListener declares no methods, so calls go through a cast to AdPresenter; this call and
        // AdItemClickListener depend on the field holding an AdPresenter.
        adListener = new AdPresenter(this);
        ((AdPresenter) adListener).load();
    }

    @Override
    public void initListeners() {
        if (changeText != null) {
            // The change text gets a ChangeClickListener built with this view.
            changeText.setOnClickListener(new ChangeClickListener(this));
        }

        // Each item layout gets a listener bound to its list index when it is wired.
        for (int i = 0; i < adItems.size(); i ++) {
            RelativeLayout itemLayout = adItems.get(i).layout;
            if (itemLayout != null) {
                itemLayout.setOnClickListener(new AdItemClickListener(i));
            }
        }
    }

    @Override
    public void updateTheme() {
        applyTheme();
    }

    public final void applyTheme () {
        if (rootLayout != null) {
            rootLayout.setBackground(NovelUtils.getDrawable(R.drawable.novel_voice_ad_container_bg));
        }

        if (guessLikeText != null) {
            guessLikeText.setTextColor(NovelUtils.getColor(R.color.NC70));
        }

        if (changeText != null) {
            changeText.setTextColor(NovelUtils.getColor(R.color.NC198));
        }

        if (changeIcon != null) {
            changeIcon.setImageDrawable(NovelUtils.getDrawable(R.drawable.novel_voice_ad_change_icon));
        }

        // Uses adItems without a null check, so it needs findViews to have run first.
        for (AdItemHolder item : adItems) {
            if (item.nameText != null) {
                item.nameText.setTextColor(NovelUtils.getColor(R.color.NC70));
            }
        }
    }

    public void hideAd () {
        if (rootLayout != null) {
            rootLayout.setVisibility(GONE);
        }
    }

    @Override
    public boolean isAvailable() {
        // Always reports the view as ready to show ads.
        return true;
    }

    @Override
    public void showAd() {
        if (rootLayout != null) {
            rootLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setAdData(List<AdItem> adItemList) {
        if (adItemList != null && adItems != null) {
            // Data and holders are paired by index up to the shorter list; extra data is ignored,
            // and extra holders keep whatever they showed before.
            for (int i = 0; i < adItemList.size()&& i < adItems.size(); i ++) {
                AdItem adItem = adItemList.get(i);
                AdItemHolder itemHolder = adItems.get(i);
                // A null data entry leaves its holder unchanged.
                if (adItem != null && itemHolder != null) {
                    if (itemHolder.nameText != null) {
                        itemHolder.nameText.setText(adItem.title);
                    }

                    if (itemHolder.imageView != null) {
                        itemHolder.imageView.setImageURI(adItem.imageUrl);
                    }
                }
            }
        }
    }

    /**
     * Declares no methods; presenter calls are made by casting to AdPresenter.
     */
    public interface AdListener {
    }

    /**
     * Keeps the index fixed when wired and sends it to the presenter on each tap, if a presenter
     * has been set.
     */
    private class AdItemClickListener implements OnClickListener {
        public int index;

        public AdItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (adListener != null) {
                ((AdPresenter) adListener).onItemClick(index);
            }
        }
    }

    /**
     * Groups one book entry's layout, cover image and name text; the image or text may be null
     * when the layout lacks them.
     */
    private class AdItemHolder {
        public RelativeLayout layout;
        public NovelContainerImageView imageView;
        public TextView nameText;
        public AdItemHolder(RelativeLayout layout, NovelContainerImageView imageView, TextView nameText) {
            this.layout = layout;
            this.imageView = imageView;
            this.nameText = nameText;
        }
    }
}
