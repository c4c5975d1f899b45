/*
 * Stores the trace delegate in AdDelegateHolder.traceDelegate, the field NovelAPI.setTraceDelegate
 * also writes.
 */
package com.baidu.searchbox.novelinterface;

import core.lib.novel.api.delegate.AdDelegateHolder;

public class NovelTraceApi {
    public static void setTraceDelegate(NovelTraceDelegate traceDelegate){
        AdDelegateHolder.traceDelegate = traceDelegate;
    }
}
