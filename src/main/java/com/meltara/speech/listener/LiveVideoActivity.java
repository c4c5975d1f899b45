/*
 * Runs a live-stream ad screen that plays a stream, shows a polled comment feed, counts down to a
 * reward check based on playback position, and lets the user send comments, emoji and preset
 * phrases. onCreate binds views, builds the player and listeners in that order, then either
 * applies page data passed in the intent or fetches it with requestOverPage. applyOverPage starts
 * playback, hands flushImComments to the throttle and fires the first comment request, whose
 * callback keeps polling through schedulePoll until the activity is finishing or destroyed.
 * Fetched comments go into pendingImQueue and are moved one at a time onto the list by
 * flushImComments. Playback failures are retried with a growing delay up to a limit, after which
 * an error dialog offers retry or exit.
 */
package com.meltara.speech.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.api.EventTracker;
import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.adapter.BaseItemBinder;
import com.meltara.speech.dialog.CommonWordsDialog;
import com.meltara.speech.dialog.ErrorDialog;
import com.meltara.speech.dialog.LoadingDialog;
import com.meltara.speech.flip.GradientTagSpan;
import com.meltara.speech.flip.LiveCheckCallback;
import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.net.ResultCallback;
import com.meltara.speech.request.EventReporter;
import com.meltara.speech.request.VoiceApiRequest;
import com.meltara.speech.util2.AdShowReporter;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.DebouncedHandler;
import com.meltara.speech.util2.EditTouchListener;
import com.meltara.speech.util2.EmojiPanel;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.util2.KeyboardUtils;
import com.meltara.speech.util2.StatusBarUtils;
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
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayerFactory;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceLoveLayout;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses supply the layout and the page type; the layout must contain every id that bindViews
 * and initPlayer look up, because their results are used without null checks.
 */
public abstract class LiveVideoActivity extends BaseActivity {

    /**
     * Read from the "data" intent extra; onCreate and startPulse check it for null, but the
     * polling, page request, send and reward paths read its fields directly, so they expect it to
     * be set.
     */
    public SingleAdDetailResult adDetail;

    //领奖所需的观看秒数
    public long requestTime;

    public TextureView playerTextureView;
    public AspectRatioFrameLayout ratioFrame;
    public View bufferingView;  // 缓冲加载视图

    /**
     * Created in initPlayer; onStart, onStop, onDestroy and flushImComments call into it, so
     * initPlayer must run in onCreate before any of them.
     */
    public IVideoPlayer videoPlayer;

    public RecyclerView commentList;
    public CommentAdapter commentAdapter;

    public ImageView liveIcon;
    public TextView liveNameText;
    public TextView watchCountText;
    public View rootLayout;
    public View commentLayout;
    public TextView commonWordsButton;
    public View sendMessageLayout;
    public EditText messageInput;
    public TextView sendButton;
    public ViewGroup adInfoLayout;
    public TextView sendMsgHintText;
    public OverPageResult overPageResult;
    public XlxVoiceLoveLayout loveLayout;

    public TextView loveNumberText;
    public TextView countDownText;
    public View dividerLine;
    public View closeButton;
    public ViewGroup tagLayout;
    /**
     * elapsedRealtime of the last flush pass that met its condition; starts at 0 and is compared
     * against boot-relative time.
     */
    public long lastImFlushTime;

    /**
     * FIFO between appendImList, which adds whole batches, and flushImComments, which removes at
     * most one item per pass.
     */
    public Queue<LiveVideoDataInfo.ImListDTO> pendingImQueue = new LinkedList<>();

    public boolean keyboardShown = false;
    /**
     * Saved under "STATE_SUFFICE" and restored in onCreate; once true, flushImComments stops
     * calling updateCountdown, so the success check is sent at most once per activity instance.
     */
    public boolean rewardGranted = false;
    /**
     * Cursor sent as maxMsgId; starts at "0" and is replaced with the first element's id of each
     * non-empty batch in appendImList.
     */
    public String lastMsgId = "0";

    public int loveClickCount = 0;

