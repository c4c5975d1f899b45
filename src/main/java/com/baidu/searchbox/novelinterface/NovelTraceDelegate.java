package com.baidu.searchbox.novelinterface;

/**
 * Implemented by a host that follows the novel SDK's trace events; handed in through
 * NovelTraceApi.setTraceDelegate.
 */
public interface NovelTraceDelegate {
}
