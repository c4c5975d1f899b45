/*
 * Hands out NgWebView instances and prefers ones already built to creating new ones. Each view
 * this class creates wraps its context in a MutableContextWrapper, so attachContext can later swap
 * the base context to the requesting Activity. prepareWebView fills the cache stack with views
 * built on the application context, up to two of them. obtainWebView pops from the recycle stack
 * only when forceRecycle is true, then tries the cache stack, and otherwise builds a new view. The
 * shared instance is reached through getInstance.
 */
package app.webview.cache;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.MutableContextWrapper;
import android.util.Log;

import com.baidu.searchbox.ng.browser.NgWebView;

import java.util.Stack;

import app.util.PreferenceReader;
import app.novel.reader.base.context.AppContext;


/**
 * NgWebView 缓存管理器
 */
public final class NgWebViewCacheManager {

    // 调试开关
    public static final boolean debug = AppContext.debug;

    // 单例实例（volatile确保多线程可见性）
    public static volatile NgWebViewCacheManager instance;

    // 缓存池：保存预初始化的 NgWebView

    public Stack<NgWebView> cachedViews = new Stack<>();
    // 回收池：保存被回收的 NgWebView（用于复用）
    public Stack<NgWebView> recycledViews = new Stack<>();
    // 创建锁
    public final Object lock = new Object();

    // 获取单例
    public static NgWebViewCacheManager getInstance() {
        // This is double-checked locking. The outer check skips the lock once the instance exists.
        // The inner check stops two threads that both saw null from each creating an instance.
        // Because the field is volatile, the published instance is visible to other threads.
        if (instance == null) {
            synchronized (NgWebViewCacheManager.class) {
                if (instance == null) {
                    instance = new NgWebViewCacheManager();
                }
            }
        }
        return instance;
    }

    // 获取 NgWebView
    public NgWebView acquireWebView(Context context) {
        // The context is first unwrapped to its Activity. An application context unwraps to null,
        // which obtainWebView rejects with IllegalStateException. This path never takes from the
        // recycle stack.
        return obtainWebView(unwrapActivity(context), false);
    }

    /**
     * Follows ContextWrapper base contexts recursively until it reaches an Activity. It returns
     * null for null input, or when the chain ends in a context that is neither a wrapper nor an
     * Activity.
     */
    public static Activity unwrapActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }



    /**
     * 核心获取逻辑
     * @param context 目标Activity上下文
     * @param forceRecycle 强制使用回收池
     */
    public final NgWebView obtainWebView(Context context, boolean forceRecycle) {
        // Null is the only context refused here. A non-Activity context passed in directly is
        // accepted.
        if (context == null) {
            throw new IllegalStateException(" your context can not be null or applicationContext.");
        }

        // 调试日志
        if (debug){
            String contextName = context.getClass().getSimpleName();

            StringBuilder messageBuilder = PreferenceReader.startBuilder("start obtainNgWebView context name : ");
            messageBuilder.append(contextName);

            String message = messageBuilder.toString();
            Log.d("NgWebViewCacheManager", message);
        }

        //尝试从回收池获取（仅当forceRecycle=true）
        if (forceRecycle  && recycledViews != null && !recycledViews.isEmpty()) {
            NgWebView ngWebView = recycledViews.pop();
            if (ngWebView != null) {
                if (debug){
                    Log.d("NgWebViewCacheManager", "acquireWebViewInternal obtain recycled ngWebView");
                }
                return attachContext(context,ngWebView);
            }
        }

        //尝试从缓存池获取
        if (cachedViews != null && !cachedViews.isEmpty()) {
            NgWebView ngWebView = cachedViews.pop();
            // A null entry taken from the cache stack is replaced by a freshly built view. That
            // view already wraps the given context, so it is returned without rebinding.
            if (ngWebView == null) {
                synchronized (lock) {
                    System.currentTimeMillis();
                    Context mutableContext = new MutableContextWrapper(context);
                    NgWebView newWebView = new NgWebView(mutableContext);
                    return newWebView;
                }

            } else {
                if (debug){
                    Log.d("NgWebViewCacheManager", "acquireWebViewInternal obtain cache ngWebView");
                }
                return attachContext(context,ngWebView);
            }
        }

        // 缓存池为空时，直接创建新NgWebView
        // 调试日志
        if (debug){
            Log.d("NgWebViewCacheManager", "acquireWebViewInternal create new ngWebView");
        }
        System.currentTimeMillis();

        // The MutableContextWrapper is what lets attachContext later cast getContext() and swap
        // the base context when this view is reused.
        Context mutableContext = new MutableContextWrapper(context);
        NgWebView newWebView = new NgWebView(mutableContext);

        return newWebView;
    }

    //重新绑定 Context
    public final NgWebView attachContext(Context context,NgWebView ngWebView) {
        // If either argument is null, nothing is changed and the view is returned as it is, which
        // may be null.
        if (null != context && null != ngWebView) {
            Context webContext;

            if (debug){
                if (ngWebView.getContext() instanceof MutableContextWrapper) {
                    MutableContextWrapper wrapper = (MutableContextWrapper) (ngWebView.getContext());
                    webContext = wrapper.getBaseContext();
                } else {
                    webContext = ngWebView.getContext();
                }

                StringBuilder messageBuilder = PreferenceReader.startBuilder(" pop a NgWebView , the context is    : ");
                messageBuilder.append(webContext.getClass().getSimpleName());
                String message = messageBuilder.toString();
                Log.d("NgWebViewCacheManager",message);

                String message1 = " then the mCachedNgWebViewStack size   : " + cachedViews.size();
                Log.d("NgWebViewCacheManager",message1);
            }
            // Rebinds the pooled view to the requesting context. The cast expects the view to have
            // been built around a MutableContextWrapper, as every view this class creates is.
            MutableContextWrapper wrapper = (MutableContextWrapper) ngWebView.getContext();
            wrapper.setBaseContext(context);
        }
        return ngWebView;
    }


    public void prepareWebView() {
        //预创建 NgWebView 放入缓存池
        if (debug){
            Log.d("NgWebViewCacheManager", "prepare a NewNgWebView");
        }
        // Each call adds at most one view, and nothing is added once two are cached, so repeated
        // calls keep the pool at two. The view is built on the application context and rebound
        // when it is popped.
        if (cachedViews.size() < 2 ){
            Context context = AppContext.getContext();
            Context mutableContext = new MutableContextWrapper(context);
            NgWebView ngWebView = new NgWebView(mutableContext);
            cachedViews.push(ngWebView);
        }
        // 调试日志
        if (debug){
            StringBuilder messageBuilder = PreferenceReader.startBuilder("mCachedNgWebViewStack size: ");
            messageBuilder.append(cachedViews.size());
            String message = messageBuilder.toString();
            Log.d("NgWebViewCacheManager", message);
        }
    }

}
