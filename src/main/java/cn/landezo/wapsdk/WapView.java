/*
 * Runs the reading-task screen, where each task loaded through loadParams gets its own WapWebView
 * and ReadState, holding the seconds left (historyIndex) and the pages read (position) out of
 * backCount. Windows a page opens share that same ReadState object. select makes a view current:
 * it cancels the old countdown's pending messages, starts a ViewCountdown from the seconds left,
 * and refreshes the tip, the activity's bar and the title. When both time and pages are done,
 * updateReadState posts the completion, and its ResponseCallback settles the outcome. The
 * countdown handler is cleared on pause, on destroy and before every replacement.
 */
package cn.landezo.wapsdk;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.landezo.countdown.Countdown;
import cn.landezo.countdown.Countdownable;
import cn.landezo.countdown.ResponseCallback;
import cn.landezo.countdown.ViewBinder;
import cn.landezo.countdown.ViewCountdown;
import cn.landezo.crash.CrashGuard;
import cn.landezo.download.DownloadDialog;
import cn.landezo.http.HttpPostRequest;
import cn.landezo.net.RequestCallback;
import cn.landezo.permission.PermissionFragment;
import cn.landezo.util.WapUtils;
import cn.landezo.webview.WapWebView;
import cn.landezo.wapsdk.bean.BeanDefault;
import cn.landezo.wapsdk.bean.BeanParams;
import cn.landezo.wapsdk.bean.BeanTipOff;
import cn.landezo.wapsdk.bean.TaskState;
import cn.landezo.wapsdk.listener.WapStatusListener;
import cn.landezo.wapsdk.network.base.utils.NetUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The task page: a stack of WapWebViews in groups (a task's page and the windows it opens share
 * one ReadState), the reading countdown with its tip, and the report and download dialogs.
 * A task is read when its time has run down (the countdown ticks while the reader touches the
 * page) and its pieces, the pages opened after the first, are read; the server then confirms it.
 */
public class WapView extends FrameLayout {
    public final Context context;
    public final WapStatusListener statusListener;
    /**
     * Stack of open views in the order they were added; removing one selects the last view that
     * remains.
     */
    public final List<WapWebView> webViews = new ArrayList<>();
    public final FrameLayout webContainer;
    public final TextView tipsView;
    public final Map<String, TaskState> taskStates = new HashMap<>();
    /**
     * Replaced on every select; this class casts it to Countdown to reach its handler and resume.
     */
    public Countdownable timer;
    public WapWebView currentWebView;
    /** 1 records each task's result in taskStates instead of answering the host. */
    public int mode;
    /**
     * Set only when downloadFile must ask for storage permission first; keeps the URL and name
     * until then.
     */
    public String pendingDownloadUrl;
    public String pendingDownloadFileName;
    /**
     * Incremented on every createWebView, including for windows a page opens, and its new value
     * becomes that view's group id.
     */
    private int groupCount;

