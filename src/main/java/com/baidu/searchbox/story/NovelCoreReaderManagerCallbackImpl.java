package com.baidu.searchbox.story;

import app.reader.ad.overlay.AdCallback;

/**
 * Callbacks of the novel core's reader manager to the host.
 */
public class NovelCoreReaderManagerCallbackImpl {
    /** Whether the reader is open; the reader sets it when it opens and clears it when it closes. */
    public static volatile boolean isReaderActive;

    /** The ad callback the reader's ad controllers hold as their listener. */
    public static class a implements AdCallback {
    }
}
