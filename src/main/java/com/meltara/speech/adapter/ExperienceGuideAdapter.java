/*
 * Shows guide materials as a list of rounded images. Materials of type "2" load through the image
 * loader's GIF method, and all others load through its static image method.
 */
package com.meltara.speech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.util2.VoiceImageLoader;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.MultipleRewardExperienceGuideMaterial;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import java.util.List;

public class ExperienceGuideAdapter extends RecyclerView.Adapter {
    /**
     * A null list gives zero items.
     */
    public List<MultipleRewardExperienceGuideMaterial> materials;
    /**
     * Captured in onCreateViewHolder and used by the image loader during bind.
     */
    public Context context;

    public ExperienceGuideAdapter(List<MultipleRewardExperienceGuideMaterial> materials) {
        this.materials = materials;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.xlx_voice_layout_experience_guide, parent, false);
        return new GuideViewHolder(inflate);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuideViewHolder guideViewHolder = (GuideViewHolder) holder;
        final MultipleRewardExperienceGuideMaterial material = materials.get(position);
        //单独处理gif
        if (material.getMaterialType().equals("2")) {
            VoiceImageLoader.getImageLoader()
                    .loadGifImage(context, material.getMaterialSrc(), guideViewHolder.posterImage);
        } else {
            VoiceImageLoader.getImageLoader().loadImage(context, material.getMaterialSrc(), guideViewHolder.posterImage);
        }
    }

    @Override
    public int getItemCount() {
        // Example: null gives 0, and a list of four materials gives 4.
        return materials == null ? 0 : materials.size();
    }

    /**
     * Holds the single rounded image view that each material is loaded into.
     */
    public class GuideViewHolder extends RecyclerView.ViewHolder {
        public XzVoiceRoundImageView posterImage;

        public GuideViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.xlx_voice_detail_ad_poster);
        }
    }
}
