/*
 * Handles the outcome of loading one chapter for voice playback. Progress events are forwarded
 * with this callback's fixed chapter index. On success, it asks the bridge whether the chapter
 * supports multiple roles and picks a TTS strategy from that answer and the speech settings. It
 * then builds page data at position 0,0,0 and registers the resulting ChapterData with the
 * controller and the shared request map. Only after that does it notify the listener.
 */
package app.tts.voice.chapter;

import android.text.TextUtils;

import java.util.Map;

import org.geometerplus.fbreader.fbreader.tts.controller.impl.VoiceBookControllerImpl;

import lib.common.novel.reader.speech.SpeechSettings;

import app.reader.tts.voice.core.controller.ChapterCallback;
import app.reader.tts.voice.core.controller.strategy.impl.DefaultTtsStrategy;
import app.reader.tts.voice.core.listener.ChapterLoadListener;
import app.reader.tts.voice.core.model.ChapterData;
import app.reader.tts.voice.core.model.PageData;
import app.tts.message.NovelMessageSender;
import app.reader.page.model.PageInfo;
import engine.novel.novel.engine.util.BookManager;

public class ChapterLoadCallback implements ChapterLoadListener {
    public final VoiceBookControllerImpl controller;
    public final int chapterIndex;
    public final String chapterId;
    public final ChapterCallback listener;

    public ChapterLoadCallback(VoiceBookControllerImpl controller, int chapterIndex, String chapterId, ChapterCallback listener) {
        this.controller = controller;
        this.chapterIndex = chapterIndex;
        this.chapterId = chapterId;
        this.listener = listener;
    }

    @Override
    public void onProgress(int progress) {
        listener.onProgress(progress, chapterIndex);
    }

    @Override
    public void onSuccess() {
        // With controller.c_3 unset, nothing is built and the listener is never told the load
        // finished.
        if (controller.c_3 == null) {
            return;
        }
        String title = controller.c_3.getChapterTitle(chapterIndex);
        String paragraphCount = controller.c(chapterIndex);
        // The answer is parsed as a boolean, so null, empty or non-"true" text leaves the chapter
        // single-role.
        String isMulitRoles = NovelMessageSender.getInstance().sendIsSupportMultiRoles(paragraphCount);
        boolean multiRolesChapter = false;
        try {
            if (!TextUtils.isEmpty(isMulitRoles)) {
                multiRolesChapter = Boolean.parseBoolean(isMulitRoles);
            }
        } catch (Exception ignore) {
        }
        int synthesizerType = SpeechSettings.getSynthesizerType();
        // Synthesizer type 2 always uses the multi-roles strategy unless isOfflineMode() is set
        if (!SpeechSettings.isOfflineMode() && synthesizerType == 2) {
            multiRolesChapter = true;
        }
        // The strategy is stored on the controller before buildPageData is called on it, so the
        // page data follows the multi-role choice.
        controller.f = multiRolesChapter ? new PrimaryTtsStrategy() : new DefaultTtsStrategy();

        String currentRange = app.reader.chapter.ChapterData.buildPosition(0, 0, 0);
        PageInfo currentPageInfo = controller.c_3 != null ? controller.c_3.getPageInfo(chapterIndex, currentRange) : null;
        Map<Integer, PageData> pageDatas = controller.f.buildPageData(currentPageInfo);

        ChapterData chapterData = new ChapterData();
        chapterData.pages = pageDatas;
        chapterData.startIndex = 0;
        chapterData.chapterIndex = chapterIndex;
        // The millisecond timestamp is also the requestChapters key that
        // READER_MSG_SYNC_CHAPTER_SRCID looks up. Two loads in the same millisecond share a key,
        // and the later one replaces the earlier.
        String requestId = String.valueOf(System.currentTimeMillis());
        chapterData.requestId = requestId;
        chapterData.title = title;
        chapterData.multiRoles = multiRolesChapter;
        chapterData.paragraphCount = paragraphCount;
        if (controller.b_4 != null) {
            chapterData.novelId = controller.b_4.getNovelId();
        }
        controller.a(chapterIndex, chapterId, chapterData);

        Map<String, ChapterData> reqChapters = BookManager.getInstance().requestChapters;
        if (reqChapters != null) {
            reqChapters.put(requestId, chapterData);
        }
        // Runs last, so the listener hears of the chapter only after the controller, and
        // requestChapters when it exists, hold its data.
        listener.onChapterLoaded(chapterIndex);
    }
}