    /**
     * All delayed work here (poll, buffering spinner, retry, hide, delayed close button) runs on
     * the main looper; the runnables held in fields are removed in onDestroy.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable bufferingRunnable;
    /**
     * Created with 200 in initPlayer, given flushImComments in applyOverPage and cancelled in
     * onDestroy.
     */
    public DebouncedHandler bufferThrottle;
    public Runnable hideRunnable;
    public AnimatorSet slideAnimatorSet;
    public Runnable retryRunnable;
    /**
     * Raised by each scheduleRetry and reset to 0 only by the play error dialog's retry button;
     * playEnd stops retrying once it reaches 3.
     */
    public int retryCount;
    /**
     * Changed through setRetryEnabled; when false every playback end goes straight to the error
     * dialog.
     */
    public boolean retryEnabled = true;
    /**
     * Most recent comment request, kept so onDestroy can cancel it.
     */
    public Call<HttpResponse<LiveVideoDataInfo>> imListCall;
    public Runnable pollRunnable;
    /**
     * Stays 1000 unless requestOverPage succeeds; page data passed in the intent goes straight to
     * applyOverPage and never changes it.
     */
    public int imPollIntervalMs = 1000;

    /**
     * Created lazily by showPlayErrorDialog and reused; playEnd checks whether it is showing to
     * avoid stacking retries behind it.
     */
    public ErrorDialog errorDialog;

    public ViewGroup emojiContainer;

    /**
     * Created in initPlayer; updateKeyboardState, onBackPressed and onRootClick read its
     * emojiPanelView, so those paths need initPlayer to have run.
     */
    public EmojiPanel emojiPanel;

    /**
     * Sent as page_type in the landing_page_view event from onCreate.
     */
    public abstract String getPageType();

    /**
     * Passed to setContentView in onCreate before bindViews.
     */
    public abstract int getLayoutResId();

