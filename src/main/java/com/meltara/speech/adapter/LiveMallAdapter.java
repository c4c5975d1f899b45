/*
 * Binds live-stream goods into rows showing the logo, name, price, explanation tip, button text
 * and up to two tags. Price and explanation views are hidden or shown from flags on the good. A
 * click on the whole row goes through LiveGoodClickListener to the listener field.
 */
package com.meltara.speech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.util2.VoiceImageLoader;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoGood;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import java.util.List;

public class LiveMallAdapter extends RecyclerView.Adapter {

    /**
     * Must be non-null, since getItemCount calls size on it directly.
     */
    public List<LiveVideoGood> goods;
    public Context context;

    /**
     * May be null; clicks are then ignored.
     */
    public LiveGoodListener listener;

    public LiveMallAdapter(List<LiveVideoGood> goods) {
        this.goods = goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the image loader calls made during bind.
        context = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.xlx_voice_layout_live_mall_item, parent, false);
        return new LiveGoodViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveGoodViewHolder viewHolder = (LiveGoodViewHolder) holder;
        final LiveVideoGood good = goods.get(position);
        VoiceImageLoader.getImageLoader().loadImage(context, good.getLogo(), viewHolder.icon);
        viewHolder.adNameText.setText(good.getAdName());
        viewHolder.priceText.setText(good.getShowPrice());
        viewHolder.explanationText.setText(good.getInExplanationTip());
        viewHolder.buyText.setText(good.getButton());
        // Both tags are cleared first because views are recycled. A good with fewer tags would
        // otherwise show the tags of the previous good.
        viewHolder.tagOneText.setText("");
        viewHolder.tagTwoText.setText("");
        // Index 0 fills the first tag view and every later index overwrites the second. With tags
        // a, b, c, the second view ends up showing c. Each element must be a CharSequence, or the
        // cast fails.
        for (int i = 0; i < good.getTags().size(); i++) {
            TextView tagText;
            if (i == 0) {
                tagText = viewHolder.tagOneText;
            } else {
                tagText = viewHolder.tagTwoText;
            }
            tagText.setText((CharSequence) good.getTags().get(i));
        }
        //是否正在讲解
        if (good.getInExplanation() == 1) {
            // Only the value 1 shows the tip; any other value hides it.
            viewHolder.explanationText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the row keeps the same layout whether or not the tip
            // shows.
            viewHolder.explanationText.setVisibility(View.INVISIBLE);
        }
        if (good.isIsShowPrice()) {
            viewHolder.priceUnitText.setVisibility(View.VISIBLE);
            viewHolder.priceText.setVisibility(View.VISIBLE);
        } else {
            // The unit and the price are hidden together, and their space is kept.
            viewHolder.priceUnitText.setVisibility(View.INVISIBLE);
            viewHolder.priceText.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on each bind, so the row's click always reports the good
        // currently bound to it.
        viewHolder.itemView.setOnClickListener(new LiveGoodClickListener(LiveMallAdapter.this, good));
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }


    /**
     * Holds the views of one goods row, looked up once when the holder is created.
     */
    public class LiveGoodViewHolder extends RecyclerView.ViewHolder {
        public XzVoiceRoundImageView icon;
        public TextView explanationText;
        public TextView adNameText;
        public TextView tagOneText;
        public TextView tagTwoText;
        public TextView priceUnitText;
        public TextView priceText;
        public TextView buyText;

        public LiveGoodViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.xlx_voice_detail_ad_icon);
            explanationText = itemView.findViewById(R.id.xlx_voice_tv_explanation);
            adNameText = itemView.findViewById(R.id.xlx_voice_tv_ad_name);
            tagOneText = itemView.findViewById(R.id.xlx_voice_tv_ad_tag_1);
            tagTwoText = itemView.findViewById(R.id.xlx_voice_tv_ad_tag_2);
            priceUnitText = itemView.findViewById(R.id.xlx_voice_tv_ad_price_unit);
            priceText = itemView.findViewById(R.id.xlx_voice_tv_ad_price);
            buyText = itemView.findViewById(R.id.xlx_voice_tv_go_buy);
        }
    }
}
