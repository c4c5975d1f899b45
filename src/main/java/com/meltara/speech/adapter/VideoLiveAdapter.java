/*
 * Shows live video beans as full pages. The view type is the bean's livePageShowModel, and each
 * type maps to one DownloadPage class built from the host's video player and page options. Binding
 * passes the bean's ad detail result and over-page result to the page.
 */
package com.meltara.speech.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.flip.DownloadLivePageV2;
import com.meltara.speech.flip.DownloadLivePageV3;
import com.meltara.speech.flip.DownloadPage;
import com.meltara.speech.flip.LiveDownloadPage;
import com.meltara.speech.flip.LiveVideoPage;
import com.meltara.speech.listener.ActivityContext;
import com.meltara.speech.voicereadsdk.bean.VideoLiveBean;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.List;

public class VideoLiveAdapter extends RecyclerView.Adapter {
    public List<VideoLiveBean> beans;
    /**
     * Supplies the context, video player and page options to every page created.
     */
    public ActivityContext detailHost;

    public VideoLiveAdapter(ActivityContext detailHost, List<VideoLiveBean> beans) {
        this.detailHost = detailHost;
        this.beans = beans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DownloadPage itemView;
        // Type 2 maps to the V2 page and type 3 to the V3 page. Any other value, including the
        // fallback 1, builds LiveDownloadPage.
        if (viewType == 2) {
            itemView = new DownloadLivePageV2(detailHost, detailHost.videoPlayer, detailHost.pageOptions);
        } else if (viewType == 3) {
            itemView = new DownloadLivePageV3(detailHost, detailHost.videoPlayer, detailHost.pageOptions);
        } else {
            itemView = new LiveDownloadPage(detailHost, detailHost.videoPlayer, detailHost.pageOptions);
        }
        // The holder casts the page to LiveVideoPage, so every page class created here must
        // implement it.
        return new VideoLiveAdapter.LiveVideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoLiveAdapter.LiveVideoViewHolder videoViewHolder = (VideoLiveAdapter.LiveVideoViewHolder) holder;

        VideoLiveBean videoLiveBean = beans.get(position);
        OverPageResult overPageResult = videoLiveBean.getOverPageResult();
        SingleAdDetailResult singleAdDetailResult = videoLiveBean.getSingleAdDetailResult();
        // Data is pushed into the page on every bind, so a reused page shows the new bean.
        videoViewHolder.livePage.setData(singleAdDetailResult, overPageResult);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null here.
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any failure, such as a null detail result or a bad index, falls back to type 1, which
        // selects LiveDownloadPage.
        try {
            return beans.get(position).getSingleAdDetailResult().livePageShowModel;
        } catch (Throwable e) {
            return 1;
        }
    }

    public class LiveVideoViewHolder extends RecyclerView.ViewHolder {

        public final LiveVideoPage livePage;

        public LiveVideoViewHolder(View itemView) {
            super(itemView);
            this.livePage = (LiveVideoPage) itemView;
        }
    }
}
