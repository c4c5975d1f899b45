/*
 * A WebView that also carries its own per-page state for the SDK: BeanParams, a numeric id, error
 * and ready URLs, a clear-history flag and a ReadState. WapActivity reads the ReadState's groupId
 * to decide which stacked pages the close button removes. It also reads the navigation counts and
 * bar settings to show or hide that button. The accessors are plain assignments with no checks.
 */
package cn.landezo.webview;

import android.content.Context;
import android.webkit.WebView;

import cn.landezo.wapsdk.bean.BeanParams;

import java.util.HashSet;
import java.util.Set;

public class WapWebView extends WebView {
    public ReadState readState;
    public boolean shouldClearHistory = false;
    /**
     * The error and ready URLs start as empty strings rather than null.
     */
    public String errorUrl = "";
    public String readyUrl = "";

    public BeanParams beanParams; // 每个WapWebView实例持有自己的参数
    public int webViewId; // WebView标识

    public WapWebView(Context context) {
        super(context);
    }

    public BeanParams getBeanParams() {return beanParams;}
    public String getErrorUrl() {return errorUrl;}
    public ReadState getReadState() {return readState;}
    public String getReadyUrl() {return readyUrl;}
    public int getWebViewId() {return webViewId;}

    public void setBeanParams(BeanParams beanParams) {
        this.beanParams = beanParams;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public void setReadState(ReadState readState) {
        this.readState = readState;
    }

    public void setReadyUrl(String readyUrl) {
        this.readyUrl = readyUrl;
    }

    public void setShouldClearHistory(boolean shouldClearHistory) {
        this.shouldClearHistory = shouldClearHistory;
    }

    public void setWebViewId(int webViewId) {this.webViewId = webViewId;}

    /**
     * Holds the navigation counts, history position, visited URLs and close-bar settings for one
     * page. barVisible is not set by the constructor, so it stays false until applyReadState
     * assigns it.
     */
    public static class ReadState {
        /**
         * 访问链接分组
         */
        public String groupId;
        /**
         * webView 后退跳转数
         */
        public int backCount;
        /**
         * webView 前进跳转数
         */
        public int forwardCount;
        /**
         * 返回或前进步数
         */
        public int position;
        /**
         * 关闭按钮显示模式：0 显示，1 按进入时参数决定，其他 隐藏
         */
        public int barMode;
        /**
         * 是否显示关闭按钮 true：显示 false：隐藏
         */
        public boolean barVisible;
        /**
         * 页面在进入时是否显示关闭按钮 true：显示 false：隐藏
         */
        public boolean showBarOnLoad;
        /**
         * 是否使用自定义样式 0：默认 1：自定义
         */
        public int customBarStyle;
        /**
         * 样式值，默认样式时为空
         */
        public String barStyle;
        /**
         * 链接历史索引
         */
        public int historyIndex;
        /**
         * 已访问的链接集合
         */
        public Set<String> visitedUrls =  new HashSet<>();

        /**
         * The parameter order is not the field order: historyIndex comes second and backCount
         * fifth, so positional callers must match this signature.
         */
        public ReadState(
                String groupId,
                int historyIndex,
                int forwardCount,
                int position,
                int backCount,
                boolean showBarOnLoad,
                int barMode,
                String barStyle
        ) {
            this.groupId = groupId;
            this.historyIndex = historyIndex;
            this.forwardCount = forwardCount;
            this.position = position;
            this.backCount = backCount;
            this.showBarOnLoad = showBarOnLoad;
            this.barMode = barMode;
            // 处理自定义的样式值
            if ("default".equals(barStyle)) {
                this.customBarStyle = 0;
                this.barStyle = "";
            } else {
                this.customBarStyle = 1;
                this.barStyle = barStyle;
            }
        }

        /**
         * 判断页面是否可以后退或前进
         * @return 可以执行操作
         */
        public boolean canNavigate() {
            // True when either count is positive; backCount 0 with forwardCount 1 returns true.
            return backCount > 0 || forwardCount > 0;
        }
    }
}
