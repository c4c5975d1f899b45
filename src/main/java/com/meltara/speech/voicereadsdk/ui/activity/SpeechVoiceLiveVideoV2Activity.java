/*
 * Hosts a vertically paged feed of live videos that loads one more ad whenever the last page is
 * reached. ViewPagerLayoutManager reports page events to this class. Init and selection start the
 * player on the visible page, and release tears down the page leaving the screen. requestData lets
 * only one load run at a time using loadingFlag, posts user and install info, and on success
 * stores the new ad detail and fetches its over-page result through OverPageSuccessCallback.
 * addVideoItem appends a bean and feeds its live stream URL to the player. Error code 8018 stops
 * further loading.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.adapter.VideoLiveAdapter;
import com.meltara.speech.api.ApiClient;
import com.meltara.speech.flip.LiveVideoPage;
import com.meltara.speech.listener.ActivityContext;
import com.meltara.speech.listener.OverPageSuccessCallback;
import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.pager.PageChangeListener;
import com.meltara.speech.request.SingleAdDetailCallback;
import com.meltara.speech.request.VoiceApiRequest;
import com.meltara.speech.util2.EmojiPanel;
import com.meltara.speech.util2.ToastUtils;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VideoLiveBean;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceLoadMoreLayout;
import com.meltara.speech.voicereadsdk.ui.widget.viewpager.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpeechVoiceLiveVideoV2Activity extends ActivityContext {

    /**
     * True while a request is in flight; getAndSet in requestData blocks overlapping requests, and
     * both success and error reset it.
     */
    public AtomicBoolean loadingFlag = new AtomicBoolean(false);
    /**
     * Cleared only by error code 8018, after which paging past the end no longer requests.
     */
    public boolean loadMoreEnabled = true; // 未获取数据时默认可以加载更多
    /**
     * Filled only when 8018 arrives outside a load-more gesture; requestData toasts it on later
     * attempts.
     */
    public String lastErrorMessage = ""; // 记录最后一次返回的错误文本，再点开后显示
    public ViewPagerLayoutManager pagerLayoutManager;//垂直滚动的layoutManage

    public XlxVoiceLoadMoreLayout loadMoreLayout;
    public RecyclerView rvVideos;
    public VideoLiveAdapter videoAdapter;
    public List<VideoLiveBean> videoList = new ArrayList<>();
    public final VoiceApiRequest requester = new VoiceApiRequest();

    /**
     * Passed to every page that is started.
     */
    public int currentMode = 0;

    @Override
    public void initView() {
        rvVideos = findViewById(R.id.xlx_voice_recycler_view);
        loadMoreLayout = findViewById(R.id.xlx_voice_load_more_layout);

        AnimationCreator.createRotationAnimation(findViewById(R.id.xlx_voice_iv_loading), 1200);

        pagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rvVideos.setLayoutManager(pagerLayoutManager);
        videoAdapter = new VideoLiveAdapter(this, videoList);
        loadMoreLayout.setOpenLoadMore(loadMoreEnabled);
        // Pulling up past the end calls requestData.
        loadMoreLayout.setOnLoadMoreListener(this::requestData);

        pagerLayoutManager.pageChangeListener = new PageChangeListener() {
            @Override
            public void onInitComplete() {
                // The first page starts playing, and the first extra ad is requested if loading is
                // still allowed.
                updateCurrentPosition(DEFAULT_INDEX);

                if (loadMoreEnabled){
                    requestData();
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Moving forward releases child 0, moving back releases child 1.
                int index;
                if (isNext){
                    index = 0;
                } else {
                    index = 1;
                }

                View itemView = rvVideos.getChildAt(index);
                if (itemView instanceof LiveVideoPage) {
                    LiveVideoPage page = (LiveVideoPage) itemView;
                    page.release();
                    // 表情面板打开时先收起，并隐藏输入区域
                    EmojiPanel emojiPanel = page.emojiPanel;
                    // Collapses an open emoji panel and hides the input bar so the released page
                    // is left closed.
                    if (emojiPanel.emojiPanelView.isShown()) {
                        emojiPanel.setPanelVisible(false);
                        page.sendMsgLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e("====================", "onPageSelected");

                // Reselecting the same position returns early, so played time is not added twice.
                if (currentPosition == position) {
                    return;
                }

                // Adds the outgoing video's player position to the total played time before
                // switching.
                playedDuration += videoPlayer.getCurrentPosition();
                updateCurrentPosition(position);

                // With 3 beans, selecting position 2 disables the load-more call and requests the
                // next ad.
                if (loadMoreEnabled){
                    //只有数据已外还有更多 下拉加载才可进行
                    if (position >= videoAdapter.beans.size() - 1) {
                        // 最后一个，请求更多
                        loadMoreLayout.setCallLoadMore(false);
                        requestData();
                    }
                }
            }

            private void updateCurrentPosition(int index){
                currentPosition = index;

                // Always uses child DEFAULT_INDEX, the page on screen after paging, while the
                // adapter position goes to startPlayer.
                View item = rvVideos.getChildAt(DEFAULT_INDEX);
                LiveVideoPage itemView = null;
                if (item instanceof LiveVideoPage) {
                    itemView = (LiveVideoPage) item;
                }
                if (itemView != null) {
                    itemView.startPlayer(index);
                    itemView.start(currentMode);
                    currentItemView = itemView;
                }
            }
        };
        rvVideos.setAdapter(videoAdapter);
    }

    public final void requestData(){
        // Once loading is disabled with a stored message, each attempt only toasts it and ends the
        // load-more spinner.
        if (!loadMoreEnabled && !TextUtils.isEmpty(lastErrorMessage)) {
            ToastUtils.showToast(lastErrorMessage);
            loadMoreLayout.finishLoadMore();
            return;
        }

        if (!loadingFlag.getAndSet(true)) {

            String logId = "";

            // 检查hasInstallLogId
            if (adDetail.checkHasInstall == 1) {
                String packageName = adDetail.packageName;
                if (getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                    logId = adDetail.logId;
                }
            }
            if (TextUtils.isEmpty(logId)) {
                logId = "0";
            }

            HttpCallback callback = new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    SingleAdDetailResult data = (SingleAdDetailResult) result;
                    // Cleared before the follow-up fetch, so another load may start while the
                    // over-page result is pending.
                    loadingFlag.set(false);
                    // 获取成功
                    SpeechVoiceLiveVideoV2Activity.this.adDetail = data;
                    new VoiceApiRequest().fetchOverPageResult(data.logId, new OverPageSuccessCallback(SpeechVoiceLiveVideoV2Activity.this));
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    // Outside a load-more gesture errors are silent and 8018 also stores its
                    // message; during one, every error is toasted and 8018 disables loading
                    // without storing the message.
                    if (!loadMoreLayout.isLoadingMore()) {
                        if (e.code == 8018) {
                            loadMoreEnabled = false;
                            lastErrorMessage = e.msg;
                        }
                    } else {
                        ToastUtils.showToast(e.msg);
                        if (e.code == 8018) {
                            loadMoreEnabled = false;
                        }
                    }
                    // Every error ends the spinner, re-enables the load-more call and clears the
                    // flag.
                    loadMoreLayout.finishLoadMore();
                    loadMoreLayout.setCallLoadMore(true);
                    loadingFlag.set(false);
                }
            };

            SpeechVoiceManager voiceManager = SpeechVoiceManager.getVoiceManager();
            String userId = "";
            String extra;
            AdSlot adSlot;
            // A missing manager or slot sends an empty userId and extra.
            if (voiceManager != null && (adSlot = voiceManager.getAdSlot()) != null) {
                userId = adSlot.getUserId();
                extra = adSlot.getExtra();
            } else {
                extra = "";
            }
            ApiClient apiClient = ApiClient.Holder.INSTANCE;
            HashMap<String, Object> map = new HashMap<>();
            map.put("userId", userId);
            map.put("extra", extra);
            map.put("hasInstallLogId", logId);
            // The raw response is handed to SingleAdDetailCallback together with the requester and
            // the callback above.
            apiClient.apiService.getAdvertTypeLive(apiClient.createRequestBody(map)).enqueue(new SingleAdDetailCallback(requester, callback));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the playing page and drops the reference.
        if (currentItemView!=null){
            currentItemView.release();
            currentItemView=null;
        }
    }

    public static final int DEFAULT_INDEX = 0;

    public int currentPosition;//当前视频位置
    public LiveVideoPage currentItemView;//当前播放实例


    /**
     * Beans without an over-page result are dropped; otherwise the stream URL is queued on the
     * player before the bean is inserted at the end of the list.
     */
    public final void addVideoItem(VideoLiveBean bean){
        OverPageResult overPageResult = bean.getOverPageResult();
        if (overPageResult != null) {
            String liveUrl = overPageResult.getLiveStream();

            IVideoPlayer player = videoPlayer;
            if (player != null) {
                player.addMediaUrl(liveUrl);
            }
            videoList.add(bean);
            if (videoAdapter != null) {
                videoAdapter.notifyItemInserted(videoList.size() - 1);
            }
        }
    }
}
