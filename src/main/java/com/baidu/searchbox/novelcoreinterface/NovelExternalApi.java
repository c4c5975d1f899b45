/*
 * Gives an external media host static calls that forward straight to BookshelfUtils: setting extra
 * info and switches, loading book lists, opening the reader and reporting statistics. The host
 * implements the two callback interfaces to supply extra info and to receive loaded book lists.
 * The nested constant classes hold the source tags and trace values that callers pass back in.
 */
package com.baidu.searchbox.novelcoreinterface;

import android.content.Context;

import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;

import java.util.List;
import java.util.Map;

import app.novel.bookshelf.BookshelfUtils;

/**
 * 对接外部媒体sdk的接口
 */
public class NovelExternalApi {

    /**
     * Implemented by the host; the instance passed to setExtInfoService is stored in
     * BookshelfUtils.
     */
    public interface IExtInfoService {
        Map<String, String> getExtInfo();
    }

    public interface IBookInfoListService {
        void getNovelBookInfoList(List<NovelBookInfo> bookInfoList);
    }

    /**
     * 功能：媒体方扩展信息回调接口
     */
    public static void setExtInfoService(IExtInfoService mediaExtInfoService ) {
        // Stored in a static field: each call replaces the previous service, and the argument is
        // stored as given.
        BookshelfUtils.extInfoService = mediaExtInfoService;
    }

    /**
     * 功能：媒体设置字段
     */

    public static void setExtInfo(String key, String value) {
        // 交给工具类处理
        BookshelfUtils.recordReadAction(key, value);
    }

    /**
     * 功能：媒体设置推书开关
     */

    public static void setRecommendSwitch(boolean value) {

        // Goes through the same path as setExtInfo, with the boolean mapped to "1" or "0" under
        // the recommendSwitch key.
        BookshelfUtils.recordReadAction(ExtConstants.KEY_RECOMMEND_SWITCH, value ? "1" : "0");
    }

    /**
     * 功能：媒体获取图书列表
     */
    public static void getBookInfoListByType(Context context, String businessDomain, IBookInfoListService bookInfoListService,int tryTime){
        BookshelfUtils.loadBookListAsync(context, businessDomain, bookInfoListService,tryTime);
    }

    /**
     * 功能：媒体获取图书url列表
     */
    public static void getMeizuBookInfoList(String url, IBookInfoUrlService bookInfoService) {
        BookshelfUtils.fetchBookUrl(url,bookInfoService);
    }


    public static void setExternalMediaNightMode(boolean isNightMode){
        BookshelfUtils.setSwitchState(isNightMode);
    }

    public static void openReader(Context context, NovelBookInfo bookInfo, String from){
        // Passes true as the last flag; the deprecated history variant passes false together with
        // the fixed media_history source.
        BookshelfUtils.openBookReader(context, bookInfo, from,true);
    }

    // ===== deprecated ======
    @Deprecated
    public static void openReaderFromHistory(Context context, NovelBookInfo novelBookInfo) {
        BookshelfUtils.openBookReader(context, novelBookInfo, ExtConstants.FROM_MEDIA_HISTORY, false);
    }

    @Deprecated
    public static NovelBookInfo getReadHistoryBookInfo() {
        return BookshelfUtils.getCurrentBook();
    }

    @Deprecated
    public static void onReadHistoryShow(){
        // The history trace uses "read_history", which differs from
        // ExtConstants.FROM_MEDIA_HISTORY ("media_history").
        BookshelfUtils.reportStatistic(TraceConstants.TRACE_TYPE_SHOW, TraceConstants.TRACE_FROM_HISTORY);
    }

    @Deprecated
    public static void onReadHistoryClick() {
        BookshelfUtils.reportStatistic(TraceConstants.TRACE_TYPE_CLICK, TraceConstants.TRACE_FROM_HISTORY);
    }

    public static void onTraceReport(String type, String from) {
        BookshelfUtils.reportStatistic(type, from);
    }

    public static class ExtConstants {

        public static final String FROM_MEDIA_SHELF = "media_bookshelf";
        public static final String FROM_MEDIA_RECOMMEND = "media_recommend";
        public static final String FROM_MEDIA_HISTORY = "media_history";

        public static final String KEY_AD_SWITCH = "adSwitch"; // 媒体方广告开关
        public static final String KEY_RECOMMEND_SWITCH = "recommendSwitch"; // 媒体方推书开关

    }

    public static class TraceConstants {
        public static final String TRACE_TYPE_SHOW = "show";
        public static final String TRACE_TYPE_CLICK = "click";
        /**
         * These shelf and recommend trace values match the FROM_MEDIA_* constants, but the history
         * value does not.
         */
        public static final String TRACE_FROM_SHELF = "media_bookshelf";
        public static final String TRACE_FROM_RECOMMEND = "media_recommend";
        public static final String TRACE_FROM_HISTORY = "read_history";
    }

}
