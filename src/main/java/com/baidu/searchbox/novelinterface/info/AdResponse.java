package com.baidu.searchbox.novelinterface.info;

/**
 * An ad answer the host returns from NovelAPIDelegate.onEnterOrRefreshBookStore.
 */
public class AdResponse {
}
