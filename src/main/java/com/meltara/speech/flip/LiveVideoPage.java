/*
 * Base full-screen FrameLayout for a live-video ad page: it inflates a layout chosen by a
 * subclass, binds views and listeners, and drives video playback, comment polling, the reward
 * countdown and the chat input. Callers set the ad with setData and then call start, which reuses
 * or fetches the page result and hands it to showResult. showResult binds the result, schedules a
 * tick on the shared DebouncedHandler and issues the first message request. Messages received by
 * addComments wait in imQueue until pollTick moves them one at a time into the comment list;
 * pollTick also advances the countdown. Delayed work runs on one main-looper Handler, and release
 * stops polling and clears pending tasks.
 */
package com.meltara.speech.flip;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.adapter.BaseItemBinder;
import com.meltara.speech.api.ApiClient;
import com.meltara.speech.api.EventTracker;
import com.meltara.speech.dialog.CommonWordsDialog;
import com.meltara.speech.dialog.ErrorDialog;
import com.meltara.speech.listener.ActivityContext;
import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.net.ResultCallback;
import com.meltara.speech.request.VoiceApiRequest;
import com.meltara.speech.util2.AdShowReporter;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.DebouncedHandler;
import com.meltara.speech.util2.EditTouchListener;
import com.meltara.speech.util2.EmojiPanel;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.util2.KeyboardUtils;
import com.meltara.speech.util2.ToastUtils;
import com.meltara.speech.util2.VoiceImageLoader;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoListener;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceLoveLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import retrofit2.Call;

/**
 * 视频直播页基类，封装播放、评论拉取、键盘与表情面板等公共逻辑。
 */
public abstract class LiveVideoPage extends FrameLayout {

    /**
     * Host context; its playedDuration seeds startOffset, and its rewarded flag is read and set
     * here so the reward check is sent at most once per host.
     */
    public ActivityContext activity;
    public ViewGroup emojiContainer;
    public EmojiPanel emojiPanel;
    public View rootLayout;
    public View closeView;
    public View dividerLine;
    public AspectRatioFrameLayout ratioFrame;
    public TextureView playerView;
    public RecyclerView commentList;
    public CommentAdapter adapter;
    public ImageView liveIcon;
    public TextView liveNameView;
    public TextView watchCountView;
    public ViewGroup adInfoLayout;
    public View bufferingLayout;
    public ErrorDialog errorDialog;
    /**
     * Ad set by setData; its adId and logId key the requests, so it must be non-null before start,
     * fetchMessages or sendMessage run.
     */
    public SingleAdDetailResult adDetail;
    /**
     * Page configuration; when non-null, start shows it directly instead of fetching, and a
     * fetched result replaces it and sets pollInterval.
     */
    public OverPageResult overPageResult;
    public View commentLayout;
    public TextView commonWordsView;
    public View sendMsgLayout;
    public EditText sendEdit;
    public TextView sendView;
    public TextView sendHintView;
    public TextView countDownView;
    public XlxVoiceLoveLayout loveLayout;
    public TextView loveNumberView;
    public ViewGroup tagLayout;
    public IVideoPlayer videoPlayer;
    /**
     * Receives the tick task from postPageTask; how often that task runs is decided by the
     * DebouncedHandler.
     */
    public DebouncedHandler pageTaskRunner;
    /**
     * Set by release and cleared by start; fetchMessages returns early while it is true, so a poll
     * that fires after release sends nothing.
     */
    public boolean finished = false;
    /**
     * Latest message request, kept so release can cancel it.
     */
    public Call<HttpResponse<LiveVideoDataInfo>> pollCall;
    /**
     * Reward threshold in seconds, set by start and compared against elapsed seconds in
     * updateCountdown.
     */
    public long countdownSeconds;

