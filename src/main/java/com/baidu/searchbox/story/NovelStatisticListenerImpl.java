/*
 * Turns reader events into statistics reports and a few toasts. onStatisticEvent first sends a
 * login-state event for opening the reader or forwards any other event to handleReaderEvent, then
 * checks the event against a second chain. Start reading opens a timed UBC flow and builds a
 * pending JSON log; chapter switches and the reading-time event upload that log into the flow, and
 * the reading-time event also ends and drops it. Performance events go to ReaderPerformance or to
 * a direct UBC event. The flow and pendingLog fields carry state between calls, so start reading
 * must come first for the chapter and time events to report anything.
 */
package com.baidu.searchbox.story;

import android.content.Context;
import android.text.TextUtils;

import com.example.novelaarmerge.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import novel.sdk.core.host.context.ContextBinder;
import novel.core.app.config.AppConfig;
import novel.sdk.core.reader.ReadingTimer;
import novel.sdk.core.reader.MembershipState;
import app.reader.session.ReaderSession;
import novel.sdk.core.reader.timing.ReadTimeTracker;
import novel.sdk.core.stat.report.Initializable;
import novel.sdk.core.stat.report.ReaderPerformance;
import novel.sdk.core.bookshelf.data.NovelStat;
import app.novel.sdk.reader.view.NovelLog;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.reader.ui.widget.toast.NovelToast;
import novel.sdk.core.union.events.RefreshEvent;
import novel.sdk.core.model.event.UbcEvent;
import novel.sdk.core.model.event.ReaderTheme;
import app.ubc.UbcFlowHelper;
import app.ubc.UbcEventReporter;
import novel.sdk.core.support.common.UbcExtra;
import novel.sdk.core.support.runtime.AppContext;
import app.novel.pay.popup.NovelStatistics;
import novel.sdk.core.util.CollectionUtils;
import novel.sdk.core.model.BookInfo;
import novel.sdk.core.model.OperateData;
import app.reader.danmu.DanmuConfigProvider;
import novel.sdk.core.host.init.SearchBoxManager;
import novel.util.text.builder.PreferenceReader;

import router.activity.core.launch.ActivityRouter;

public class NovelStatisticListenerImpl implements ReaderTheme {
    /**
     * The timed flow opened at the last start-reading event; null before that and after reading
     * time is logged.
     */
    public UbcFlowHelper flow;
    public Context context;
    /**
     * JSON built once at start reading; each later upload reuses this same string.
     */
    public String pendingLog;

