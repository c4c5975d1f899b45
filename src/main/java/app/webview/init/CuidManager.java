/*
 * Keeps one application-wide object that prepares WebView cookie state. initWebkit creates the
 * CookieSyncManager, sets initialized, and then writes a device-id cookie. setCuidCookie does
 * nothing until initialized is true. It stops acting once a non-empty device id has been seen, so
 * a call made while the id is empty can be repeated later. Only the application context is stored.
 */
package app.webview.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.util.Base64Encoder;

import java.util.ArrayList;

import app.util.PreferenceReader;
import novel.core.app.config.AppConfig;
import app.novel.reader.base.context.AppContext;
import app.novel.reader.common.AdStatHelper;
import app.webview.defaults.WebViewDefaults;

//全局的CuidManager
public final class CuidManager {

    // 调试开关
    public static final boolean debug = AppContext.debug;

    //单例
    public static volatile CuidManager instance;

    //系统 Application Context
    public Context appContext;

    //防止 Cookie 被重复设置
    public volatile boolean cuidCookieSet = false;

    //是否已完成初始化
    public volatile boolean initialized = false;

    //日志标记标签
    public String logTag ;

    public CuidManager(Context context) {
        new ArrayList<>();

        cuidCookieSet = false;

        //保存全局 Application Context
        this.appContext = context.getApplicationContext();
    }

    //单例模式，确保整个应用生命周期内只初始化一次
    public static synchronized CuidManager getInstance(Context context) {
        // Creation is synchronized and lazy. Once the instance exists, the context passed on later
        // calls is ignored.
        if (instance == null) {
            instance = new CuidManager(context);
        }
        return instance;
    }

    //定义方法：初始化 WebView
    public void initWebkit() {
        // 调试日志
        if (debug) {
            // 线程信息
            Log.d("BlinkInitHelper", logTag + "sync initBWebkit start. thread-name: " + Thread.currentThread().getName());
        }
        CookieSyncManager.createInstance(appContext);
        // This flag must be set before setCuidCookie runs, because that method returns at once
        // while the flag is false.
        initialized = true;
        this.setCuidCookie();
        if (debug) {
            new Handler(Looper.getMainLooper()).post(new PostInitTask(this));
        }
        // 调试日志
        if (debug) {
            // 线程信息
            Log.d("BlinkInitHelper", logTag + "sync initBWebkit end. thread-name: " + Thread.currentThread().getName());
        }
    }

    public void setCuidCookie() {
        //尚未设置 Cookie 且已完成初始化
        if (!cuidCookieSet && initialized) {
            //获取全局 CUID
            String cuid = AdStatHelper.getDeviceId();
            //CookieManager 对象，用于设置 Cookie
            CookieManager cookieManager = CookieManager.getInstance();
            // A key of 0 gives "1", which skips writing the cookie. Otherwise the stored
            // preference for that key is read, and the cookie is written unless the value equals
            // "1".
            int key = Base64Encoder.a();
            String value = key == 0 ? "1" : PreferenceReader.getString(key, "");
            if (!TextUtils.equals(value, "1")) {
                //拼接完整Cookie
                String cookieValue = "BAIDUCUID=" + Uri.encode(AdStatHelper.getDeviceId()) + ";domain=" + AppConfig.getString("COOKIE_URL", ".baidu.com") + ";path=/;max-age=31449600;";
                //写入 CUID Cookie
                cookieManager.setCookie("www.baidu.com", cookieValue);
                WebViewDefaults.apply();
            }
            //CUID 非空时标记已设置
            if (cuid != null && !TextUtils.isEmpty(cuid)) {
                // The flag is set whether or not the cookie was written, so later calls do
                // nothing. An empty id leaves it false, so the next call tries again.
                cuidCookieSet = true;
            }
            if (debug) {
                Log.i("BlinkInitHelper", "WarmConfirm is agreed ,setCuidCookie");
            }
        }
    }
}