    /**
     * elapsedRealtime of the last drain attempt in pollTick; together with the queue size it paces
     * how fast comments appear.
     */
    public long lastPollTime;
    /**
     * Milliseconds already played before this page; added to the player position to get total
     * elapsed time.
     */
    public long startOffset = 0L;
    /**
     * Messages waiting for display; addComments appends each batch in reversed order and pollTick
     * removes from the head.
     */
    public Queue<LiveVideoDataInfo.ImListDTO> imQueue = new LinkedList<>();
    /**
     * Tracks whether the soft keyboard has nonzero height; decides what a tap on the root layout
     * does.
     */
    public boolean keyboardVisible = false;
    public static final int DEFAULT_POSITION = 0;
    /**
     * Position given to the last startPlayer call; each automatic or manual retry replays from it.
     */
    public int playPosition = 0;
    /**
     * Pending ShowViewRunnable posted 800 ms after buffering starts; removed and cleared when
     * playback becomes ready or ends.
     */
    public Runnable bufferTask;
    /**
     * Pending replay posted by scheduleRetry; at most one is kept because each new one removes the
     * previous.
     */
    public Runnable retryTask;
    /**
     * Automatic retries since start or the last manual retry; it raises the retry delay and stops
     * automatic retries at 3.
     */
    public int retryCount;
    /**
     * Pending fade-out from scheduleHide; fadeOutView clears it when it runs.
     */
    public Runnable hideTask;
    /**
     * Delayed fetchMessages posted by schedulePoll; release removes it.
     */
    public Runnable pollTask;
    /**
     * Sent as maxMsgId on each poll; starts as "0" and becomes element 0 of each non-empty batch
     * in addComments.
     */
    public String lastMsgId = "0";
    /**
     * Number of like taps on the root layout, passed to onLoveCountChanged.
     */
    public int loveCount = 0;
    /**
     * Current slide-in set; slideIn starts no new slide while it is running.
     */
    public AnimatorSet slideAnimator;

    /**
     * Main-looper handler, so every delayed task here runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When false, every playback end opens the error dialog instead of retrying; changed through
     * setCanRetry.
     */
    public boolean canRetry = true;
    /**
     * Delay in milliseconds for schedulePoll; the default 1000 is replaced by the page result's
     * poll interval.
     */
    public int pollInterval = 1000;

