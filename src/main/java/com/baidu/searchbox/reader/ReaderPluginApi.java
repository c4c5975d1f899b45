/*
 * Gives plugin callers access to the open reader. They can read the current chapter's pay data,
 * theme name and background color, jump to the current chapter's start, check the pay preview, and
 * open the main menu through the ZLibrary host activity and widget. Each session-based method
 * checks for a missing session and returns null or -1 instead of throwing. detectFileCharset does
 * not touch the reader and wraps a lazily created shared CharsetDetector.
 */
package com.baidu.searchbox.reader;

import android.text.TextUtils;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;
import app.novel.sdk.bridge.PayData;
import app.novel.sdk.reader.view.NovelLog;
import app.reader.sdk.ad.session.AdSession;
import app.common.util.PayPreviewController;
import core.io.charset.CharsetDetector;

import app.reader.session.ReaderSession;
import app.reader.page.model.BookPages;
import engine.lib.view.model.page.ProgressTracker;
import engine.lib.view.control.base.ReaderScheduler;
import engine.lib.view.platform.android.library.ReaderHost;

/**
 * Lazily created process-wide singleton; every method reads the shared AdSession.session or
 * ZLibrary instance rather than any state of its own.
 */
public class ReaderPluginApi {

    public static final String TAG = "ReaderPluginApi";
    private static final String DEFAULT_CHARSET = "GB18030";

    /**
     * This field is public and mutable: getInstance builds a new instance whenever it is null, so
     * clearing it yields a fresh object on the next call.
     */
    public static ReaderPluginApi sInstance;
    public static ReaderPluginApi getInstance() {
        if (sInstance == null) {
            sInstance = new ReaderPluginApi();
        }
        return sInstance;
    }

    public PayData getCurrentChapter() {
        // Stays null when no reader session is open.
        PayData result = null;
        ReaderSession session = AdSession.session;
        if (session != null) {
            result = session.getCurrentChapter();
        }
        return result;
    }

    public PayData gotoCurrentChapterStartPosition() {
        ReaderScheduler session = AdSession.session;
        if (session != null) {
            ProgressTracker progress = session.progressTracker;
            if (progress != null) {
                // Only a BookPages progress tracker can move to the chapter start; any other
                // tracker, or no session, leaves the position unchanged. The method returns null
                // in every case.
                if (progress instanceof BookPages) {
                    ((BookPages) progress).gotoChapterStart();
                }
            }
        }
        return null;
    }

    public String getReaderTheme() {
        String result = null;
        ReaderSession session = AdSession.session;
        if (session != null) {
            result = session.getThemeName();
        }
        return result;
    }

    public int getReaderBackgroundColor() {
        // -1 is the value reported when no session is open.
        int result = -1;
        ReaderSession session = AdSession.session;
        if (session != null) {
            result = session.getBackgroundColor();
        }
        return result;
    }

    /**
     * 检测文件的编码
     */
    public String detectFileCharset(String path) {
        // GB18030 is returned for a null or empty path and whenever detection throws.
        String charset = DEFAULT_CHARSET;
        try {
            if (!TextUtils.isEmpty(path)){
                // The detector is created on first use and kept in CharsetDetector.instance, so
                // later calls reuse it.
                if(CharsetDetector.instance == null){
                    CharsetDetector.instance = new CharsetDetector();
                }
                charset = CharsetDetector.instance.detect(path);
            }
        } catch (Exception e) {
            NovelLog.log(e);
        }
        return charset;
    }

    public boolean isPayPreviewShowing(){
        ReaderHost reader = (ReaderHost) ZLibrary.Instance();
        // Returns false when there is no library instance or no host activity.
        if (reader == null || (reader.getActivity() == null)) return false;
        ZLAndroidWidget widget = reader.getWidget();
        // instanceof is also false for a null widget, so getPayPreviewController is never called
        // on null.
        if (!(widget instanceof ZLAndroidWidget)) return  false;
        PayPreviewController controller = widget.getPayPreviewController();
        if (controller != null)  return controller.isShowing();
        return false;
    }

    public void showMainMenuWithAutoBuy(){
        ReaderHost reader = (ReaderHost) ZLibrary.Instance();
        if (reader == null || (reader.getActivity() == null)) return;
        NovelBaseActivity activity = reader.getActivity();
        // The call happens only when the host activity is an FBReader; with any other activity the
        // method returns without acting.
        if(activity instanceof FBReader) {
            ((FBReader)activity).Ma();
        }
    }
}