    /**
     * 显示关闭按钮和分割线
     */
    public final void showControls() {
        // Called when playback ends, when the reward is granted or restored, and after the delay
        // set in applyOverPage.
        dividerLine.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * 调度下一次轮询
     */
    public final void schedulePoll() {
        // Ends the self-rescheduling poll chain once the activity is going away, including when a
        // cancelled call reports failure after onDestroy.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Kept in a field so onDestroy can remove the pending poll.
        pollRunnable = this::requestImList;
        mainHandler.postDelayed(pollRunnable, imPollIntervalMs);
    }

    /**
     * 发起 IM 评论请求
     */
    public final void requestImList() {
        // Builds the request from the ad id and the current cursor; ImListCallback passes good
        // data to appendImList and then calls schedulePoll on success and failure alike.
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        Map<String, Object> params = new HashMap<>();
        params.put("adId", adDetail.adId);
        params.put("maxMsgId", lastMsgId);
        imListCall = apiClient.apiService.liveGetData(apiClient.createRequestBody(params));
        imListCall.enqueue(new ImListCallback(this));
    }

    /**
     * 发起落地页数据请求
     */
    public final void requestOverPage() {
        //显示加载弹窗
        if (loadingDialog == null) {
            // Created once and reused, so repeated retries from the error dialog show the same
            // loading dialog.
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        // The result arrives through ResultCallback; onSuccess casts it to OverPageResult.
        new VoiceApiRequest().fetchOverPageResult(adDetail.logId, new ResultCallback() {

            @Override
            public void onError(ApiException exception) {
                LiveVideoActivity.this.dismissLoading();
                ToastUtils.showToast(exception.msg, false);
                LiveVideoActivity activity = LiveVideoActivity.this;
                // A new dialog is built on every failure, so each retry that fails again shows a
                // fresh one.
                ErrorDialog loadErrorDialog = new ErrorDialog(activity);
                // Each text view is checked for null before use.
                if (loadErrorDialog.titleView != null) {
                    loadErrorDialog.titleView.setText("加载失败");
                }
                if (loadErrorDialog.messageView != null) {
                    loadErrorDialog.messageView.setText("直播间数据加载失败，请检查网络连接状态");
                }
                if (loadErrorDialog.exitView != null) {
                    loadErrorDialog.exitView.setText("退出");
                }
                // Exit dismisses the dialog and then leaves through ExitHelper.
                loadErrorDialog.exitListener = dialog -> {
                    loadErrorDialog.dismiss();
                    ExitHelper.StatsHelper.INSTANCE.exit();
                };
                if (loadErrorDialog.retryView != null) {
                    loadErrorDialog.retryView.setText("重新加载");
                }
                // Retry calls requestOverPage first, which shows the loading dialog again, then
                // dismisses this error dialog.
                loadErrorDialog.retryListener = dialog -> {
                    requestOverPage();
                    loadErrorDialog.dismiss();
                };
                loadErrorDialog.show();
            }

            @Override
            public void onSuccess(Object o) {
                OverPageResult overPageResult = (OverPageResult) o;
                LiveVideoActivity.this.dismissLoading();
                LiveVideoActivity.this.overPageResult = overPageResult;
                // The page data and poll interval are stored even when the activity is finishing;
                // only applyOverPage, which touches the player and views, is skipped then.
                imPollIntervalMs = overPageResult.getImPollMilliseconds();
                if (!LiveVideoActivity.this.isFinishing() && !LiveVideoActivity.this.isDestroyed()) {
                    applyOverPage(overPageResult);
                }
            }
        });
    }

    /**
     * 显示落地页信息
     */
    public void showOverPageInfo(OverPageResult result) {
        // Fills the header and send hint from the page data, then builds one tag view per entry.
        String sponsorLogo = result.getSponsorLogo();
        ImageView target = liveIcon;
        VoiceImageLoader.getImageLoader().loadImage(LiveVideoActivity.this, sponsorLogo, target);
        liveNameText.setText(result.getAdName());
        sendMsgHintText.setText(result.getChetTip());
        List<OverPageResult.AdTagDTO> adTags = result.getAdTags();
        // Tags are appended to tagLayout without clearing it first, so each call adds a full set;
        // inflate with attachToRoot false lets addView do the attaching.
        for (OverPageResult.AdTagDTO adTagDTO : adTags) {
            View inflatedLayout = getLayoutInflater().inflate(R.layout.xlx_voice_layout_live_video_tag, tagLayout, false);
            String icon = adTagDTO.getIcon();
            ImageView imageView = inflatedLayout.findViewById(R.id.xlx_voice_iv_tag_icon);
            VoiceImageLoader.getImageLoader().loadImage(LiveVideoActivity.this, icon, imageView);
            TextView textView = inflatedLayout.findViewById(R.id.xlx_voice_tv_tag);
            textView.setText(adTagDTO.getText());
            tagLayout.addView(inflatedLayout);
        }
    }

    //判断键盘状态
    private void updateKeyboardState(int keyboard) {
        // Any positive keyboard height counts as shown; when the keyboard goes away while the
        // emoji panel is visible the send bar stays up so the panel keeps its input row.
        keyboardShown = keyboard > 0;
        if (keyboardShown) {
            sendMessageLayout.setVisibility(View.VISIBLE);
        } else if (!emojiPanel.emojiPanelView.isShown()){
            sendMessageLayout.setVisibility(View.INVISIBLE);
        }
    }

    //视图
    public void bindViews() {
        // Must run after setContentView; every later setup step uses these references.
        playerTextureView = findViewById(R.id.xlx_voice_player_view);
        ratioFrame = findViewById(R.id.xlx_voice_ratio_frame);
        commentList = findViewById(R.id.xlx_voice_rv_comment);
        liveIcon = findViewById(R.id.xlx_voice_iv_live_icon);
        liveNameText = findViewById(R.id.xlx_voice_tv_live_name);
        watchCountText = findViewById(R.id.xlx_voice_tv_watch_count);
        rootLayout = findViewById(R.id.root_layout);
        commentLayout = findViewById(R.id.xlx_voice_layout_comment);
        commonWordsButton = findViewById(R.id.xlx_voice_tv_common_words);
        sendMessageLayout = findViewById(R.id.xlx_voice_layout_send_msg);
        messageInput = findViewById(R.id.xlx_voice_edt_send_msg);
        sendButton = findViewById(R.id.xlx_voice_tv_send);
        adInfoLayout = findViewById(R.id.xlx_voice_layout_ad_info);
        sendMsgHintText = findViewById(R.id.xlx_voice_tv_send_msg_hint);
        loveLayout = findViewById(R.id.xlx_voice_love_view);
        loveNumberText = findViewById(R.id.xlx_voice_tv_love_number);
        countDownText = findViewById(R.id.xlx_voice_tv_count_down);
        dividerLine = findViewById(R.id.xlx_voice_divider_line);
        closeButton = findViewById(R.id.xlx_voice_iv_close);
        tagLayout = findViewById(R.id.xlx_voice_layout_tag);
        bufferingView = findViewById(R.id.xlx_voice_layout_buffing);
        //进行loading加载动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(600);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        View bufferingIv = findViewById(R.id.xlx_voice_iv_buffering);
        bufferingIv.startAnimation(rotateAnimation);
        emojiContainer = findViewById(R.id.xlx_voice_layout_emoji_container);
        //点击表情按钮，显示发送栏和表情面板
        View sendEmoji = findViewById(R.id.xlx_voice_iv_send_emoji);
        // The external emoji button opens the send bar as well, because the panel is shown
        // together with it.
        sendEmoji.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View v) {
                sendMessageLayout.setVisibility(View.VISIBLE);
                emojiPanel.showPanel();
            }
        });
        //点击表情按钮，显示表情面板
        View emoji = findViewById(R.id.xlx_voice_iv_emoji);
        emoji.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View v) {
                emojiPanel.showPanel();
            }
        });
    }

    //发送评论
    public final void sendComment() {
        // Empty input is ignored; otherwise the text is tracked, sent and cleared.
        String comment = messageInput.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        EventTracker.track("live_published_click", Collections.singletonMap("content", comment));
        sendMessage(messageInput.getText().toString());
        // Clearing the text fires onTextChanged with empty input, which resets the send button to
        // its normal background.
        messageInput.setText("");
    }

    //初始化播放器
    public void initPlayer() {
        // Runs after bindViews because it uses the texture view, ratio frame, emoji container and
        // message input.
        videoPlayer = VideoPlayerFactory.newVideoPlayer(this);
        videoPlayer.setVideoTextureView(playerTextureView);
        videoPlayer.attachRatioFrameLayout(ratioFrame);
        videoPlayer.setAudioListener(new IVideoListener() {

            @Override
            public void onPlayBuffering() {
                // Only one delayed spinner is pending at a time; the 800 ms delay means a stall
                // that resolves sooner never shows the buffering view.
                if (bufferingRunnable != null) {
                    mainHandler.removeCallbacks(bufferingRunnable);
                }
                // 延迟显示缓冲视图
                bufferingRunnable = () -> {
                    bufferingView.setVisibility(View.VISIBLE);
                    bufferingRunnable = null;
                };
                mainHandler.postDelayed(bufferingRunnable, 800);
            }

            @Override
            public void playReady() {
                // 取消待执行的缓冲回调，隐藏缓冲视图
                if (bufferingRunnable != null) {
                    mainHandler.removeCallbacks(bufferingRunnable);
                    bufferingRunnable = null;
                }
                bufferingView.setVisibility(View.GONE);
            }

            @Override
            public void playEnd(int errorCode) {
                // The close button and divider are shown on any end of playback so the user can
                // always leave.
                showControls();
                // 取消待执行的缓冲回调，隐藏缓冲视图
                if (bufferingRunnable != null) {
                    mainHandler.removeCallbacks(bufferingRunnable);
                    bufferingRunnable = null;
                }
                bufferingView.setVisibility(View.GONE);
                //播放错误
                if (!retryEnabled
                        || errorCode == 2002
                        || errorCode == 2001
                        // 弹窗已显示或重试达到 3 次，弹窗
                        || (errorDialog != null && errorDialog.isShowing())
                        || retryCount >= 3){
                    showPlayErrorDialog(LiveVideoActivity.this);
                } else {
                    scheduleRetry();
                }
            }
        });
        bufferThrottle = new DebouncedHandler(200);
        //初始化表情面板
        emojiPanel = new EmojiPanel(this).attachTo(emojiContainer);
        emojiPanel.editText = messageInput;
        messageInput.setOnTouchListener(new EditTouchListener(emojiPanel));
        emojiPanel.scrollView = findViewById(R.id.xlx_voice_placeholder);
    }

    /**
     * 执行轮询，处理并取出队列中的评论
     */
    public void flushImComments() {
        // 距离上次页面刷新已超过 700ms 或 队列中有积压的评论
        if (pendingImQueue.size() > 3 || SystemClock.elapsedRealtime() - lastImFlushTime > 700L) {
            // At most one comment moves per pass unless more than 3 are waiting, which spreads a
            // burst out over time.
            LiveVideoDataInfo.ImListDTO poll = pendingImQueue.poll();
            if (poll != null){
                // 队列中积压不少于 3 条时整体刷新列表，不逐条插入
                boolean flush = pendingImQueue.size() < 3;
                commentAdapter.items.add(poll);
                if (flush) {
                    commentAdapter.notifyItemInserted(commentAdapter.items.size() - 1);
                } else {
                    commentAdapter.notifyDataSetChanged();
                }
                // Keeps the newest comment in view after every insert.
                commentList.scrollToPosition(commentAdapter.items.size() - 1);
            }
            // Updated even when the queue was empty, so the 700 ms window restarts on every pass
            // that meets the condition.
            lastImFlushTime = SystemClock.elapsedRealtime();
        }

        // 判断能否领取奖励
        if (!rewardGranted) {
            // Milliseconds are truncated to whole seconds, so 14999 ms counts as 14.
            long ms = videoPlayer.getCurrentPosition();
            updateCountdown(ms / 1000);
        }
    }

    /**
     * 评论接口成功回调
     */
    public void appendImList(LiveVideoDataInfo liveVideoDataInfo) {
        // Updates the viewer count on every successful response, even when it has no new comments.
        String watchHint = String.format("%d人观看", liveVideoDataInfo.getNumMap().getUserNum());
        watchCountText.setText(watchHint);

        List<LiveVideoDataInfo.ImListDTO> requestImList = liveVideoDataInfo.getImList();
        if (requestImList != null && !requestImList.isEmpty()) {
            // Index 0 becomes the new cursor; after reversal it is the last of the batch queued,
            // so batches are queued in the reverse of their received order.
            lastMsgId = requestImList.get(0).getMsgId();
            // Reverses the response list in place before it is queued.
            Collections.reverse(requestImList);
            pendingImQueue.addAll(requestImList);
        }
    }

    //评论适配器
    public class CommentAdapter extends BaseItemBinder {

        public CommentAdapter() {
            super(R.layout.xlx_voice_layout_live_video_comment);
        }

        @Override
        public void bindItem(BinderHolder holder, Object item) {
            // Type 1 shows the nickname in a coloured prefix with a full-width colon; any other
            // type shows it as a gradient tag followed by two spaces.
            LiveVideoDataInfo.ImListDTO comment = (LiveVideoDataInfo.ImListDTO) item;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (comment.getMsgType() == 1) {
                String nickname = comment.getNickname() + "：";
                SpannableString spannableString = new SpannableString(nickname);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#74CDCF"));
                spannableString.setSpan(foregroundColorSpan, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);
            } else {
                // The nickname is padded on both sides and the spans stop one short of the end, so
                // for "Ann" the string " Ann " (length 5) has spans over indices 0 to 3 and the
                // trailing space stays plain.
                String tag = String.format(" %s ", comment.getNickname());
                GradientTagSpan nicknameSpan = new GradientTagSpan(LiveVideoActivity.this, tag);
                SpannableString tagSpannable = new SpannableString(tag);
                tagSpannable.setSpan(nicknameSpan, 0, tag.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(LiveVideoActivity.this.getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_10));
                tagSpannable.setSpan(sizeSpan, 0, tag.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(tagSpannable);
                builder.append("  ");
            }
            builder.append(comment.getMsg());
            holder.setText(R.id.xlx_voice_tv_comment, builder);
        }
    }

    //直播间更新数据
    public void applyOverPage(OverPageResult result) {
        // Sets requestTime before playback starts so the countdown uses the new value, then starts
        // playback, fills the header, starts flushing and sends the first comment request.
        requestTime = result.getRequestTime();
        videoPlayer.setMediaUrl(result.getLiveStream());
        videoPlayer.play();
        this.showOverPageInfo(result);
        bufferThrottle.schedule(this::flushImComments);
        //轮询评论接口
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        Map<String, Object> params = new HashMap<>();
        params.put("adId", adDetail.adId);
        params.put("maxMsgId", lastMsgId);
        // Same request as requestImList with the current cursor; its callback then starts the
        // schedulePoll chain.
        imListCall = apiClient.apiService.liveGetData(apiClient.createRequestBody(params));
        imListCall.enqueue(new ImListCallback(this));
        //判断是否需要延迟展示关闭按钮
        if (result.getShowClose() != 1) {
            mainHandler.postDelayed(this::showControls, result.getCloseShowTime() * 1000L);
        }
        // Splits the emoji string on single spaces, so "a b c" gives three entries; two spaces in
        // a row produce an empty entry.
        emojiPanel.setEmojis(Arrays.asList(result.getEmojiList().split(" ")));
    }

    //发送评论
    public final void sendMessage(String message) {
        // Falls back to an empty nickname when no ad slot is set.
        AdSlot adSlot = SpeechVoiceManager.getVoiceManager().getAdSlot();
        // The post is not awaited and the text is not added to the list here; it appears only if a
        // later poll returns it, and failures just show a toast.
        ApiClient.Holder.INSTANCE.postComment(this.adDetail.adId, message, adSlot != null ? adSlot.getNickname() : "").enqueue(new EmptyCallback<Object>() {

            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
                ToastUtils.showToast(exception.msg);
            }
        });
        //关闭emoji并关闭发送栏
        emojiPanel.setPanelVisible(false);
        // Uses GONE here, whereas updateKeyboardState hides the bar with INVISIBLE.
        sendMessageLayout.setVisibility(View.GONE);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
        }
    }

    //更新领奖倒计时
    public void updateCountdown(long currentSecond) {
        // The check is strictly greater: with requestTime 15 the label reads "0s后领奖" at 15 s and
        // the check fires at 16 s; at 12 s with requestTime 30 it reads "18s后领奖".
        long clipTime = requestTime;
        if (currentSecond > clipTime) {
            ApiClient apiClient = ApiClient.Holder.INSTANCE;
            apiClient.apiService.liveSuccessCheck(apiClient.createRequestBody(Collections.singletonMap("logId", adDetail.logId))).enqueue(new LiveCheckCallback(this, adDetail));
            // Set right after the request is queued, whatever its outcome, so later flush passes
            // skip the countdown.
            rewardGranted = true;
            showControls();
            countDownText.setText("已获得奖励");
        } else {
            long countdown = clipTime - currentSecond;
            countDownText.setText(String.format("%ss后领奖", countdown));
        }
    }

    // 检查某个动画是否正在运行或已启动
    public boolean isAnimatorActive(Animator animator) {
        // isStarted also covers an animator still in its start delay.
        return animator != null && (animator.isRunning() || animator.isStarted());
    }

    // 设置爱心数量
    public void onLoveCountChanged(int count) {
        // 这里可以添加更新UI或者请求接口的逻辑
    }

    /**
     * If the slide set is still animating or the view is already fully opaque, only the hide timer
     * is restarted, extending how long the view stays up.
     */
    public void slideInView(View view, boolean isHealthPresoak) {
        // 如果动画已经在运行，或者图标已经可见，则直接调度隐藏
        if (isAnimatorActive(slideAnimatorSet) || view.getAlpha() == 1f) {
            scheduleHide(view, isHealthPresoak);
            return;
        }
        view.setAlpha(1f);
        slideAnimatorSet = new AnimatorSet();
        // true slides in from the left and false from the right: with width 200, true animates
        // translationX from -200 to 0 and false from 200 to 0.
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(view, "translationX", -view.getWidth() * (isHealthPresoak ? 1 : -1), 0f);
        moveAnim.setDuration(800L);
        slideAnimatorSet.playSequentially(moveAnim);
        slideAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleHide(view, isHealthPresoak);
            }
        });
        slideAnimatorSet.start();
    }

    /**
     * Slides the view in from the left over 800 ms, waits 3000 ms, then fades it out over 200 ms;
     * the set is returned already started so the caller can cancel it.
     */
    public AnimatorSet slideOutView(View view) {
        view.setAlpha(1f);
        AnimatorSet hideAnimatorSet = new AnimatorSet();
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(view, "translationX", -view.getWidth(), 0f);
        moveAnim.setDuration(800L);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alphaAnim.setDuration(200L);
        alphaAnim.setStartDelay(3000L);
        hideAnimatorSet.playSequentially(moveAnim, alphaAnim);
        hideAnimatorSet.start();
        return hideAnimatorSet;
    }

    /**
     * Only one hide is pending at a time; each call restarts the 3000 ms timer.
     */
    public final void scheduleHide(View hideView, boolean isHealthPresoak) {
        if (hideRunnable != null) {
            mainHandler.removeCallbacks(hideRunnable);
        }
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared first so a later scheduleHide or onDestroy does not remove an already
                // finished runnable.
                hideRunnable = null;
                // true only fades over 200 ms; false fades and slides right by the view width
                // together over 400 ms.
                if (isHealthPresoak) {
                    hideView.animate().alpha(0f).setDuration(200L).start();
                    return;
                }
                AnimatorSet animatorSet = new AnimatorSet();
                // 同时执行透明度和位移动画
                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(hideView, "alpha", 1f, 0f);
                ObjectAnimator translationAnimation = ObjectAnimator.ofFloat(hideView, "translationX", 0f, hideView.getWidth());
                animatorSet.setDuration(400L);
                animatorSet.playTogether(alphaAnimation, translationAnimation);
                animatorSet.start();
            }
        };
        mainHandler.postDelayed(hideRunnable, 3000L);
    }

    // 脉冲动画
    public void startPulse(View target, float scale) {
        // Pulses only when downloadAction is "1": scales from 1 to scale and back every 500 ms
        // each way, for example 1.1, repeating forever.
        if (adDetail != null && adDetail.downloadAction.equals("1")) {
            ScaleAnimation pulseAnim = new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulseAnim.setDuration(500L);
            pulseAnim.setRepeatMode(Animation.REVERSE);
            pulseAnim.setRepeatCount(-1);
            target.startAnimation(pulseAnim);
        }
    }

    /**
     * The count is raised before computing the delay, so successive retries wait 100, 200, 300 ms
     * and so on; an older pending retry is removed first.
     */
    public void scheduleRetry() {
        this.retryCount++;
        // 移除之前的重试
        if (retryRunnable != null) {
            mainHandler.removeCallbacks(retryRunnable);
        }
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                // Reloads the stream URL from the stored page data; autoPlay decides between
                // starting playback and only preparing.
                videoPlayer.setMediaUrl(LiveVideoActivity.this.overPageResult.getLiveStream());
                if (LiveVideoActivity.this.autoPlay) {
                    videoPlayer.play();
                } else {
                    videoPlayer.prepare();
                }
            }
        };
        mainHandler.postDelayed(retryRunnable, retryCount * 100L);
    }

    /**
     * Static with a weak reference so a pending request does not keep the activity alive; if the
     * activity has been collected, polling stops.
     */
    private static class ImListCallback implements Callback<HttpResponse<LiveVideoDataInfo>> {

        private WeakReference<LiveVideoActivity> weakReference;

        ImListCallback(LiveVideoActivity liveVideoActivity) {
            this.weakReference = new WeakReference<>(liveVideoActivity);
        }

        @Override
        public void onResponse(Call<HttpResponse<LiveVideoDataInfo>> call, Response<HttpResponse<LiveVideoDataInfo>> response) {
            LiveVideoActivity liveVideoActivity = weakReference.get();
            if (liveVideoActivity != null) {
                // Non-2xx, empty, non-200 or data-less responses are dropped, but polling still
                // continues.
                if (response.isSuccessful() && response.body() != null && response.body().code == 200 && response.body().data != null) {
                    liveVideoActivity.appendImList(response.body().data);
                }
                liveVideoActivity.schedulePoll();
            }
        }

        @Override
        public void onFailure(Call<HttpResponse<LiveVideoDataInfo>> call, Throwable throwable) {
            LiveVideoActivity liveVideoActivity = weakReference.get();
            if (liveVideoActivity != null) {
                liveVideoActivity.schedulePoll();
            }
        }

    }

    /**
     * Reuses the activity's dialog and resets its texts and listeners each time, so repeated
     * failures show one dialog.
     */
    public static void showPlayErrorDialog(LiveVideoActivity activity) {
        activity.errorDialog = activity.errorDialog != null ? activity.errorDialog : new ErrorDialog(activity);
        ErrorDialog errorDialog = activity.errorDialog;
        if (errorDialog.titleView != null) {
            errorDialog.titleView.setText("播放失败");
        }
        if (errorDialog.messageView != null) {
            errorDialog.messageView.setText("直播加载失败，请检查网络连接状态");
        }
        if (errorDialog.exitView != null) {
            errorDialog.exitView.setText("退出");
        }
        if (errorDialog.retryView != null) {
            errorDialog.retryView.setText("重试");
        }
        activity.errorDialog.exitListener = dialog -> {
            dialog.dismiss();
            EventTracker.track("live_quit_click");
            ExitHelper.StatsHelper.INSTANCE.exit();
        };
        activity.errorDialog.retryListener = dialog -> {
            dialog.dismiss();
            // Resetting to 0 before scheduleRetry makes the next attempt wait 100 ms and gives a
            // fresh three automatic retries.
            activity.retryCount = 0;
            activity.scheduleRetry();
        };
        errorDialog = activity.errorDialog;
        errorDialog.show();
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setRetryEnabled(LiveVideoActivity activity, boolean enabled) {
        return activity.retryEnabled = enabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView, and the screen is kept on
        // while watching.
        StatusBarUtils.setTranslucentStatus(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        adDetail = getIntent().getParcelableExtra("data");
        setContentView(getLayoutResId());
        // Order matters: bindListeners and initPlayer use the views bound here, and later paths
        // need the emoji panel created in initPlayer.
        bindViews();
        initPlayer();
        bindListeners();
        commentAdapter = new CommentAdapter();
        commentList.setAdapter(commentAdapter);
        overPageResult = getIntent().getParcelableExtra("EXTRA_OVER_PAGE");

        // Restoring the flag prevents a second success check after the activity is recreated and
        // shows the granted state at once.
        if (savedInstanceState != null) {
            rewardGranted = savedInstanceState.getBoolean("STATE_SUFFICE", false);
            if (rewardGranted) {
                showControls();
                countDownText.setText("已获得奖励");
            }
        }

        if (adDetail != null) {
            // Concatenation turns the numeric fields into strings for the report.
            String advertType = "" + adDetail.advertType;
            String taskType = "" + adDetail.taskType;
            AdShowReporter.reportAdShowSuccess(advertType, taskType, "ad_page");
        }

        Map<String, Object> map = new HashMap<>();
        map.put("type", "11");
        map.put("landing_type", 0);
        map.put("page_type", getPageType());
        EventTracker.track("landing_page_view", map);

        if (adDetail != null) {
            EventReporter.fetchLandingSuccess(adDetail.logId, new EmptyCallback());
        }

        // With page data from the intent no request is made and imPollIntervalMs keeps its
        // default.
        if (overPageResult != null) {
            applyOverPage(overPageResult);
        } else {
            requestOverPage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putBoolean("STATE_SUFFICE", rewardGranted);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreate always runs first, so the player exists here; onStop pauses it.
        videoPlayer.restart();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending poll and cancelling the live request together end polling;
        // schedulePoll's guard covers a callback that still arrives.
        if (pollRunnable != null) {
            mainHandler.removeCallbacks(pollRunnable);
            pollRunnable = null;
        }
        if (imListCall != null) {
            imListCall.cancel();
            imListCall = null;
        }
        if (retryRunnable != null) {
            mainHandler.removeCallbacks(retryRunnable);
        }

        // Releases the player after the handler work that could call it is cleared, then cancels
        // the throttled flush.
        videoPlayer.release();
        bufferThrottle.cancel();
        if (hideRunnable != null) {
            mainHandler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void onBackPressed() {
        // Without a call to super, back only closes an open emoji panel and send bar and otherwise
        // does nothing.
        boolean shown = emojiPanel.emojiPanelView.isShown();
        if (shown) {
            emojiPanel.setPanelVisible(false);
            sendMessageLayout.setVisibility(View.GONE);
        }
    }

    public void bindListeners() {
        sendMsgHintText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Showing the keyboard makes the height observer call updateKeyboardState, which
                // reveals the send bar.
                KeyboardUtils.showKeyboard(LiveVideoActivity.this, messageInput);
                EventTracker.track("live_comment_click");
            }
        });

        rootLayout.setOnClickListener(this::onRootClick);
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Switches the send button background between empty and non-empty input.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // 文字改变时更新发送按钮的背景
                if (TextUtils.isEmpty(charSequence)) {
                    sendButton.setBackgroundResource(R.drawable.xlx_voice_live_video_send_normal_bg);
                } else {
                    sendButton.setBackgroundResource(R.drawable.xlx_voice_live_video_send_bg);
                }
            }
        });
        sendButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                sendComment();
            }
        });
        commonWordsButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("live_phrases_click");
                // Without page data the tap fetches it instead of opening the dialog, so the user
                // must tap again afterwards.
                if (overPageResult != null) {
                    CommonWordsDialog commonWordsDialog = new CommonWordsDialog(LiveVideoActivity.this);
                    commonWordsDialog.wordSelectListener = word -> sendMessage(word);
                    List<String> words = overPageResult.getCommonWords();
                    CommonWordsDialog.CommonWordsAdapter wordsAdapter = commonWordsDialog.commonWordsAdapter;
                    // A null list clears the dialog's items; otherwise the page's list replaces
                    // them, and picking a word sends it at once.
                    if (words == null) {
                        wordsAdapter.items.clear();
                    } else {
                        wordsAdapter.items = words;
                    }
                    wordsAdapter.notifyDataSetChanged();
                    commonWordsDialog.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
                } else {
                    requestOverPage();
                }
            }
        });
        // Feeds keyboard height changes into updateKeyboardState.
        KeyboardUtils.observeKeyboardHeight(this, this::updateKeyboardState);
        closeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("live_quit_click");
                ExitHelper instance = ExitHelper.StatsHelper.INSTANCE;
                instance.exit();
            }
        });
        messageInput.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Returning false for other actions leaves them to default handling.
            if (i != EditorInfo.IME_ACTION_SEND) {
                return false;
            }
            sendComment();
            return true;
        });
    }

    /**
     * Taps on the root are handled in priority order: hide the keyboard, else close the emoji
     * panel, else add a heart.
     */
    private void onRootClick(View v) {
        if (keyboardShown) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
            }
        } else if (emojiPanel.emojiPanelView.isShown()) {
            emojiPanel.setPanelVisible(false);
            sendMessageLayout.setVisibility(View.GONE);
        } else if (loveLayout != null) {
            loveLayout.addLove();
            // Pre-increment passes the new total, so the first heart reports 1; the hook is called
            // only when the count text view exists.
            int count = ++loveClickCount;
            if (loveNumberText != null) {
                onLoveCountChanged(count);
            }
        }
    }
}
