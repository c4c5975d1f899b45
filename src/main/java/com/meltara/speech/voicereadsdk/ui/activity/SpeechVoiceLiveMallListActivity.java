/*
 * Lists the live room's goods from the "extra_goods_data" accessory in a window two thirds of the
 * screen tall, pinned to the bottom, with the number of goods in the title. A tap on a good
 * reaches onGoodClick through the adapter's listener. onGoodClick either hands the good's link to
 * ShoppingJumper or opens its url in SpeechWebViewActivity, then tracks a "live_goods_click"
 * event. Both paths read adDetail, which onCreate takes from "data".
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.adapter.LiveMallAdapter;
import com.meltara.speech.api.EventTracker;
import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.ShoppingJumper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoAccessory;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoGood;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.HashMap;

/**
 * The live room's goods ("extra_goods_data"), listed in a sheet over the room: a good sold in a
 * shopping app opens there (ShoppingJumper), any other its page.
 */
public class SpeechVoiceLiveMallListActivity extends BaseActivity {

    public SingleAdDetailResult adDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_live_mall_list);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying first keeps the integer division exact enough: a 1920-pixel screen gives
        // 1920 * 2 / 3 = 1280, while 2 / 3 first would give 0.
        params.height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        // This has to be set before any tap, because every call to onGoodClick reads
        // adDetail.logId or adDetail.windowHeightProportion.
        adDetail = getIntent().getParcelableExtra("data");
        LiveVideoAccessory accessory = (LiveVideoAccessory) getIntent().getSerializableExtra("extra_goods_data");
        ((TextView) findViewById(R.id.xlx_voice_tv_title)).setText(String.format("直播商品（%d）", accessory.getAccessoryList().size()));
        RecyclerView goods = findViewById(R.id.xlx_voice_rv_goods);
        goods.setLayoutManager(new LinearLayoutManager(this));
        LiveMallAdapter adapter = new LiveMallAdapter(accessory.getAccessoryList());
        adapter.listener = this::onGoodClick;
        goods.setAdapter(adapter);
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    public void onGoodClick(LiveVideoGood good) {
        // A positive link type opens the good through its link value and package list. Zero or
        // below falls back to the good's url in the web page.
        if (good.getLinkType() > 0) {
            ShoppingJumper.jumpToShop(this, adDetail.logId, good.getLinkType(), good.getLinkValue(), good.getPackageList(), "请先安装购物App");
        } else {
            // The last argument makes the web page a bottom sheet when it is above zero. The true
            // argument hides that page's download button.
            SpeechWebViewActivity.start(this, good.getUrl(), adDetail, "", good.getAdName(), true, "" + good.getAdId(), adDetail.windowHeightProportion);
        }
        // The event is tracked after either path, with "list" as its page source.
        HashMap<String, Object> map = new HashMap<>();
        map.put("accessory_ad_id", good.getAdId());
        map.put("page_source", "list");
        EventTracker.track("live_goods_click", map);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so that closing uses the slide animations instead of the
        // default transition.
        overridePendingTransition(R.anim.xlx_voice_slide_in_bottom, R.anim.xlx_voice_slide_out_bottom);
    }
}