    /**
     * The context is used only to fetch the TTS countdown strings in handleReaderEvent.
     */
    public NovelStatisticListenerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onStatisticEvent(UbcEvent event, String... params) {
        // The open-reader event takes this branch and never reaches handleReaderEvent.
        if (event.equals(UbcEvent.GMV_EVENT_OPEN_FBREADER)) {
            try {
                JSONObject ext = new JSONObject();
                CollectionUtils.refreshLoginState();
                ext.put("islogin", false);
                Initializable executor = AppContext.getInstance().executor;
                // The executor is cast to ContextBinder, so any executor set here must be of that
                // type.
                if (executor != null){
                    ((ContextBinder) executor).onEvent("0020100289h", ext);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {// 关于阅读器页面的统计都通过此接口
            handleReaderEvent(event, params);
        }

        // Every event reaches this second chain after the first one has run.
        if (event.equals(UbcEvent.UBC_EVENT_START_READING)) {
            BookInfo book = ReaderSession.getInstance().currentBook;
            long readTimeBookId = ReadTimeTracker.getInstance().bookId;
            boolean isEncodeFile = false;
            // If ReadTimeTracker has no id (<= 0) and a current book exists, the event counts as
            // an encoded file. The id then comes from the book's gid, and the flow id is "1052"
            // instead of "14".
            if (readTimeBookId <= 0 && book != null) {
                isEncodeFile = true;
                readTimeBookId = book.gid;
            }
            //阅读器开始看书ubc
            flow = ActivityHolder.getUbcReporter().beginTimedFlow(isEncodeFile ? "1052" : "14", 4);
            new UbcExtra();
            new UbcExtra();
            JSONObject jsonObject = new JSONObject();
            JSONObject ext = new JSONObject();

            // cpid stays empty when there is no operate data, and it is put into ext only for
            // encoded files.
            OperateData operateData = ReaderSession.getInstance().getOperateData();
            String cpid = "";
            try {
                if (operateData != null){
                    cpid = operateData.cpid;
                }
                String ubcPage = NovelStatistics.getPage();

                if (isEncodeFile) {
                    // A hijacked book reports from "novel_hijack" and its hijackSource, passed to
                    // getStringOrDefault with "novel_hijack" as the fallback. Any other encoded
                    // file reports "novel_encode" with the shared stat value.
                    if (book != null && book.hijacked) {
                        jsonObject.put("from", "novel_hijack");
                        jsonObject.put("value", CollectionUtils.getStringOrDefault(book.hijackSource, "novel_hijack"));
                    } else {
                        jsonObject.put("from", "novel_encode");
                        jsonObject.put("value", NovelStatistics.statValue);
                    }
                    jsonObject.put("type", "time");
                    jsonObject.put("page", "encodereader");
                    ext.put("cpid", cpid);
                } else {
                    jsonObject.put("page", ubcPage);
                    // For normal books is_vip is the flag as a string, and vip_type is added only
                    // when the flag is 1; for example, flag 0 gives is_vip "0" and no vip_type.
                    int vipFlag = MembershipState.instance.vipFlag;
                    jsonObject.put("is_vip", String.valueOf(vipFlag));
                    if (vipFlag == 1) {
                        jsonObject.put("vip_type", String.valueOf(MembershipState.instance.vipType));
                    }
                    jsonObject.put("value", NovelStatistics.statValue);
                }
                ext.put("membership", MembershipState.instance.membership);
                jsonObject.put("ext", ext);
                jsonObject.put("readtime_uid", null);
                jsonObject.put("readtime_bookid", readTimeBookId);
                // params[0] is the read type: a parsed 4 gives readtype "txt" and any other number
                // gives "". A non-number leaves readtype out after logging, and an empty value
                // skips it. The raw value is copied to "unknowable" whenever params is non-empty.
                if (params.length > 0) {
                    if (!TextUtils.isEmpty(params[0])) {
                        try {
                            jsonObject.put("readtype", Integer.parseInt(params[0]) == 4 ? "txt" : "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    jsonObject.put("unknowable", params[0]);
                    // A non-empty params[1] is parsed as JSON and kept only when a trace log
                    // exists, with trace_log added. With params[1] empty or absent, an empty
                    // object is sent, holding trace_log only when one exists. For example, {"4",
                    // "{\"a\":1}"} with no trace log sends no slog, and a params[1] that is not
                    // JSON throws to the outer catch, so the log has no slog.
                    JSONObject patchParamsObj = null;
                    if (params.length > 1) {
                        if (!TextUtils.isEmpty(params[1])) {
                            patchParamsObj = new JSONObject(params[1]);
                            String trace_log = AppConfig.getTraceLog();
                            if (TextUtils.isEmpty(trace_log)) {
                                // 没有trace_log时不上报slog
                                patchParamsObj = null;
                            } else {
                                patchParamsObj.put("trace_log", trace_log);
                            }
                        } else {
                            patchParamsObj = new JSONObject();
                            String trace_log = AppConfig.getTraceLog();
                            if (!TextUtils.isEmpty(trace_log)) {
                                patchParamsObj.put("trace_log", trace_log);
                            }
                        }
                    } else {
                        patchParamsObj = new JSONObject();
                        String trace_log = AppConfig.getTraceLog();
                        if (!TextUtils.isEmpty(trace_log)) {
                            patchParamsObj.put("trace_log", trace_log);
                        }
                    }
                    if (patchParamsObj != null) {
                        jsonObject.put("slog", patchParamsObj);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored even when building failed midway, so later uploads send whatever fields had
            // been set.
            pendingLog = jsonObject.toString();
            // The timer runs only when enabled; it is started and reset here, and stopped and
            // cleared at the reading-time event.
            if (ReadingTimer.enabled) {
                ReadingTimer.startTiming();
                ReadingTimer.resetTiming();
            }

        } else if (event.equals(UbcEvent.EVENT_SWITCH_CHAPTER)) {
            // Chapter switches before any start-reading event, or after the flow has ended, report
            // nothing. On each switch the union fields are taken from SearchBoxManager's static
            // values and event "22" is added.
            if (flow != null) {
                if (flow.flow != null) {
                    HashMap<String, String> ext = new HashMap<>();
                    ext.put("union_pakagename", SearchBoxManager.hostPackage);
                    ext.put("union_appsid", SearchBoxManager.appsid);
                    ext.put("union_sdkver", SearchBoxManager.sdkVersion);
                    flow.flow.setValue(ext);

                    flow.flow.addEvent("22");
                }
                // Called even when flow.flow is null; uploadLog then does nothing.
                uploadLog(pendingLog);

                Initializable executor = AppContext.getInstance().executor;
                if (executor != null){
                    ((ContextBinder) executor).flush();
                }
            }
        } else if (event.equals(UbcEvent.EVENT_LOG_READING_TIME)) {
            // The last upload happens before end. Clearing flow turns later chapter and time
            // events into no-ops until reading starts again, while pendingLog is kept until the
            // next start replaces it.
            if (flow != null) {
                uploadLog(pendingLog);
                flow.end();

                flow = null;
            }
            if (ReadingTimer.enabled) {
                ReadingTimer.stopTiming();
                ReadingTimer.clearTiming();
            }
        } else if (event.equals(UbcEvent.EVENT_READER_PERFORMANCE_START_READER)) {
            try {
                // Fewer than five params skip the record, and an empty first param gives id -1.
                if (params.length >= 5) {
                    long id = -1;
                    if (!TextUtils.isEmpty(params[0])) {
                        id = AppConfig.parseLong(params[0]);
                    }
                    ReaderPerformance.recordStartReader(id, params[1], params[2], params[3], params[4]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.equals(UbcEvent.EVENT_READER_PERFORMANCE_LOAD_CHAPTER)) {
            // Needs three params; an empty chapter id becomes -1 before being passed to
            // PreferenceReader.keyOf with an empty string.
            if (params.length >= 3) {
                long chapterId = -1;
                if (!TextUtils.isEmpty(params[0])) {
                    chapterId = AppConfig.parseLong(params[0]);
                }
                String state = params[1];
                String source = params[2];
                ReaderPerformance.record("load_chapter",
                        PreferenceReader.keyOf(chapterId, ""), state, source,
                        null, null);
            }
        } else if (event.equals(UbcEvent.EVENT_READER_PERFORMANCE_READER_STATUS)) {
            if (params.length >= 4) {
                String source = params[0];
                String type = params[1];
                String gid = params[2];
                String cid = params[3];
                // For example, params {"net","open","123","456"} give
                // {"from":"novel","source":"net","type":"open","ext":{"gid":"123","cid":"456"}}.
                JSONObject value = new JSONObject();
                try {
                    value.put("from", "novel");
                    value.put("source", source);
                    value.put("type", type);

                    JSONObject ext = new JSONObject();
                    ext.put("gid", gid);
                    ext.put("cid", cid);
                    value.put("ext", ext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UbcEventReporter reporter = ActivityHolder.getUbcReporter();
                // The JSON goes through translateValue and is sent as event "580" only when the
                // reporter has a UBC manager; the log line below is written either way.
                String content = reporter.translateValue(value.toString());
                if (reporter.getUbcManager() != null) {
                    reporter.getUbcManager().onEvent("580", content);
                }

                NovelLog.log("NovelPerformanceUbc", PreferenceReader.newBuilder("reader status: ")
                        .append(value.toString()).toString());
            }
        }
    }

    /**
     * 统计阅读器UBC
     */
    public final void handleReaderEvent(UbcEvent event, String... params) {
        if (event == null || params == null || params.length < 0) {
            return;
        }
        // Each branch checks params on its own: menu clicks need a non-empty first param, and
        // toolbar events need exactly two non-null params.
        if (event.equals(UbcEvent.EVENT_CLICK_MENU_ITEM)) {
            if (params.length > 0 && !TextUtils.isEmpty(params[0])) {
                NovelStat.logClickMenu(params[0]);
            }
        } else if (event.equals(UbcEvent.EVENT_READER_INTERVAL_PAGE)) {
            if (!TextUtils.isEmpty(params[0])) {
                NovelStat.logIntervalPage(params[0]);
            }
        } else if (event.equals(UbcEvent.EVENT_CLICK_BOOKMARK)) {
            // A first param of "0" also puts a book that is not yet in the shelf into it with
            // state 1 and posts a RefreshEvent. Each of the three outcomes shows its own toast on
            // the top activity.
            if (params.length >= 1 && TextUtils.equals(params[0], "0")) {
                BookInfo localBook = ReaderSession.getInstance().currentBook;
                if (!DanmuConfigProvider.isInShelf(localBook)) {
                    DanmuConfigProvider.setShelfState(localBook, 1);
                    NovelToast.makeText(ActivityRouter.getTopActivity(), "\u5df2\u6210\u529f\u6dfb\u52a0\u4e66\u7b7e\uff0c\u5e76\u52a0\u5165\u4e66\u67b6").show();
                    ActivityHolder.post(new RefreshEvent());
                } else {
                    NovelToast.makeText(ActivityRouter.getTopActivity(), "\u5df2\u6210\u529f\u6dfb\u52a0\u4e66\u7b7e").show();
                }
            } else {
                NovelToast.makeText(ActivityRouter.getTopActivity(), "\u5df2\u6210\u529f\u5220\u9664\u4e66\u7b7e").show();
            }
        } else if (event.equals(UbcEvent.EVENT_SETTINGS_PAGE)) {
            // 设置页不单独统计
        } else if (event.equals(UbcEvent.EVENT_TTS_MENU_SHOW)) {

            NovelStatistics.reportClick("reader_setting", "tts", "show");

        } else if (event.equals(UbcEvent.EVENT_TTS_TIMER_OPTION)) {
            // The label is compared with the 15, 30, 60 and 120 countdown strings from resources,
            // so the reported option follows the text shown; any other text reports nothing.
            if (params[0] != null) {
                if (TextUtils.equals(params[0], context.getString(R.string.novel_count_down_time15))) {

                    NovelStatistics.reportClick("reader_setting", "tts_countdown_15", "click");

                } else if (TextUtils.equals(params[0], context.getString(R.string.novel_count_down_time30))) {

                    NovelStatistics.reportClick("reader_setting", "tts_countdown_30", "click");

                } else if (TextUtils.equals(params[0], context.getString(R.string.novel_count_down_time60))) {

                    NovelStatistics.reportClick("reader_setting", "tts_countdown_60", "click");

                } else if (TextUtils.equals(params[0], context.getString(R.string.novel_count_down_time120))) {

                    NovelStatistics.reportClick("reader_setting", "tts_countdown_120", "click");

                }
            }
        } else if (event.equals(UbcEvent.UBC_EVENT_TOOLBAR_MENU_CLICK)) {
            // Any other count of params, or a null one, is dropped without a report.
            if (params.length == 2 && params[0] != null && params[1] != null) {
                CollectionUtils.reportToolbarClick(params[0], params[1]);
            }
        } else if (event.equals(UbcEvent.UBC_EVENT_TOOLBAR_SHOW)) {
            if (params.length == 2 && params[0] != null && params[1] != null) {
                CollectionUtils.reportToolbarShow(params[0], params[1]);
            }
        }
    }

    /**
     * Callers check flow before calling. The common params are appended to the given JSON on every
     * call, and the result goes to setValueWithDuration.
     */
    public final void uploadLog(String params) {
        if (flow.flow != null) {
            String str = flow.appendCommonParams(params);
            flow.flow.setValueWithDuration(str);
        }
    }
}