    public LiveVideoPage(ActivityContext activity, AttributeSet attrs, int defStyleAttr,
                         IVideoPlayer videoPlayer, DebouncedHandler pageTaskRunner) {
        // Steps depend on order: the layout must be inflated before bindViews finds children, and
        // initEmojiPanel needs emojiContainer and sendEdit from bindViews. getLayoutId and
        // getPageType run here, before the subclass constructor body, so they must not rely on
        // subclass fields.
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        this.pageTaskRunner = pageTaskRunner;
        LayoutInflater.from(activity).inflate(getLayoutId(), this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindViews();
        initEmojiPanel();
        bindListeners();
        adapter = new CommentAdapter();
        commentList.setAdapter(adapter);
        if (adDetail != null) {
            AdShowReporter.reportAdShowSuccess("" + adDetail.advertType, "" + adDetail.taskType, "ad_page");
        }
        // Landing-page view event, tagged with the subclass page type.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "11");
        map.put("landing_type", 0);
        map.put("page_type", getPageType());
        EventTracker.track("landing_page_view", map);
    }

    public LiveVideoPage(ActivityContext activity, AttributeSet attrs, IVideoPlayer videoPlayer,
                         DebouncedHandler pageTaskRunner) {
        this(activity, null, 0, videoPlayer, pageTaskRunner);
    }

    public LiveVideoPage(ActivityContext activity, IVideoPlayer videoPlayer, DebouncedHandler pageTaskRunner) {
        this(activity, null, videoPlayer, pageTaskRunner);
    }

    /**
     * Looks up views by id; later methods use most of them without null checks, so a subclass
     * layout must contain these ids, while loveLayout and loveNumberView are checked before use.
     */
    public void bindViews() {
        playerView = findViewById(R.id.xlx_voice_player_view);
        ratioFrame = findViewById(R.id.xlx_voice_ratio_frame);
        commentList = findViewById(R.id.xlx_voice_rv_comment);
        liveIcon = findViewById(R.id.xlx_voice_iv_live_icon);
        liveNameView = findViewById(R.id.xlx_voice_tv_live_name);
        watchCountView = findViewById(R.id.xlx_voice_tv_watch_count);
        rootLayout = findViewById(R.id.root_layout);
        commentLayout = findViewById(R.id.xlx_voice_layout_comment);
        commonWordsView = findViewById(R.id.xlx_voice_tv_common_words);
        sendMsgLayout = findViewById(R.id.xlx_voice_layout_send_msg);
        sendEdit = findViewById(R.id.xlx_voice_edt_send_msg);
        sendView = findViewById(R.id.xlx_voice_tv_send);
        adInfoLayout = findViewById(R.id.xlx_voice_layout_ad_info);
        sendHintView = findViewById(R.id.xlx_voice_tv_send_msg_hint);
        loveLayout = findViewById(R.id.xlx_voice_love_view);
        loveNumberView = findViewById(R.id.xlx_voice_tv_love_number);
        countDownView = findViewById(R.id.xlx_voice_tv_count_down);
        dividerLine = findViewById(R.id.xlx_voice_divider_line);
        closeView = findViewById(R.id.xlx_voice_iv_close);
        tagLayout = findViewById(R.id.xlx_voice_layout_tag);
        bufferingLayout = findViewById(R.id.xlx_voice_layout_buffing);
        emojiContainer = findViewById(R.id.xlx_voice_layout_emoji_container);
        // Emoji button in the collapsed bar: makes the send bar visible first, then opens the
        // panel, whereas the second emoji button only opens the panel.
        findViewById(R.id.xlx_voice_iv_send_emoji).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                sendMsgLayout.setVisibility(VISIBLE);
                emojiPanel.showPanel();
            }
        });
        findViewById(R.id.xlx_voice_iv_emoji).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                emojiPanel.showPanel();
            }
        });
    }

    /**
     * 加载活动落地页
     */
    public final void fetchOverPage() {
        // Requests the page result for adDetail.logId; success stores it, takes its poll interval
        // and shows it, while failure toasts and opens the load-error dialog, whose retry calls
        // this method again.
        VoiceApiRequest request = new VoiceApiRequest();
        request.fetchOverPageResult(
                adDetail.logId,
                new ResultCallback() {
                    @Override
                    public void onError(ApiException apiException) {
                        ToastUtils.showToast(apiException.msg, false);
                        showLoadError();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The callback's response is cast directly, so it must be an
                        // OverPageResult.
                        OverPageResult result = (OverPageResult) response;
                        overPageResult = result;
                        pollInterval = overPageResult.getImPollMilliseconds();
                        showResult(overPageResult);
                    }
                });
    }

    /**
     * Issues one message request; follow-up polling is scheduled through schedulePoll, and the
     * response goes to a VideoDataCallback holding this page.
     */
    public final void fetchMessages() {
        if (finished) {
            return;
        }
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("adId", adDetail.adId);
        map.put("maxMsgId", lastMsgId);
        // Stored before enqueue so release can cancel it while in flight.
        pollCall = apiClient.apiService.liveGetData(apiClient.createRequestBody(map));
        pollCall.enqueue(new VideoDataCallback(this));
    }

    /**
     * Nickname attached to posted comments; empty when the voice manager has no ad slot.
     */
    public String getNickname() {
        AdSlot adSlot = SpeechVoiceManager.getVoiceManager().getAdSlot();
        return adSlot != null ? adSlot.getNickname() : "";
    }

    /**
     * 初始化表情面板
     */
    public void initEmojiPanel() {
        // Attaches the panel to its container and wires it to sendEdit, a touch listener on the
        // edit text and the placeholder view as its scroll view; it must run after bindViews.
        EmojiPanel emojiPanel =
                new EmojiPanel(activity)
                        .attachTo(emojiContainer);
        emojiPanel.editText = sendEdit;
        EditTouchListener touchListener = new EditTouchListener(emojiPanel);
        sendEdit.setOnTouchListener(touchListener);
        View emojiView = findViewById(R.id.xlx_voice_placeholder);
        emojiPanel.scrollView = emojiView;
        this.emojiPanel = emojiPanel;
    }

    /**
     * 页面类型，由子类实现，用于事件上报
     */
    public abstract String getPageType();

    /**
     * 页面的布局id
     */
    public abstract int getLayoutId();

    /**
     * 绑定数据
     */
    public void bindResult(OverPageResult result) {
        // 广告图标与名称
        VoiceImageLoader.getImageLoader().loadImage(activity, result.getSponsorLogo(), liveIcon);
        // Ad name and chat hint come straight from the page result.
        liveNameView.setText(result.getAdName());
        sendHintView.setText(result.getChetTip());

        // 标签区域
        List<OverPageResult.AdTagDTO> tags = result.getAdTags();
        // Cleared first so that showing the result again does not duplicate tags.
        tagLayout.removeAllViews();
        for (OverPageResult.AdTagDTO tag : tags) {
            // Inflated with attachToRoot false so the tag gets layout params from tagLayout, then
            // added explicitly.
            View itemView =
                    LayoutInflater.from(activity)
                            .inflate(
                                    R.layout.xlx_voice_layout_live_video_tag,
                                    tagLayout,
                                    false);
            ImageView iconView = itemView.findViewById(R.id.xlx_voice_iv_tag_icon);
            VoiceImageLoader.getImageLoader().loadImage(activity, tag.getIcon(), iconView);
            TextView textView = itemView.findViewById(R.id.xlx_voice_tv_tag);
            textView.setText(tag.getText());
            tagLayout.addView(itemView);
        }
    }

    /**
     * 显示页面
     */
    public void showResult(OverPageResult result) {
        // Binds views, then starts the tick and the first message request; start resets finished
        // first so this request is not skipped.
        bindResult(result);
        postPageTask();
        fetchMessages();
        // When showClose is not 1, the close controls appear after closeShowTime seconds, e.g. 5
        // becomes a 5000 ms delay; they can also appear earlier on playback end or reward.
        if (result.getShowClose() != 1) {
            handler.postDelayed(this::showCloseControls, result.getCloseShowTime() * 1000L);
        }
        // The emoji string is split on single spaces, so "a b c" gives three entries, and two
        // spaces in a row give an empty entry between them.
        emojiPanel.setEmojis(Arrays.asList(result.getEmojiList().split(" ")));
    }

    /**
     * 开始直播页：设置领奖时长，启动缓冲动画并加载页面数据
     */
    public void start(int rewardSeconds) {
        // Cleared so a page released earlier can poll again.
        finished = false;
        countdownSeconds = rewardSeconds;
        startOffset = activity.playedDuration;
        // Elapsed seconds are whole played seconds plus whole player seconds, e.g. 12500 ms played
        // and 3400 ms position gives 12 + 3 = 15.
        updateCountdown(startOffset / 1000L + videoPlayer.getCurrentPosition() / 1000L);
        // Spins the buffering icon about its own center once every 600 ms at constant speed,
        // repeating without end.
        RotateAnimation animation = new RotateAnimation(0.0F, 359.0F, 1, 0.5F, 1, 0.5F);
        animation.setDuration(600L);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(-1);
        findViewById(R.id.xlx_voice_iv_buffering).startAnimation(animation);
        startOffset = activity.playedDuration;
        OverPageResult result = overPageResult;
        // A preset result is shown at once; otherwise it is fetched, and showResult runs on
        // success.
        if (result != null) {
            showResult(result);
        } else {
            fetchOverPage();
        }
    }

    /**
     * Stores the ad and an optional preset result for start, and reports the ad show when an ad is
     * given.
     */
    public void setData(SingleAdDetailResult adDetail, OverPageResult result) {
        this.adDetail = adDetail;
        overPageResult = result;
        if (adDetail != null) {
            AdShowReporter.reportAdShowSuccess("" + adDetail.advertType, "" + adDetail.taskType, "ad_page");
        }
    }

    public void addComments(LiveVideoDataInfo info) {
        // Viewer count text is refreshed from every response, even one with no messages.
        watchCountView.setText(String.format("%d人观看", Integer.valueOf(info.getNumMap().getUserNum())));
        List<LiveVideoDataInfo.ImListDTO> imList = info.getImList();
        if (imList != null && !imList.isEmpty()) {
            // Element 0 becomes lastMsgId before the list is reversed in place, so a batch [c, b,
            // a] sets lastMsgId to c and queues a, b, c in that order.
            lastMsgId = imList.get(0).getMsgId();
            Collections.reverse(imList);
            imQueue.addAll(imList);
        }
    }

    public final void showCloseControls() {
        dividerLine.setVisibility(VISIBLE);
        closeView.setVisibility(VISIBLE);
    }

    /**
     * Empty input does nothing; otherwise the content is tracked, sent and the field cleared,
     * which through the text watcher resets the send button background.
     */
    public final void sendComment() {
        String content = sendEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Map<String, String> params = Collections.singletonMap("content", content);
        EventTracker.track("live_published_click", params);

        sendMessage(sendEdit.getText().toString());
        sendEdit.setText("");
    }

    /**
     * Posts the comment and, without waiting for the reply, closes the emoji panel, send bar and
     * keyboard; a failure shows a toast, and nothing is added to the local comment list here.
     */
    public final void sendMessage(String text) {
        // 提交评论到后台
        ApiClient.Holder.INSTANCE.postComment(
                adDetail.adId,
                text,
                getNickname()
        ).enqueue(new EmptyCallback<Object>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtils.showToast(e.msg);
            }
        });

        emojiPanel.setPanelVisible(false);
        sendMsgLayout.setVisibility(GONE);
        hideKeyboard();
    }

    public final void hideKeyboard() {
        Context context = activity;
        View editView = sendEdit;
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
        }
    }

    /**
     * Reuses one dialog instance across playback errors, so playEnd can check whether it is
     * already showing; exit leaves the page and retry restarts playback.
     */
    public final void showPlayError() {
        ErrorDialog errorDialog = this.errorDialog != null
                ? this.errorDialog
                : new ErrorDialog(activity);
        this.errorDialog = errorDialog;
        TextView titleView = errorDialog.titleView;
        if (titleView != null) {
            titleView.setText("播放失败");
        }
        TextView messageView = errorDialog.messageView;
        if (messageView != null) {
            messageView.setText("直播加载失败，请检查网络连接状态");
        }
        TextView exitView = errorDialog.exitView;
        if (exitView != null) {
            exitView.setText("退出");
        }
        TextView retryView = errorDialog.retryView;
        if (retryView != null) {
            retryView.setText("重试");
        }
        errorDialog.exitListener = this::exitPage;
        errorDialog.retryListener = this::retryLoad;
        errorDialog.show();
    }

    /**
     * Builds a new dialog on each call; retry fetches the page result again and exit leaves
     * through ExitHelper.
     */
    public final void showLoadError() {
        ErrorDialog errorDialog = new ErrorDialog(activity);
        TextView titleView = errorDialog.titleView;
        if (titleView != null) {
            titleView.setText("加载失败");
        }
        TextView messageView = errorDialog.messageView;
        if (messageView != null) {
            messageView.setText("直播间数据加载失败，请检查网络连接状态");
        }
        TextView exitView = errorDialog.exitView;
        if (exitView != null) {
            exitView.setText("退出");
        }
        errorDialog.exitListener = dialog -> dismissAndExit(errorDialog, dialog);
        TextView retryView = errorDialog.retryView;
        if (retryView != null) {
            retryView.setText("重新加载");
        }
        errorDialog.retryListener = dialog -> reloadPage(errorDialog, dialog);
        errorDialog.show();
    }

    /**
     * Dismisses the dialog it was built with, then exits through ExitHelper.
     */
    public static void dismissAndExit(ErrorDialog errorDialog, ErrorDialog clickedDialog) {
        errorDialog.dismiss();
        ExitHelper.StatsHelper.INSTANCE.exit();
    }

    /**
     * Starts the fetch before dismissing; if the fetch fails, onError opens a fresh dialog.
     */
    private void reloadPage(ErrorDialog errorDialog, ErrorDialog clickedDialog) {
        fetchOverPage();
        errorDialog.dismiss();
    }

    /**
     * 重置重试次数并重新播放
     */
    private void retryLoad(ErrorDialog errorDialog) {
        errorDialog.dismiss();
        retryCount = 0;
        scheduleRetry();
    }

    /**
     * 直播页面退出
     */
    private void exitPage(ErrorDialog errorDialog) {
        errorDialog.dismiss();
        EventTracker.track("live_quit_click");
        ExitHelper.StatsHelper.INSTANCE.exit();
    }

    /**
     * Wires the chat input, root taps, common words, keyboard height, close button and IME send
     * action; it runs after initEmojiPanel because several handlers use emojiPanel.
     */
    public void bindListeners() {
        // 点击留言时唤醒键盘
        sendHintView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                KeyboardUtils.showKeyboard(activity, sendEdit);
                EventTracker.track("live_comment_click");
            }
        });

        // Root taps hide input or add a like; see onInputToggle.
        rootLayout.setOnClickListener(this::onInputToggle);

        // 编辑框监听
        sendEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s, int start, int before, int count) {
                        // Send button background reflects whether the field is empty.
                        int bgId =
                                TextUtils.isEmpty(s)
                                        ? R.drawable.xlx_voice_live_video_send_normal_bg
                                        : R.drawable.xlx_voice_live_video_send_bg;
                        sendView.setBackgroundResource(bgId);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

        // 点击发送按钮发送
        sendView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                sendComment();
            }
        });

        commonWordsView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                EventTracker.track("live_phrases_click");
                // Without a page result there are no common words to show, so the tap fetches the
                // result instead.
                if (overPageResult != null) {
                    CommonWordsDialog commonWordsDialog = new CommonWordsDialog(activity);
                    // Picking a word sends it at once, skipping the edit field.
                    commonWordsDialog.wordSelectListener = text -> sendMessage(text);
                    List<String> commonWords = overPageResult.getCommonWords();
                    CommonWordsDialog.CommonWordsAdapter wordsAdapter = commonWordsDialog.commonWordsAdapter;
                    // A null list clears the dialog's items; otherwise the result's list becomes
                    // the adapter's items directly.
                    if (commonWords == null) {
                        wordsAdapter.items.clear();
                    } else {
                        wordsAdapter.items = commonWords;
                    }
                    wordsAdapter.notifyDataSetChanged();
                    commonWordsDialog.showAtLocation(LiveVideoPage.this, Gravity.BOTTOM, 0, 0);
                } else {
                    fetchOverPage();
                }
            }
        });

        // 软键盘高度变化
        KeyboardUtils.observeKeyboardHeight(activity, this::onKeyboardHeightChanged);

        // 关闭按钮
        closeView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                EventTracker.track("live_quit_click");
                ExitHelper.StatsHelper.INSTANCE.exit();
            }
        });

        // The keyboard's send action behaves like the send button; other actions are left to the
        // default handling.
        sendEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendComment();
                return true;
            }
            return false;
        });
    }

    /**
     * Posts fetchMessages after pollInterval ms and records it so release can remove it; the
     * reference is replaced on each call.
     */
    public final void schedulePoll() {
        pollTask = this::fetchMessages;
        handler.postDelayed(pollTask, pollInterval);
    }

    /**
     * Hands onTick to the shared runner, which decides when and how often it runs.
     */
    public final void postPageTask() {
        pageTaskRunner.schedule(() -> onTick());
    }

    private void onTick() {
        pollTick();
    }

    /**
     * Taps are handled in priority order: hide the keyboard if it is up, else close the emoji
     * panel and send bar if the panel is showing, else add a like.
     */
    private void onInputToggle(View view) {
        if (keyboardVisible) {
            hideKeyboard();
        } else if (emojiPanel.emojiPanelView.isShown()) {
            emojiPanel.setPanelVisible(false);
            sendMsgLayout.setVisibility(GONE);
        } else {
            if (loveLayout != null) {
                loveLayout.addLove();
                loveCount++;
                if (loveNumberView != null) {
                    onLoveCountChanged(loveCount);
                }
            }
        }
    }

    /**
     * When the keyboard closes while the emoji panel is showing, the send bar stays visible;
     * otherwise it becomes INVISIBLE, keeping its layout space.
     */
    private void onKeyboardHeightChanged(int keyboardHeight) {
        keyboardVisible = keyboardHeight > 0;
        if (keyboardVisible) {
            sendMsgLayout.setVisibility(VISIBLE);
        } else {
            if (emojiPanel.emojiPanelView.isShown()) {
                return;
            }
            sendMsgLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * 点赞数变化时回调，子类可覆盖
     */
    public void onLoveCountChanged(int count) {
    }

    /**
     * 播放器状态绑定
     */
    public void startPlayer(int position) {
        // Binds output views, restarts, seeks to position and installs the state listener on every
        // call, so replays reuse the same wiring.
        playPosition = position;
        videoPlayer.setVideoTextureView(playerView);
        videoPlayer.attachRatioFrameLayout(ratioFrame);
        videoPlayer.restart();
        videoPlayer.seekToDefaultPosition(position);
        // 播放器状态变更监听
        videoPlayer.setAudioListener(
                new IVideoListener() {
                    @Override
                    public void playReady() {
                        // Cancels any pending buffering display so a short stall never flashes the
                        // buffering layout.
                        if (bufferTask != null) {
                            handler.removeCallbacks(bufferTask);
                            bufferTask = null;
                        }
                        bufferingLayout.setVisibility(GONE);
                    }

                    @Override
                    public void onPlayBuffering() {
                        // Restarts the 800 ms timer on each buffering event, so the buffering
                        // layout appears only for stalls longer than that.
                        if (bufferTask != null) {
                            handler.removeCallbacks(bufferTask);
                        }
                        bufferTask = new ShowViewRunnable(LiveVideoPage.this);
                        handler.postDelayed(bufferTask, 800L);
                    }

                    @Override
                    public void playEnd(int error) {
                        // 视频播放结束展示关闭按钮
                        showCloseControls();

                        if (bufferTask != null) {
                            handler.removeCallbacks(bufferTask);
                            bufferTask = null;
                        }
                        bufferingLayout.setVisibility(GONE);
                        // 错误码 2001、2002 不自动重试
                        if (!canRetry
                                || error == 2002
                                || error == 2001) {
                            showPlayError();
                        } else if ((errorDialog == null || !errorDialog.isShowing())
                                && retryCount < 3) {
                            scheduleRetry();
                        } else {
                            showPlayError();
                        }
                    }
                });
    }

    /**
     * Sets the page's canRetry flag and returns the value given.
     */
    public static boolean setCanRetry(LiveVideoPage page, boolean canRetry) {
        page.canRetry = canRetry;
        return canRetry;
    }

    /**
     * Keeps one pending replay and grows its delay linearly, e.g. the third retry waits 300 ms.
     */
    public void scheduleRetry() {
        retryCount++;
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
        }
        retryTask = () -> replay();
        handler.postDelayed(retryTask, 100L * retryCount);
    }

    private void replay() {
        startPlayer(playPosition);
    }

    /**
     * Reward is reached only when elapsed seconds exceed the threshold: with 15, at 15 the text
     * shows 0 seconds left and at 16 it switches to rewarded. The success check is sent only if
     * the host was not yet rewarded, and the close controls are shown.
     */
    public void updateCountdown(long seconds) {
        long rewardSeconds = countdownSeconds;
        if (seconds > rewardSeconds) {
            if (!activity.rewarded) {
                ApiClient apiClient = ApiClient.Holder.INSTANCE;
                String logId = adDetail.logId;
                apiClient.apiService
                        .liveSuccessCheck(apiClient.createRequestBody(Collections.singletonMap("logId", logId)))
                        .enqueue(new LiveCheckCallback(this));
            }
            countDownView.setText("已获得奖励");
            activity.rewarded = true;
            dividerLine.setVisibility(VISIBLE);
            closeView.setVisibility(VISIBLE);
        } else {
            // Remaining seconds are threshold minus elapsed, e.g. 15 - 10 shows 5.
            countDownView.setText(String.format("%ss后领奖", Long.valueOf(rewardSeconds - seconds)));
        }
    }

    /**
     * Runs on each page tick: a comment is moved from the queue when more than 3 are waiting or
     * more than 700 ms have passed since the last attempt, e.g. 5 queued drain every tick while 2
     * queued wait for the gap.
     */
    public void pollTick() {
        if (imQueue.size() > 3 || SystemClock.elapsedRealtime() - lastPollTime > 700L) {
            LiveVideoDataInfo.ImListDTO nextMessage = imQueue.poll();
            if (nextMessage != null) {
                adapter.items.add(nextMessage);
                adapter.notifyItemInserted(adapter.items.size() - 1);
                commentList.scrollToPosition(adapter.items.size() - 1);
            }
            // Updated even when the queue was empty, so the 700 ms gap counts from the last
            // attempt.
            lastPollTime = SystemClock.elapsedRealtime();
        }
        // Once rewarded the countdown stops updating, which keeps updateCountdown from running
        // again after the reward.
        if (!activity.rewarded) {
            updateCountdown(startOffset / 1000L + videoPlayer.getCurrentPosition() / 1000L);
        }
    }

    /**
     * Marks the page finished so late polls send nothing, then removes the pending poll, cancels
     * the in-flight request and drops pending retry and hide tasks.
     */
    public void release() {
        finished = true;
        if (pollTask != null) {
            handler.removeCallbacks(pollTask);
            pollTask = null;
        }
        if (pollCall != null) {
            pollCall.cancel();
            pollCall = null;
        }
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
        }
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    /**
     * 下载类广告时对视图做呼吸缩放动画
     */
    public void playScaleAnimation(View view, float scale) {
        // Pulses between full size and scale about the view's center, 500 ms each way, reversing
        // and repeating without end.
        SingleAdDetailResult adDetail = this.adDetail;
        if (adDetail != null && adDetail.downloadAction.equals("1")) {
            ScaleAnimation animation = new ScaleAnimation(1.0F, scale, 1.0F, scale, 1, 0.5F, 1, 0.5F);
            animation.setDuration(500L);
            animation.setRepeatMode(2);
            animation.setRepeatCount(-1);
            view.startAnimation(animation);
        }
    }

    /**
     * Treats a started but delayed animator as active too.
     */
    public boolean isAnimating(Animator animator) {
        return animator != null && (animator.isRunning() || animator.isStarted());
    }

    /**
     * 视图滑入，3 秒后隐藏
     */
    public void slideIn(View view, boolean fromLeft) {
        // Starts a slide only when none is running and the view is not fully opaque, moving it in
        // by its own width over 800 ms; otherwise it just restarts the 3 second hide timer, so
        // repeated calls keep a visible view shown.
        if (!isAnimating(slideAnimator) && view.getAlpha() != 1.0F) {
            view.setAlpha(1.0F);
            slideAnimator = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                    view.getWidth() * (fromLeft ? -1 : 1), 0.0F);
            animator.setDuration(800L);
            slideAnimator.playSequentially(animator);
            slideAnimator.addListener(new VisibilityAnimatorListener(this, view, fromLeft));
            slideAnimator.start();
        } else {
            scheduleHide(view, fromLeft);
        }
    }

    /**
     * Slides in from the left over 800 ms, then waits 3000 ms and fades over 200 ms, about 4 s in
     * all; it uses neither slideAnimator nor hideTask, and the returned set lets the caller cancel
     * it.
     */
    public AnimatorSet slideInAndFadeOut(View view) {
        view.setAlpha(1.0F);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(view, "translationX",
                view.getWidth() * -1.0F, 0.0F);
        slideAnim.setDuration(800L);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F);
        alphaAnim.setDuration(200L);
        alphaAnim.setStartDelay(3000L);
        set.playSequentially(slideAnim, alphaAnim);
        set.start();
        return set;
    }

    /**
     * Keeps one pending hide per page, so a new call restarts the 3 s wait.
     */
    public final void scheduleHide(View view, boolean fromLeft) {
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
        hideTask = () -> fadeOutView(fromLeft, view);
        handler.postDelayed(hideTask, 3000L);
    }

    /**
     * Left-side views fade in 200 ms; others fade while sliding right by their width over 400 ms.
     */
    private void fadeOutView(boolean fromLeft, View view) {
        hideTask = null;
        if (fromLeft) {
            view.animate().alpha(0.0F).setDuration(200L).start();
        } else {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F);
            ObjectAnimator slideAnim = ObjectAnimator.ofFloat(view, "translationX", 0.0F, view.getWidth());
            set.setDuration(400L);
            set.playTogether(alphaAnim, slideAnim);
            set.start();
        }
    }

    /**
     * Binds the ImListDTO items that pollTick adds, building one styled line per comment.
     */
    public class CommentAdapter extends BaseItemBinder {
        public CommentAdapter() {
            super(R.layout.xlx_voice_layout_live_video_comment);
        }

        @Override
        public void bindItem(BaseItemBinder.BinderHolder holder, Object object) {
            LiveVideoDataInfo.ImListDTO item = (LiveVideoDataInfo.ImListDTO) object;
            // 构建评论文本
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Type1是用户留言
            if (item.getMsgType() == 1) {
                // User messages show the nickname and a full-width colon in one colour before the
                // text.
                String tmp = item.getNickname() + "：";
                SpannableString nameStr = new SpannableString(tmp);
                nameStr.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#74CDCF")),
                        0,
                        tmp.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(nameStr);
            } else {
                // Other types pad the nickname with spaces, draw it as a gradient tag in 10 dp
                // text, and add two spaces before the message.
                String tmp = String.format(" %s ", item.getNickname());
                GradientTagSpan gradientTagSpan = new GradientTagSpan(getContext(), tmp);
                SpannableString nameStr = new SpannableString(tmp);
                // Spans end at length - 1, so the trailing pad space stays outside the tag.
                nameStr.setSpan(gradientTagSpan, 0, tmp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_10));
                nameStr.setSpan(sizeSpan, 0, tmp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(nameStr);
                builder.append("  ");
            }
            builder.append(item.getMsg());
            // 展示到 UI
            holder.setText(R.id.xlx_voice_tv_comment, builder);
        }
    }

}
