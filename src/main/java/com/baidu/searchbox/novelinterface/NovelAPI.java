/*
 * Static setters that store host-supplied delegates in the shared AdDelegateHolder fields; each
 * call replaces the delegate stored before.
 */
package com.baidu.searchbox.novelinterface;

import core.lib.novel.api.delegate.AdDelegateHolder;

public class NovelAPI {
    /**
     * 小说API的代理设置，实现页面展示广告，能力需和页面取得交互则在此设置
     */
    public static void setDelegate(NovelAPIDelegate delegate){
        AdDelegateHolder.delegate = delegate;
    }

    @Deprecated
    public static void setTraceDelegate(NovelTraceDelegate traceDelegate){
        AdDelegateHolder.traceDelegate = traceDelegate;
    }
}
