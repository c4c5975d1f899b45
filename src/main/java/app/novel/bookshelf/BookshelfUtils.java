/*
 * Static entry points for novel features, grouped by media list type: loading history, shelf and
 * recommended book lists, fetching a book URL, opening the reader through router URIs, reporting
 * statistics and recording read sources. List loading runs on TaskExecutor under the
 * "novel_book_list" name. loadBookListAsync posts a BookListLoadTask, and history and recommend
 * results come back through dispatchBookList, which posts a BookListNotifyTask, so the service is
 * called from a posted task rather than inline. Loading the class installs ExtInfoProvider as
 * ReaderUtility.paramProvider, which reads the injected extInfoService on each request.
 */
package app.novel.bookshelf;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;
import com.baidu.searchbox.novelcoreinterface.IBookInfoUrlService;
import com.baidu.searchbox.novelcoreinterface.NovelCoreAPI;
import com.baidu.searchbox.novelcoreinterface.NovelExternalApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.novel.bookshelf.prefs.ReadStateStore;
import novel.reader.platform.thread.pool.TaskExecutor;
import app.common.util.ReaderUtility;
import novel.core.app.config.AppConfig;
import novel.task.RecommendTask;
import novel.task.UrlRequest;
import novel.task.UrlResultAdapter;
import novel.sdk.reader.book.task.base.UrlRequestBase;
import novel.shelf.BookShelfManager;
import app.download.db.BookInfoManager;
import novel.bookshelf.reward.ActivityHolder;

/**
 * 书架相关工具集合（按"媒体"维度组织）。
 */
public abstract class BookshelfUtils {
    /**
     * 外部注入的"额外参数"服务。
     * <p>ExtInfoProvider 在每次取 ext_info 时从这里读。</p>
     */
    public static NovelExternalApi.IExtInfoService extInfoService;

    /**
     * 加载书架书籍列表。
     *
     * @param context    上下文
     * @param pn         分页页码
     * @param service    列表回调服务
     */
    public static void loadShelfBooks(Context context, int pn, NovelExternalApi.IBookInfoListService service) {
        // The page number arrives through the field that BookListLoadTask names sourceType; the
        // service is wrapped so BookShelfManager can call back through a BookListListener.
        BookShelfManager.loadBooksWithCallback(context, new BookListServiceHolder(service), pn);
    }

    /** 加载推荐书籍列表 */
    public static void loadRecommendBooks(int pn, NovelExternalApi.IBookInfoListService service) {
        // Results reach ShelfBookListCallback, which reposts them through dispatchBookList.
        RecommendTask.requestRecommend(pn, new ShelfBookListCallback(service));
    }

    /**
     * 异步分发列表加载任务（根据 action 分到推荐 / 历史 / 书架）
     *
     * @param context  上下文
     * @param action   列表类型（"media_recommend"/"media_history"/"media_bookshelf"）
     * @param service  列表回调服务
     * @param pn       分页页码
     */
    public static void loadBookListAsync(Context context, String action, NovelExternalApi.IBookInfoListService service, int pn) {
        // A null service returns before anything is posted, so no task runs and nothing is called
        // back; BookListLoadTask relies on this and never null-checks its service.
        if (service == null) {
            return;
        }
        // pn is stored in the task's sourceType field; the shelf and recommend branches use it as
        // the page, and the history branch ignores it.
        TaskExecutor.execute(new BookListLoadTask(action, service, context, pn), "novel_book_list");
    }

    /**
     * 请求书籍 url（结果经 IBookInfoUrlService.getNovelBookInfoUrl 回调，请求未发起时回调 null）
     *
     * @param bookId      书籍 ID
     * @param urlService  URL 回调服务
     */
    public static void fetchBookUrl(String bookId, IBookInfoUrlService urlService) {
        // The same requester goes into the request's callback and also serves the null fallback
        // below.
        BookUrlRequester requester = new BookUrlRequester(urlService);
        UrlRequestBase request = new UrlRequest(bookId);
        request.callback = new UrlResultAdapter(requester);
        // A false result means the request did not start, so the caller is still answered, with
        // null.
        if (!request.execute()) {
            requester.requestBookUrl(null);
        }
    }

