/*
 * Runs a single shared SDK session. initSDK resets the session and posts an init request; a good
 * reply stores a token, URL allow and block lists and feature flags. openWidget checks that state
 * and either shows a centred spinner or uses a WapView, then calls requestPlan. requestPlan sends
 * the token, app id, widget id and user id, and turns the reply into BeanParams that open an
 * external browser, WapActivity or the WapView. Failures pass through reportError and
 * handleFailure, which open a default page or report a numeric code to the reward listener. A
 * widget opened while init is retryable is parked in pendingTask and runs after the next
 * successful init.
 */
package cn.landezo.wapsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import cn.landezo.net.RequestCallback;
import cn.landezo.countdown.WapManagerCallback;
import cn.landezo.http.BaseRequest;
import cn.landezo.http.HttpPostRequest;
import cn.landezo.report.CrashReporter;
import cn.landezo.util.WapUtils;
import cn.landezo.wapsdk.bean.BeanInit;
import cn.landezo.wapsdk.bean.BeanParams;
import cn.landezo.wapsdk.bean.BeanPlan;
import cn.landezo.wapsdk.listener.WapInitListener;
import cn.landezo.wapsdk.listener.WapRewardListener;
import cn.landezo.wapsdk.listener.WapStatusListener;
import cn.landezo.wapsdk.network.base.utils.NetUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class WapManager {
    /**
     * initialized means an init reply has arrived, not that it succeeded. initPending marks a
     * failed init that the next token-less openWidget retries. requestInFlight blocks overlapping
     * plan requests until it is cleared 500 ms after a reply.
     */
    public boolean initPending = false, requestInFlight = false, initialized;
    public Context appContext;
    /**
     * Main-looper handler, so clearRequestFlag always runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by openWidget when it retries init; a successful init reply runs it and then clears
     * it.
     */
    public Runnable pendingTask;
    public WapRewardListener rewardListener;
    public WapInitListener initListener;
    public String userId, appId, deviceId, token;
    /**
     * Counts qualifying network failures; once it is at least 1, the next qualifying failure opens
     * the default page instead of reporting an error.
     */
    public int failureCount = 0;
    public List<String> blackList = new ArrayList<>();
    public List<String> whiteList = new ArrayList<>();
    public String illegalJump = "";
    public boolean reportBtnEnabled = false, sslStrict = false;

    public static WapManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization makes that happen once.
     */
    public static final class InstanceHolder {
        public static WapManager instance = new WapManager();
    }

    /**
     * Clears the token and retry state before each init, so a previous session's token is not
     * reused. Keeps the application context rather than the caller's Activity. Until the init
     * reply arrives, openWidget reports 605.
     */
    public void initSDK(Context context, String appid, WapInitListener initListener) {
        initialized = false;
        token = null;
        initPending = false;
        pendingTask = null;
        this.initListener = initListener;
        this.appContext = context.getApplicationContext();
        this.deviceId = WapUtils.getImei(appContext);
        this.appId = appid;
        requestInit();
    }

    /**
     * Prefers the id passed to initSDK, otherwise reads the wapsdk_appId manifest meta-data. Any
     * failure inside the try, including a null appContext before initSDK, yields an empty string.
     */
    public String getAppId() {
        if (!TextUtils.isEmpty(appId)) return appId;
        Context context = appContext;
        String result = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                result = applicationInfo.metaData.getString("wapsdk_appId");
            }
        } catch (Exception ignored) {}
        return result;
    }

    public void setUserAndListener(Context context, String userId, WapRewardListener rewardListener) {
        this.rewardListener = rewardListener;
        this.userId = TextUtils.isEmpty(userId) ? WapUtils.getUserId(context) : userId;
    }

    public final void requestInit() {
        String param;
        try {
            // If building or encoding the query params throws, the exception is reported and an
            // empty info value is still sent, so init goes ahead.
            param = WapUtils.buildQueryParams(appContext);
            param = Base64.encodeToString(param.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            CrashReporter.report(appContext, e);
            param = "";
        }
        String initUrl = NetUtils.getUrl(1);
        BaseRequest request = new HttpPostRequest(initUrl);
        request.params.put("info", param);
        request.execute(new RequestCallback() {
            @Override
            public void onFailure(int errorCode) {
                // Marks init as finished even on failure, so openWidget stops reporting 605 and
                // takes a token-less branch instead.
                initialized = true;
                // No connectivity, or code 702, makes the init retryable by the next openWidget;
                // other failures are not retried.
                if (!WapUtils.isNetworkConnected(appContext) || errorCode == 702) {
                    initPending = true;
                    if (initListener != null) {
                        initListener.onError("SDK初始化失败: 请检查网络");
                    }
                } else if (initListener != null) {
                    initListener.onError("SDK初始化失败: 网络请求出错");
                }
            }

            @Override
            public void onSuccess(String json) {
                initialized = true;
                BeanInit bean = null;
                try {
                    bean = new Gson().fromJson(json, BeanInit.class);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                // A reply that does not parse reports an error and leaves token null.
                if (bean == null) {
                    if (initListener != null) {
                        initListener.onError("网络错误");
                    }
                    return;
                }

                if (bean.getCode() == 200) {
                    token = bean.getToken();
                    reportBtnEnabled = bean.getReportBtn() == 1;
                    sslStrict = bean.getSslStrict() == 1;
                    illegalJump = bean.getIllegalJump();
                    // The lists are cleared and refilled in place, so references returned by
                    // getBlackList and getWhiteList stay current.
                    whiteList.clear();
                    whiteList.addAll(bean.getWhiteList());
                    blackList.clear();
                    blackList.addAll(bean.getBlackList());
                    if (initListener != null) {
                        initListener.onSuccess();
                    }
                    // The parked openWidget runs after onSuccess, so the listener sees init
                    // complete first; by then the token is set, so the call takes the plan branch.
                    if (pendingTask != null) {
                        pendingTask.run();
                        pendingTask = null;
                    }
                } else if (initListener != null) {
                    initListener.onError(bean.getMsg());
                }
            }
        });
    }

    /**
     * Only failures with the network up and a code other than 702 count. The first such failure
     * increments failureCount and reports 603. Later ones that are not handIn post an error report
     * for dataUrl and open a fixed default page, without calling the listener. Example: two 500
     * failures give a 603 error and then the default page.
     */
    public final void handleFailure(int errorCode, Context activity, boolean handIn, String dataUrl, WapView wapView, int requestMode) {
        if (WapUtils.isNetworkConnected(activity) && errorCode != 702) {
            // After a repeated failure, report it and open the default page instead
            if (failureCount >= 1 && !handIn) {
                String errorReportUrl = NetUtils.getErrorReportUrl() + Uri.encode(dataUrl);
                new HttpPostRequest(errorReportUrl).execute(new WapManagerCallback(this));

                BeanParams params = new BeanParams();
                params.setEnableJs(false);
                params.setHasReceived(false);
                params.setUseCache(true);
                params.setDistributionId("-1");
                params.setPiece(0);
                params.setTime(60);
                params.setWebUrl(NetUtils.getWebUrl());
                params.setNeedMultiWindow(false);
                params.setVisitClear(false);
                params.setJs("");
                params.setCloseBtnStrategy(1);
                params.setTitleText("default");
                // Mode 1 opens the default page in WapActivity; mode 2 loads it into the WapView;
                // mode 2 with no view does nothing.
                if (requestMode == 1) {
                    WapActivity.start(activity, params);
                    return;
                }
                if (requestMode == 2 && wapView != null) {
                    wapView.loadParams(params);
                }
                return;
            }
            failureCount++;
        }
        // Offline, code 702, handIn and first failures all end here: the listener gets 603 and the
        // view's status listener gets loadDataError.
        dispatchResult(603);
        notifyLoadError(wapView);
    }

    /**
     * For abnormal requests it tells the WapView the open failed; for normal ones it removes the
     * spinner. abnormal also stops handleFailure from using the default page.
     */
    public final void reportError(int code, Context activity, String trieId, boolean abnormal, int hand, String error, WapView wapView, int requestMode) {
        if (abnormal) {
            if (wapView != null) {
                wapView.sendOpenResult(trieId, false, hand);
            }
        } else {
            WapUtils.removeProgressBar();
        }
        handleFailure(code, activity, abnormal, error, wapView, requestMode);
    }

    /**
     * Maps 200 to onSuccess and 603, 604, 605 and 610 to onError with a fixed message; any other
     * code is dropped without a callback.
     */
    public void dispatchResult(int code) {
        if (rewardListener != null) {
            String errorMsg = null;
            if (!TextUtils.isEmpty(errorMsg)) {
                rewardListener.onError(code, errorMsg);
            } else if (code == 200) {
                rewardListener.onSuccess();
            } else {
                int errorCode;
                switch (code) {
                    case 603:
                        errorCode = 603;
                        errorMsg = "网络错误";
                        break;
                    case 604:
                        errorCode = 604;
                        errorMsg = "控件id不能为空";
                        break;
                    case 605:
                        errorCode = 605;
                        errorMsg = "SDK未初始化完成";
                        break;
                    case 610:
                        errorCode = 610;
                        errorMsg = "任务未完成";
                        break;
                    default:
                        return;
                }
                rewardListener.onError(errorCode, errorMsg);
            }
        }
    }

    /**
     * Signed POST that carries the init token as a header. If a request is already in flight, the
     * call is dropped with no callback, and the flag clears 500 ms after each reply, so repeated
     * taps inside that window are ignored.
     */
    public void requestPlan(final Context activity, final String trieId, final boolean abnormal, final int handIn, final WapView wapView, final int requestMode) {
        String planUrl = NetUtils.getUrl(4);
        BaseRequest request = new HttpPostRequest(planUrl);
        request.headers.put("token", token);
        request.params.put("appId", getAppId());
        request.params.put("widgetId", trieId);
        request.params.put("userId", userId);
        request.needSign = true;
        if (!requestInFlight) {
            requestInFlight = true;
            request.execute(new RequestCallback() {
                @Override
                public void onFailure(int errorCode) {
                    reportError(errorCode, activity, trieId, abnormal, handIn, "网络错误", wapView, requestMode);
                    // The flag is cleared on failure too, so one failed request does not block
                    // every later one.
                    handler.postDelayed(clearRequestFlag, 500L);
                }

                @Override
                public void onSuccess(String json) {
                    BeanPlan bean = null;
                    try {
                        bean = new Gson().fromJson(json, BeanPlan.class);
                    } catch (Exception ignored) {}
                    // A parse failure, or a 200 reply with no target URL, reports 701; a non-200
                    // reply passes on its own code and message.
                    if (bean == null) {
                        reportError(701, activity, trieId, abnormal, handIn, "解析json出错", wapView, requestMode);
                    } else if (bean.getCode() == 200) {
                        WapUtils.removeProgressBar();
                        BeanPlan.DataBean data = bean.getData();
                        if (data != null && !TextUtils.isEmpty(data.getTargetUrl())) {
                            if (abnormal && wapView != null) {
                                wapView.sendOpenResult(trieId, true, handIn);
                            }

                            // Try the preferred browsers first; fall back to the built-in page
                            List<String> browsers = data.getBrowsers();
                            if (browsers != null && browsers.size() > 0) {
                                for (String browser : browsers) {
                                    // openApp returns true when a browser accepted the URL. The
                                    // first browser that succeeds ends the request and skips the
                                    // in-app page.
                                    if (WapUtils.openApp(activity, browser, data.getTargetUrl())) {
                                        handler.postDelayed(clearRequestFlag, 500L);
                                        return;
                                    }
                                }
                            }
                            // Copies the server fields into BeanParams; each integer flag counts
                            // as true only when it is exactly 1.
                            BeanParams params = new BeanParams();
                            params.setTime(data.getReadTime());
                            params.setPiece(data.getReadNum());
                            params.setVisitClear(data.getVisitClean() == 1);
                            params.setUseCache(data.getCache() == 1);
                            params.setJs(data.getScript());
                            params.setEnableJs(data.getJsBridge() == 1);
                            params.setNeedMultiWindow(data.getMoreWindow() == 1);
                            params.setDistributionId(String.valueOf(data.getHandOutId()));
                            params.setWebUrl(data.getTargetUrl());
                            params.setHasReceived(data.getFlag() == 1);
                            params.setCloseBtnStrategy(data.getCloseBtnState());
                            params.setTitleText(data.getTitleText());
                            // Abnormal requests build a new WebView in the given WapView and load
                            // the URL directly, clearing its cookies first when visitClear is set.
                            // Otherwise mode 1 starts WapActivity and mode 2 loads the params into
                            // the WapView.
                            if (abnormal) {
                                if (wapView != null) {
                                    WebView webView = wapView.createWebView(wapView.getContext(), params);
                                    if (params.isVisitClear()) {
                                        WapUtils.clearCookies(params.getWebUrl());
                                    }
                                    webView.loadUrl(params.getWebUrl());
                                }
                            } else if (requestMode == 1) {
                                WapActivity.start(activity, params);
                            } else if (requestMode == 2 && wapView != null) {
                                wapView.loadParams(params);
                            }
                        } else {
                            reportError(701, activity, trieId, abnormal, handIn, "没有拿到投放链接", wapView, requestMode);
                        }
                    } else {
                        reportError(bean.getCode(), activity, trieId, abnormal, handIn, bean.getMsg(), wapView, requestMode);
                    }
                    handler.postDelayed(clearRequestFlag, 500L);
                }
            });
        }
    }

    /**
     * One shared Runnable, so every reply posts the same object to reset the in-flight flag.
     */
    public final Runnable clearRequestFlag = new Runnable() {
        @Override
        public void run() {
            requestInFlight = false;
        }
    };

    public void openWebView(Context activity, String trieId, WapRewardListener rewardListener) {
        openWebView(activity, WapUtils.getUserId(activity), trieId, rewardListener);
    }

    /**
     * Always mode 1 with no WapView, so the page opens full screen in WapActivity; an empty userId
     * falls back to WapUtils.getUserId.
     */
    public void openWebView(Context activity, String userId, String trieId, WapRewardListener rewardListener) {
        this.rewardListener = rewardListener;
        this.userId = TextUtils.isEmpty(userId) ? WapUtils.getUserId(activity) : userId;
        openWidget(activity, trieId, null, 1);
    }

    /**
     * Checks run in this order: an empty widget id gives 604; no init reply yet gives 605; a token
     * starts the plan request; a retryable init parks this call and re-inits; anything else is
     * handled as a 701 network failure. Modes other than 1 and 2, and mode 2 without a view,
     * return silently.
     */
    public void openWidget(Context context, String widgetId, WapView wapView, int requestMode) {
        if (TextUtils.isEmpty(widgetId)) {
            dispatchResult(604);
        } else if (!initialized) {
            dispatchResult(605);
            notifyLoadError(wapView);
        } else if (!TextUtils.isEmpty(token)) {
            WapView targetView = null;
            int mode = requestMode;
            if (requestMode == 1) {
                // The spinner is one static view. It is created only when none exists, and added
                // to the window only when the context is an Activity.
                if (WapUtils.progressBar == null) {
                    WapUtils.progressBar = new ProgressBar(context);
                    WapUtils.progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.wapsdk_progressbar));
                    if (context instanceof Activity) {
                        FrameLayout rootFrameLayout = (FrameLayout) ((Activity) context).getWindow().getDecorView();
                        float scale = context.getResources().getDisplayMetrics().density;
                        // A 30 dp radius in pixels: at density 2.0, 30*2+0.5 = 60.5 truncates to
                        // 60, giving a 120 x 120 view. It is centred by subtracting the radius
                        // from half of size[1] for the top margin and half of size[0] for the left
                        // margin.
                        int radius = (int) ((30 * scale) + 0.5f);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(radius * 2, radius * 2);
                        int[] size = WapUtils.getScreenSize(context);
                        layoutParams.topMargin = size[1] / 2 - radius;
                        layoutParams.leftMargin = size[0] / 2 - radius;
                        WapUtils.progressBar.setLayoutParams(layoutParams);
                        rootFrameLayout.addView(WapUtils.progressBar);
                    }
                }
            } else if (requestMode == 2) {
                if (wapView == null) return;
                targetView = wapView;
            } else {
                return;
            }
            // A normal open: abnormal is false and handIn is -1.
            requestPlan(context, widgetId, false, -1, targetView, mode);
        } else if (initPending) {
            // Cleared before re-init, so a second call during the retry takes the failure branch
            // instead of starting another init. The task keeps this call's arguments and reruns
            // openWidget once init succeeds.
            initPending = false;
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    openWidget(context, widgetId, wapView, requestMode);
                }
            };
            requestInit();
        } else {
            WapView targetView = null;
            int mode = requestMode;
            if (requestMode == 1) {
            } else if (requestMode == 2) {
                if (wapView == null) return;
                targetView = wapView;
            } else {
                return;
            }
            handleFailure(701, context, false, "网络错误", targetView, mode);
        }
    }

    public final void notifyLoadError(WapView wapView) {
        if (wapView != null) {
            WapStatusListener statusListener = wapView.statusListener;
            if (statusListener != null) {
                statusListener.loadDataError();
            }
        }
    }

    /**
     * Drops only the reward listener, so later results are not delivered to a caller that has
     * gone; the token and lists stay.
     */
    public static void detach() {
        getInstance().rewardListener = null;
    }

    /**
     * Returns the live list, not a copy, which every successful init refills.
     */
    public List<String> getBlackList() {
        return blackList;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }
}