    /**
     * Lays out the web container filling the view with the tip pinned bottom-centre, then installs
     * CrashGuard with a handler for this view before the first task loads.
     */
    public WapView(Context context, BeanParams params, WapStatusListener statusListener) {
        super(context);
        this.context = context;
        this.statusListener = statusListener;
        webContainer = new FrameLayout(context);
        addView(webContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipsView = new TextView(context);
        // 0xCC000000 is black at about 80% opacity.
        tipsView.setBackgroundColor(0xCC000000);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setPadding(24, 12, 24, 12);
        addView(tipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        CrashGuard.install(new WapViewHandler(this));
        loadParams(params);
    }

    /** Opens a task in a new group. */
    public void loadParams(BeanParams params) {
        WebView webView = createWebView(context, params);
        // Cookies are cleared before loadUrl so the first request goes out without the site's old
        // cookies.
        if (params.isVisitClear()) {
            WapUtils.clearCookies(params.getWebUrl());
        }
        webView.loadUrl(params.getWebUrl());
    }

    public WebView createWebView(Context context, BeanParams params) {
        boolean received = params.isHasReceived();
        WapWebView webView = new WapWebView(context);
        webView.setBeanParams(params);
        // A task already received starts with no seconds left and every piece counted, as if read;
        // otherwise time 30 and piece 2 give 30 seconds and 0 of 2 pieces.
        webView.setReadState(new WapWebView.ReadState(String.valueOf(++groupCount), received ? 0 : params.getTime(),
                params.getTime(), received ? params.getPiece() : 0, params.getPiece(), received,
                params.getCloseBtnStrategy(), "default"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(params.isEnableJs());
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE fetches every resource from the network when the task turns caching off.
        settings.setCacheMode(params.isUseCache() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        // Both switches are needed for page-opened windows to reach ChromeClient.onCreateWindow.
        settings.setSupportMultipleWindows(params.isNeedMultiWindow());
        settings.setJavaScriptCanOpenWindowsAutomatically(params.isNeedMultiWindow());
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler(this));
        // Adding also selects the view, so the new page becomes current at once.
        addWebView(webView);
        return webView;
    }

    private void addWebView(WapWebView webView) {
        // The id is the list size at insertion, so it can repeat an id already used once views
        // have been removed.
        webView.setWebViewId(webViews.size());
        webViews.add(webView);
        webContainer.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        select(webView);
    }

    public void removeWebView(WapWebView webView, boolean destroy) {
        // destroy is a choice so a caller can detach a view it still needs; when views remain, the
        // top one becomes current again.
        webViews.remove(webView);
        webContainer.removeView(webView);
        if (destroy) {
            webView.destroy();
        }
        if (!webViews.isEmpty()) {
            select(webViews.get(webViews.size() - 1));
        }
    }

    /** Shows webView's page: its countdown, tip, close button and title. */
    private void select(WapWebView webView) {
        currentWebView = webView;
        WapWebView.ReadState readState = webView.getReadState();
        // The outgoing timer's pending ticks are dropped before it is replaced, so only one
        // countdown runs.
        if (timer != null) {
            ((Countdown) timer).handler.removeCallbacksAndMessages(null);
        }
        timer = new ViewCountdown(this, readState.historyIndex);
        updateTipText(readState);
        if (context instanceof WapActivity) {
            ((WapActivity) context).applyReadState(readState);
        }
        // A page with no title yet falls back to the task's configured title, and nothing is sent
        // when both are empty.
        String title = TextUtils.isEmpty(webView.getTitle()) ? webView.getBeanParams().getTitleText() : webView.getTitle();
        if (statusListener != null && !TextUtils.isEmpty(title)) {
            statusListener.onTitleChanged(title);
        }
    }

    public void updateTipText(WapWebView.ReadState readState) {
        // Time left comes before pages left; with no seconds left, position 1 and backCount 3 the
        // tip asks for 2 more articles, and with both done it is hidden.
        if (readState.historyIndex > 0) {
            tipsView.setText("再阅读" + readState.historyIndex + "秒完成任务");
        } else if (readState.position < readState.backCount) {
            tipsView.setText("再浏览" + (readState.backCount - readState.position) + "篇文章完成任务");
        } else {
            tipsView.setVisibility(GONE);
            return;
        }
        tipsView.setVisibility(VISIBLE);
    }

    /** The group's task is read: asks the server to confirm it. */
    public static void updateReadState(WapView view, String groupId, boolean autoAdvance) {
        // Only the first view of the group is used, since the views of one group share the same
        // ReadState and the same params.
        for (WapWebView webView : view.webViews) {
            WapWebView.ReadState readState = webView.getReadState();
            if (readState.groupId.equals(groupId)) {
                view.updateTipText(readState);
                String taskId = webView.getBeanParams().getDistributionId();
                WapManager manager = WapManager.getInstance();
                HttpPostRequest request = new HttpPostRequest(NetUtils.getUrl(2));
                request.headers.put("token", manager.token);
                request.params.put("appId", manager.getAppId());
                request.params.put("userId", manager.userId);
                request.params.put("distributionId", taskId);
                request.needSign = true;
                // ResponseCallback gets the group's state, autoAdvance and the task id to settle
                // the outcome.
                request.execute(new ResponseCallback(view, readState, autoAdvance, taskId));
                return;
            }
        }
    }

    /** Answers the page that asked to open a widget. */
    public void sendOpenResult(String widgetId, boolean success, int hand) {
        if (currentWebView != null) {
            // The leading check makes pages without wapsdkOpenResult ignore the call; the widget
            // id goes in as a quoted string, and success and hand as literals.
            currentWebView.evaluateJavascript("window.wapsdkOpenResult && wapsdkOpenResult('" + widgetId + "',"
                    + success + "," + hand + ")", null);
        }
    }

    public void showReportDialog() {
        // Without a current page there is no task or URL to report.
        if (currentWebView == null) {
            return;
        }
        final String[] types = {"虚假信息", "色情低俗", "违法违规", "诱导点击", "其他"};
        new AlertDialog.Builder(context).setTitle("举报").setItems(types, (dialog, which) -> {
            // The chosen label itself is sent as the report type, along with the task id and the
            // current URL.
            BeanTipOff tipOff = new BeanTipOff(currentWebView.getBeanParams().getDistributionId(), types[which],
                    currentWebView.getUrl(), "", "");
            HttpPostRequest request = new HttpPostRequest(NetUtils.getUrl(3));
            request.headers.put("token", WapManager.getInstance().token);
            request.params.put("tipOff", new Gson().toJson(tipOff));
            request.execute(new RequestCallback() {
                @Override
                public void onSuccess(String json) {
                    // The server's message is shown whatever its code.
                    Toast.makeText(context, new Gson().fromJson(json, BeanDefault.class).getMsg(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int errorCode) {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        }).show();
    }

    /** Downloads url as name into Downloads, once storage may be written. */
    public static void downloadFile(WapView view, String url, String name) {
        Context context = view.context;
        // Below API 29, saving to public Downloads needs WRITE_EXTERNAL_STORAGE. When it is
        // missing, the download is kept in the pending fields, and a view-less PermissionFragment
        // with ViewBinder as callback asks for it; commitNow attaches the fragment before
        // requestPermissions is called.
        if (Build.VERSION.SDK_INT < 29 && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            view.pendingDownloadUrl = url;
            view.pendingDownloadFileName = name;
            PermissionFragment fragment = new PermissionFragment();
            fragment.callback = new ViewBinder(view);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "wapsdk_permission").commitNow();
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        // The notification stays after completion so the user can open the file.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(context, "开始下载 " + name, Toast.LENGTH_SHORT).show();
    }

    public boolean onBackPressed() {
        if (currentWebView == null) {
            return false;
        }
        // Back first walks the current page's history, then closes extra windows, and returns
        // false on the last page so the host can handle it.
        if (currentWebView.canGoBack()) {
            currentWebView.goBack();
            return true;
        }
        if (webViews.size() > 1) {
            removeWebView(currentWebView, true);
            return true;
        }
        return false;
    }

    /**
     * Every touch resumes the countdown before the event is dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ((Countdown) timer).resume();
        return super.dispatchTouchEvent(ev);
    }

    public void onResume() {
        ((Countdown) timer).resume();
        if (currentWebView != null) {
            currentWebView.onResume();
        }
    }

    /**
     * Drops the timer's pending ticks and clears its requested flag before the page is paused.
     */
    public void onPause() {
        ((Countdown) timer).handler.removeCallbacksAndMessages(null);
        ((Countdown) timer).requested = false;
        if (currentWebView != null) {
            currentWebView.onPause();
        }
    }

    /** Closing before a task is confirmed answers 610. */
    public void onDestroy() {
        ((Countdown) timer).handler.removeCallbacksAndMessages(null);
        CrashGuard.uninstall();
        // A task view whose ReadState hasn't reached showBarOnLoad counts as unfinished; any such
        // view makes the host get 610 once, after all the views are destroyed.
        boolean unfinished = false;
        for (WapWebView webView : webViews) {
            unfinished |= webView.getBeanParams().isTask() && !webView.getReadState().showBarOnLoad;
            webView.destroy();
        }
        if (unfinished) {
            WapManager.getInstance().dispatchResult(610);
        }
    }

    /** Counts the pages read, injects the plan's script and keeps the page inside the lists. */
    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WapManager manager = WapManager.getInstance();
            // A blacklisted fragment anywhere in the URL blocks the load, and the illegalJump page
            // is shown instead when one is set.
            for (String black : manager.getBlackList()) {
                if (url.contains(black)) {
                    if (!TextUtils.isEmpty(manager.illegalJump)) {
                        view.loadUrl(manager.illegalJump);
                    }
                    return true;
                }
            }
            // http and https links load inside the page; other schemes are never loaded here.
            if (url.startsWith("http")) {
                return false;
            }
            // A non-web scheme leaves the app only through a whitelisted prefix, as a view intent
            // whose failure is ignored; each matching prefix starts it once.
            for (String white : manager.getWhiteList()) {
                if (url.startsWith(white)) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception ignored) {
                    }
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WapWebView webView = (WapWebView) view;
            // The task's script runs after every page finishes, including later pages of the same
            // task.
            String js = webView.getBeanParams().getJs();
            if (!TextUtils.isEmpty(js)) {
                view.evaluateJavascript(js, null);
            }
            WapWebView.ReadState readState = webView.getReadState();
            // A page counts only when adding its URL to visitedUrls succeeds, it isn't the group's
            // first page, and pieces remain. With backCount 2 and pages A, B, C: A adds nothing, B
            // makes 1 and C makes 2.
            if (readState.visitedUrls.add(url) && readState.visitedUrls.size() > 1 && readState.position < readState.backCount) {
                readState.position++;
                if (readState.position == readState.backCount && readState.historyIndex == 0) {
                    // When the time is already up, the last piece confirms the task without
                    // auto-advance; otherwise only the current page's tip is refreshed.
                    updateReadState(WapView.this, readState.groupId, false);
                } else if (webView == currentWebView) {
                    updateTipText(readState);
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops loading any page whose certificate fails.
            handler.cancel();
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles of windows that aren't current are ignored.
            if (view == currentWebView && statusListener != null) {
                statusListener.onTitleChanged(title);
            }
        }

        /** A window the page opens joins its group. */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The child is built from the parent's params and then given the parent's ReadState
            // object, so time and pieces in the window count toward the same task. createWebView
            // already selected it, and select runs again to show the shared state.
            WapWebView parent = (WapWebView) view;
            WapWebView child = (WapWebView) createWebView(context, parent.getBeanParams());
            child.setReadState(parent.getReadState());
            select(child);
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(child);
            resultMsg.sendToTarget();
            return true;
        }
    }

    /** Asks before a download starts (DownloadDialog). */
    public static class DownloadHandler implements DownloadListener {
        public final WapView wapView;

        public DownloadHandler(WapView wapView) {
            this.wapView = wapView;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // The dialog reads these keys; the size is stored under "content_length", unlike the
            // camel-case keys.
            Bundle args = new Bundle();
            args.putString("url", url);
            args.putString("contentDisposition", contentDisposition);
            args.putString("mimeType", mimeType);
            args.putLong("content_length", contentLength);
            DownloadDialog dialog = new DownloadDialog();
            dialog.setArguments(args);
            dialog.listener = new WapViewDownloadListener(this);
            // The context has to be a FragmentActivity, as it must for downloadFile's permission
            // request.
            dialog.show(((FragmentActivity) wapView.context).getSupportFragmentManager(), "wapsdk_download");
        }

        /**
         * Holds the DownloadHandler so the dialog's callbacks can reach its wapView.
         */
        public static class WapViewDownloadListener implements DownloadDialog.DownloadDialogListener {
            public final DownloadHandler listenerHolder;

            public WapViewDownloadListener(DownloadHandler listenerHolder) {
                this.listenerHolder = listenerHolder;
            }
        }
    }
}