    /**
     * 拉起阅读器打开书籍
     *
     * @param context   上下文
     * @param bookInfo  书籍信息
     * @param action    来源标识
     * @param hasDetail 是否先打开书架页
     */
    public static void openBookReader(Context context, NovelBookInfo bookInfo, String action, boolean hasDetail) {
        // A null book opens nothing, not even the shelf page.
        if (bookInfo == null) {
            return;
        }
        // With hasDetail two router calls are made: the shelf page first, then the reader.
        if (hasDetail) {
            JSONObject pathParams = new JSONObject();
            try {
                pathParams.put("novelshelf", "1");
                pathParams.put("tab", "900");
                pathParams.put("fromaction", action);
            } catch (JSONException e) {
                // A put failure is only logged, and the object is still serialized with whatever
                // keys were added.
                e.printStackTrace();
            }
            String str = pathParams.toString();
            try {
                // Encoding lets the JSON travel as one query value, for example {"novelshelf":"1"}
                // becomes %7B%22novelshelf%22%3A%221%22%7D.
                str = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
            NovelCoreAPI.startRouter(context, "baiduboxapp://novel/open?param=" + str);
        }
        // gid is sent as a string value in the JSON.
        String gid = String.valueOf(bookInfo.getGid());
        String bookName = bookInfo.getName();
        String bookAuthor = bookInfo.getAuthor();
        String coverUrl = bookInfo.getCoverUrl();
        JSONObject extParams = new JSONObject();
        try {
            extParams.put("gid", gid);
            extParams.put("name", bookName);
            extParams.put("author", bookAuthor);
            // free is sent as "0" for every book.
            extParams.put("free", "0");
            extParams.put("image", coverUrl);
            // slog carries the source twice, as both page and fromaction.
            JSONObject slog = new JSONObject();
            slog.put("page", action);
            slog.put("fromaction", action);
            extParams.put("slog", slog);
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        String params = extParams.toString();
        try {
            params = URLEncoder.encode(params, "UTF-8");
        } catch (UnsupportedEncodingException e4) {
            e4.printStackTrace();
        }
        // The reader is launched whether or not the shelf page was opened first.
        NovelCoreAPI.startRouter(context, "baiduboxapp://novel/openReader?action=openReader&partner=novel&param=" + params);
        // The source is written to ReaderUtility.feedItemId only after the router calls have been
        // made.
        ReaderUtility.feedItemId = action;
    }

    /**
     * 上报统计信息（内部调用 ActivityHolder.onEvent）
     *
     * @param bookId        书籍 ID
     * @param entranceType  入口类型（"read_history" → "reading_record" / "media_bookshelf" → "bookshelf" / "media_recommend" → "recommend"，其余为 "reading_record"）
     */
    public static void reportStatistic(String bookId, String entranceType) {
        // Example: "media_history" matches none of the three names and falls through to
        // "reading_record", the same result as "read_history".
        String source = TextUtils.equals(entranceType, "read_history") ? "reading_record" : TextUtils.equals(entranceType, "media_bookshelf") ? "bookshelf" : TextUtils.equals(entranceType, "media_recommend") ? "recommend" : "reading_record";
        // The raw entranceType is sent alongside the mapped source, and an empty string and two
        // nulls fill the remaining arguments.
        ActivityHolder.onEvent("novel", bookId, source, entranceType, "", null, null);
    }

    /** 分发 BookList（内部调用 TaskExecutor.execute(new BookListNotifyTask(service, books), ...)） */
    public static void dispatchBookList(List<NovelBookInfo> books, NovelExternalApi.IBookInfoListService service) {
        // Because the list is posted and not delivered inline, the service receives it from a
        // TaskExecutor task even when the caller is already on a worker thread.
        TaskExecutor.execute(new BookListNotifyTask(service, books), "novel_book_list");
    }

    /**
     * 设置开关状态。
     */
    public static void setSwitchState(boolean enabled) {
        // Both switch methods go straight to AppConfig, the same flag that
        // ReadStateStore.getReadFlag reports as "1" or "0".
        AppConfig.setEnabled(enabled);
    }

    public static boolean isSwitchEnabled() {
        return AppConfig.isEnabled();
    }

    /**
     * 获取当前历史记录（内部调用 BookInfoManager.getInstance().getLastReadBook()）
     */
    @Deprecated
    public static NovelBookInfo getCurrentBook() {
        // Returns null when there is no last-read book, which BookListLoadTask takes as the cue to
        // fall back to recommendations.
        return BookInfoManager.getInstance().getLastReadBook();
    }

    /**
     * 记录阅读打开的入口（写入 ReadStateStore 缓存并调用 ReaderUtility.putParam(gid, source)）
     *
     * @param gid    书籍 gid
     * @param source 入口来源标识
     */
    public static void recordReadAction(String gid, String source) {
        // ReadStateStore ignores an empty gid or source, while ReaderUtility.putParam receives the
        // pair regardless.
        ReadStateStore.putCache(gid, source);
        ReaderUtility.putParam(gid, source);
    }

    static {
        // Runs once, when the class is first initialized, so the provider is installed only after
        // some BookshelfUtils member has been used.
        ReaderUtility.paramProvider = new ExtInfoProvider();
    }
}
