/*
 * Hosts a full-screen WapView under a custom title bar. start() puts BeanParams into the intent.
 * onCreate reads them back, runs initViews, then builds the WapView and adds it to the container.
 * Title changes reported by the WapView update the title text. The close button drops the topmost
 * group of stacked web views or finishes the activity. Back, pause, resume and destroy are all
 * passed to the WapView first.
 */
package cn.landezo.wapsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.landezo.utils.StatusBarUtils;
import cn.landezo.webview.WapWebView;
import cn.landezo.wapsdk.bean.BeanParams;
import cn.landezo.wapsdk.listener.WapStatusListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class WapActivity extends AppCompatActivity {
    public WapView wapView;
    public TextView tipOffView;
    public TextView titleView;
    public ImageView closeView;

    public static void start(Context context, BeanParams beanParams) {
        Intent intent = new Intent(context, WapActivity.class);
        // Stored as a Serializable extra; onCreate casts getSerializableExtra back to BeanParams.
        intent.putExtra("beanParams", beanParams);
        context.startActivity(intent);
    }

    public final void initViews() {
        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        tipOffView = findViewById(R.id.tv_tip_off);

        // The report button is shown or hidden once, from the WapManager singleton's flag when the
        // views are bound.
        if (WapManager.getInstance().reportBtnEnabled) {
            tipOffView.setVisibility(View.VISIBLE);
        } else {
            tipOffView.setVisibility(View.GONE);
        }

        // 状态栏占位视图的高度设为状态栏高度
        View v = findViewById(R.id.v_fake_status);
        // Sizes the placeholder to the status bar height so content starts below the transparent
        // status bar.
        v.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);

        closeView.setOnClickListener(v1 -> handleBack(v1));
        final Window window = getWindow();
        // 设置状态栏背景色适配状态栏颜色
        boolean isM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // Picks one status bar setup per device. Android 6.0 and up uses the light-status-bar flag
        // for dark icons; Flyme 4 or 5 uses its own dark-mode call; MIUI 6 or later uses a
        // reflected extra flag; anything else gets a translucent status bar.
        if (isM) {
            // android 6.0 以上
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(window, Color.TRANSPARENT, 0f);
        } else if (Build.FINGERPRINT.contains("Flyme_OS_4") || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4")
                || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find()) {
            // 适配魅族Flyme4及以上
            StatusBarUtils.setFlymeStatusBarDarkMode(window, true);
            StatusBarUtils.setStatusBarColor(window, Color.TRANSPARENT, 0f);
        } else {
            // 读取MIUI版本号，判断是否为MIUI6及以上
            boolean isMiui6;
            try {
                // Reads the MIUI version name through the hidden SystemProperties class and strips
                // any v or V, so "V12" parses to 12 and passes. A missing class, a null value or a
                // non-numeric name raises an exception, which makes the result false.
                isMiui6 = Integer.parseInt(((String) Class.forName("android.os.SystemProperties")
                        .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name")).replaceAll("[vV]", ""))
                        >= 6;
            } catch (Exception e) {
                isMiui6 = false;
            }
            if (isMiui6) {
                // 适配小米MIUI6及以上的状态栏设置
                Class clazz = window.getClass();
                try {
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    int darkModeFlag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    // The dark-mode flag is passed as both the value and the mask, which turns
                    // that bit on. A reflection failure is only logged, and the transparent color
                    // is still applied below.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatusBarUtils.setStatusBarColor(window, Color.TRANSPARENT, 0f);
            } else {
                // 其他手机设置沉浸状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Without the light-icon options, the status bar is made translucent and the decor
                // view's status bar color is set to transparent.
                StatusBarUtils.setDecorStatusBarColor((ViewGroup) window.getDecorView(), Color.TRANSPARENT, 0f);
            }
        }
        v = findViewById(R.id.iv_back);
        v.setOnClickListener(v1 -> onBackClicked(v1));
        // The tip-off view opens the WapView's report dialog, despite the handler's name.
        tipOffView.setOnClickListener(v1 -> onReloadClicked(v1));
    }

    // 关闭按钮：关闭与当前页面同组的内嵌页面，或结束当前Activity
    private void handleBack(View v) {

        // Does nothing until the WapView exists; with no current web view, the activity is
        // finished.
        if (null != wapView) {
            WapWebView wapWebView = wapView.currentWebView;
            if (null != wapWebView) {
                String groupId = wapWebView.getReadState().groupId;
                List<WapWebView> temp = new ArrayList<>();
                // Walks the stack from the end and collects consecutive views that share the
                // current view's groupId, stopping at the first other group. For groups [A, B, B]
                // with current group B, temp holds the third view and then the second.
                int len = wapView.webViews.size();
                // 从末尾收集与当前页面同组的WebView
                for (int i = len - 1; i>= 0; i--) {
                    WapWebView webView = wapView.webViews.get(i);
                    if (groupId.equals(webView.getReadState().groupId)) {
                        temp.add(webView);
                    } else {
                        break;
                    }
                }
                // 全部属于同组时结束当前Activity，否则移除同组的页面
                if (temp.size() == len) {
                    // When every stacked view is in one group there is nothing to go back to, so
                    // the host is finished, but only if the WapView's context is this activity
                    // type.
                    if (wapView.context instanceof WapActivity) {
                        ((WapActivity)wapView.context).finish();
                    }
                } else {
                    // temp.get(0) is the topmost view. The others are dropped straight from the
                    // list and the container, and the topmost goes through removeWebView with
                    // true. For temp [v3, v2], v2 is removed directly and then v3 through
                    // removeWebView.
                    for (int i = 1; i < temp.size(); i++) {
                        WapWebView tempWapWebView = temp.get(i);
                        wapView.webViews.remove(tempWapWebView);
                        wapView.webContainer.removeView(tempWapWebView);
                    }
                    wapView.removeWebView(temp.get(0), true);
                }
            } else {
                if (wapView.context instanceof WapActivity) {
                    ((WapActivity)wapView.context).finish();
                }
            }
        }
    }

    public void applyReadState(WapWebView.ReadState readState) {
        // barVisible is recomputed only when the page can go back or forward; otherwise the stored
        // value is kept. For example, backCount 2 with barMode 1 and showBarOnLoad false hides the
        // close button. The passed ReadState itself is changed.
        if (readState.canNavigate()) {
            // 浏览器可以后退或者前进
            if (readState.barMode == 0) {
                // 一直显示
                readState.barVisible = true;
            } else if (readState.barMode == 1) {
                // 根据进入时参数确定是否显示
                readState.barVisible = readState.showBarOnLoad;
            } else {
                // 一直不显示
                readState.barVisible = false;
            }
        }

        boolean barVisible = readState.barVisible;
        // closeView stays null until initViews has run, so this may be called before the views are
        // bound.
        if (closeView != null) {
            if (barVisible) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onReloadClicked(View v) {
        if (wapView != null){
            wapView.showReportDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // The WapView gets the first chance and returns true when it handled back itself.
        // Otherwise the default back runs, and if that throws, the activity is finished directly.
        if (wapView == null || !wapView.onBackPressed()) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wapsdk_activity_wap);
        Intent intent = getIntent();
        BeanParams beanParams = (BeanParams) intent.getSerializableExtra("beanParams");
        // Views are bound before the WapView is built, so titleView is already set when a title
        // callback arrives.
        initViews();
        wapView = new WapView(this, beanParams, new WapStatusListener(){
            @Override
            public void onTitleChanged(String title) {
                // Keeps a title callback from failing if the view is missing.
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
        FrameLayout wapContainer = findViewById(R.id.fl_container);
        wapContainer.addView(wapView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wapView != null) {
            // Null-checked because a failure before wapView is assigned in onCreate would leave it
            // null here.
            wapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wapView != null) {
            wapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wapView != null) {
            wapView.onResume();
        }
    }
}
