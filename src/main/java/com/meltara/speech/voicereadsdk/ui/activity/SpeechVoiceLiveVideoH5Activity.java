/*
 * Runs the H5 style live video page on top of the shared live video base, with a like counter, a
 * shop click badge, a "user joined" banner and a horizontal goods strip. Each info push into
 * appendImList seeds the like count once and updates the shop count. It plays slide animations
 * when the click or user counts change, and refetches "bottom" or "normal" accessory data when the
 * matching MD5 changes. updateGoodsList diffs newly loaded goods into the strip's adapter. On
 * destroy the page's accumulated like clicks are posted to the server without waiting for a reply.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.adapter.LiveMallAdapter;
import com.meltara.speech.animation.AlignMode;
import com.meltara.speech.animation.ScaleItemAnimator;
import com.meltara.speech.api.ApiClient;
import com.meltara.speech.api.EventTracker;
import com.meltara.speech.listener.AccessoryCountCallback;
import com.meltara.speech.listener.AccessoryLoadCallback;
import com.meltara.speech.listener.LiveVideoActivity;
import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.request.VoiceApiRequest;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoAccessory;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoGood;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpeechVoiceLiveVideoH5Activity extends LiveVideoActivity {

    public static final int DEFAULT_INT = 0;
    /**
     * Set on the first appendImList so the server's up count seeds loveNumber only once; after
     * that the count changes only through onLoveCountChanged.
     */
    public boolean hasLoveNumber = false; // 是否已获取点赞数

    public View layoutShop;
    public TextView tvShopCount;
    public View cardAnimView;
    /**
     * Last click count seen in a push; a different value starts the shop slide-in.
     */
    public int clickNum; // 点击数

    public View layoutJoin;
    public TextView tvJoinInfo;
    /**
     * Last user count seen; a different, non-zero value starts the join banner.
     */
    public int userNum; // 用户数

    public int loveNumber; // 点赞数

    /**
     * Kept so that new shop or join animations are skipped while this one is still running.
     */
    public AnimatorSet joinAnimator;
    public TextView tvGoodsCount;
    public RecyclerView rvGoods;
    public LiveMallAdapter goodsAdapter;
    public TextView tvLoveNumber;
    /**
     * Shared by reference with goodsAdapter, so updateGoodsList edits it in place rather than
     * replacing it.
     */
    public List<LiveVideoGood> goodsList = new ArrayList<>();
    /**
     * Starts empty so the first push adopts the server value without a refetch, because bindViews
     * already requests the bottom accessory.
     */
    public String bottomMd5 = ""; // 底部挂件MD5
    /**
     * Starts empty, so the first push with a non-empty MD5 differs and triggers the "normal"
     * accessory fetch.
     */
    public String accessoryMd5 = ""; // 挂件MD5
    public LiveVideoAccessory accessory;

    @Override
    public int getLayoutResId() {
        return R.layout.xlx_voice_activity_live_video_h5;
    }

    @Override
    public void bindViews() {
        super.bindViews();

        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "4");
        map.put("page_type", "H5");
        EventTracker.track("live_page_view", map);

        tvGoodsCount = findViewById(R.id.xlx_voice_tv_goods_count);
        tvLoveNumber = findViewById(R.id.xlx_voice_tv_love_number);
        rvGoods = findViewById(R.id.xlx_voice_rv_goods);
        layoutShop = findViewById(R.id.xlx_voice_layout_shop);
        cardAnimView = findViewById(R.id.xlx_voice_card_anim);
        // Shop and join layouts start fully transparent; the slide helpers make them visible.
        layoutShop.setAlpha(0);
        tvShopCount = findViewById(R.id.xlx_voice_tv_shop_count);
        layoutJoin = findViewById(R.id.xlx_voice_layout_join);
        layoutJoin.setAlpha(0);
        tvJoinInfo = findViewById(R.id.xlx_voice_tv_join_info);

        goodsAdapter = new LiveMallAdapter(goodsList);
        // Goods scale in and out from the center over 400 ms when the diff dispatches inserts or
        // removals.
        ScaleItemAnimator scaleItemAnimator = new ScaleItemAnimator(AlignMode.CENTER);
        scaleItemAnimator.setAddDuration(400);
        scaleItemAnimator.setRemoveDuration(400);
        rvGoods.setItemAnimator(scaleItemAnimator);
        rvGoods.setAdapter(goodsAdapter);
        goodsAdapter.listener = this::onGoodsClick;
        tvGoodsCount.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Show type "2" opens the goods list URL in a transparent web page with no title
                // bar or download button. A null overPageResult or any other type opens the native
                // mall list with the current accessory, sliding in from the bottom.
                if (overPageResult != null && "2".equals(overPageResult.getGoodsListShowType())) {
                    //H5展示
                    Intent intent = new Intent(SpeechVoiceLiveVideoH5Activity.this, SpeechWebViewActivity.class);
                    intent.putExtra("url", overPageResult.getGoodsListUrl());
                    intent.putExtra("data", adDetail);
                    intent.putExtra("DownloadButtonText", "");
                    intent.putExtra("title", "");
                    intent.putExtra("hindDownloadButton", true);
                    intent.putExtra("extra_hint_title_view", true);
                    intent.putExtra("EXTRA_TRANSPARENT", true);
                    intent.putExtra("extra_transparency_status_bar", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SpeechVoiceLiveVideoH5Activity.this, SpeechVoiceLiveMallListActivity.class);
                    intent.putExtra("data", adDetail);
                    intent.putExtra("extra_goods_data", accessory);
                    startActivity(intent);
                    overridePendingTransition(R.anim.xlx_voice_slide_in_bottom, R.anim.xlx_voice_slide_out_bottom);
                }
            }
        });

        // 请求数据
        new VoiceApiRequest().fetchLiveVideoAccessory(adDetail.adId, adDetail.logId, "bottom", new AccessoryLoadCallback(this));
    }

    @Override
    public String getPageType() {
        return "H5";
    }

    @Override
    public void onLoveCountChanged(int loveClickCount) {
        // Ignores the argument and adds one per call to the shown total, e.g. 120 becomes 121.
        loveNumber++;
        tvLoveNumber.setText(loveNumber + "");
    }

    @Override
    public void appendImList(LiveVideoDataInfo info) {
        super.appendImList(info);

        if (!hasLoveNumber) {
            loveNumber = info.getNumMap().getUpNum();
            hasLoveNumber = true;
            tvLoveNumber.setText(loveNumber + "");
        }

        // The badge text is refreshed on every push, but the slide-in runs only when the value
        // changes. For example, 5 then 5 does nothing, while 5 then 6 slides in unless the join
        // animation is active.
        tvShopCount.setText(String.valueOf(info.getNumMap().getClickNum()));
        if (clickNum != info.getNumMap().getClickNum()) {
            clickNum = info.getNumMap().getClickNum();
            if (!isAnimatorActive(joinAnimator)) {
                slideInView(layoutShop, true);
            }
        }

        // 用户进入直播间动画
        if (info.getNumMap().getUserNum() != DEFAULT_INT && userNum != info.getNumMap().getUserNum()) {
            userNum = info.getNumMap().getUserNum();
            // 设置文本
            tvJoinInfo.setText(String.format("%s来了", info.getNumMap().getLastUser()));
            // If either animation is running or a hide runnable is pending, only the text is
            // updated and the banner does not move.
            if (!isAnimatorActive(joinAnimator) && !isAnimatorActive(slideAnimatorSet) && hideRunnable == null) {
                joinAnimator = slideOutView(layoutJoin);
            }
        }

        if (TextUtils.isEmpty(bottomMd5)) {
            bottomMd5 = info.getAccessoryBottomMd5();
        }

        // After the first push, any change in the bottom MD5 refetches the bottom goods through
        // AccessoryLoadCallback.
        if (!TextUtils.equals(bottomMd5, info.getAccessoryBottomMd5())) {
            bottomMd5 = info.getAccessoryBottomMd5();
            new VoiceApiRequest().fetchLiveVideoAccessory(adDetail.adId, adDetail.logId, "bottom", new AccessoryLoadCallback(this));
        }

        // An empty server MD5 on the first push equals the initial value and fetches nothing.
        if (!TextUtils.equals(accessoryMd5, info.getAccessoryMd5())) {
            accessoryMd5 = info.getAccessoryMd5();
            // 请求数据
            new VoiceApiRequest().fetchLiveVideoAccessory(adDetail.adId, adDetail.logId, "normal", new AccessoryCountCallback(this));
        }
    }

    /**
     * Opens the good's URL in a web page and logs a click tagged with page source "bottom".
     */
    private void onGoodsClick(LiveVideoGood good) {
        SpeechWebViewActivity.start(SpeechVoiceLiveVideoH5Activity.this, good.getUrl(), adDetail, "", good.getAdName(), true, "" + good.getAdId(), adDetail.windowHeightProportion);
        HashMap<String, Object> map = new HashMap<>();
        map.put("accessory_ad_id", good.getAdId());
        map.put("page_source", "bottom");
        EventTracker.track("live_goods_click", map);
    }

    public final void updateGoodsList(LiveVideoAccessory accessory) {
        // Snapshot taken before clearing, because goodsList is the adapter's own list and the diff
        // needs the old contents to compare against.
        List<LiveVideoGood> oldList = new ArrayList<>(goodsList);
        goodsList.clear();
        goodsList.addAll(accessory.getAccessoryList());
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return goodsList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Goods with the same ad id count as the same item; equals then decides whether
                // that item is rebound.
                return oldList.get(oldItemPosition).getAdId() == goodsList.get(newItemPosition).getAdId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return oldList.get(oldItemPosition).equals(goodsList.get(newItemPosition));
            }
        });
        // Applies animated inserts, removes and changes to the strip, then scrolls it back to the
        // first item.
        diffResult.dispatchUpdatesTo(goodsAdapter);
        ((LinearLayoutManager) rvGoods.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 提交点赞数
        String logId = adDetail.logId;
        // loveClickCount is the base class's click total for this page; EmptyCallback ignores the
        // response.
        int num = loveClickCount;
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("num", num);
        apiClient.apiService.liveUpClick(apiClient.createRequestBody(map)).enqueue(new EmptyCallback<>());
    }
}
