// Stand-in for the FBReader engine's controller of reading aloud (the e-book engine is not
// served): it loads a chapter of the open book, has it cut into the texts to speak
// (ChapterLoadCallback and a TTS strategy), hands them to the voice play manager and hears their
// end; a chapter the user may not read gets the player's pay view instead. The position read is
// taken to the reader's pages.
package org.geometerplus.fbreader.fbreader.tts.controller.impl;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.VoicePlayManager;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.AuthStatus;
import app.common.ChapterAuthInfo;
import app.novel.sdk.bridge.PayData;
import app.reader.chapter.ChapterData;
import app.reader.chapter.ChapterItem;
import app.reader.control.VoiceReader;
import app.reader.page.model.PageInfo;
import app.reader.session.ReaderSession;
import app.reader.tts.voice.core.ReaderBookManager;
import app.reader.tts.voice.core.controller.ChapterCallback;
import app.reader.tts.voice.core.controller.PositionSaver;
import app.reader.tts.voice.core.controller.strategy.TtsStrategy;
import app.reader.tts.voice.core.model.PageData;
import app.tts.message.NovelMessageSender;
import app.tts.voice.chapter.ChapterLoadCallback;
import engine.novel.novel.engine.util.BookManager;

public class VoiceBookControllerImpl implements VoiceReader, PositionSaver, VoicePlayManager.Listener {
    /** The book's chapters, the book, and the strategy that cuts a chapter into texts. */
    public final ChapterData c_3;
    public final Book b_4;
    public TtsStrategy f;
    public final ReaderSession session;
    final Map<Integer, app.reader.tts.voice.core.model.ChapterData> chapters = new HashMap<>();
    public int playingIndex = -1;

    public VoiceBookControllerImpl(ReaderSession session) {
        this.session = session;
        c_3 = session.pages.chapterData;
        b_4 = session.book;
        VoicePlayManager.getInstance().listener = this;
    }

    /** Loads the chapter; the callback hears it ready to read. */
    public void load(final int index, final ChapterCallback callback) {
        c_3.load(index, new ChapterData.LoadListener() {
            @Override
            public void onLoaded(ChapterItem chapter) {
                if (chapter == null) {
                    NovelMessageSender.getInstance().sendLoadChapterFail();
                    return;
                }
                ChapterAuthInfo auth = c_3.getAuthInfo(index);
                if (auth != null && auth.status != AuthStatus.STATUS_OK) {
                    PayData pay = new PayData();
                    pay.json = auth.payInfo;
                    pay.status = auth.status;
                    session.currentChapter = pay;
                    System.out.println("[voice] chapter " + (index + 1) + " \"" + chapter.title + "\" is paid: " + auth.status);
                    NovelMessageSender.getInstance().sendShowChargeMenu();
                    return;
                }
                new ChapterLoadCallback(VoiceBookControllerImpl.this, index, chapter.id, callback).onSuccess();
            }
        });
    }

    /** The chapter's paragraphs, as a number. */
    public String c(int index) {
        PageInfo info = c_3.getPageInfo(index, ChapterData.buildPosition(0, 0, 0));
        return String.valueOf(info == null ? 0 : info.paragraphs.size());
    }

    /** Keeps the chapter's texts to read. */
    public void a(int index, String chapterId, app.reader.tts.voice.core.model.ChapterData data) {
        data.wordCount = 0;
        for (PageData page : data.pages.values()) {
            data.wordCount += page.text.length();
        }
        chapters.put(index, data);
    }

    /** Reads the loaded chapter from its start. */
    public void play(int index) {
        app.reader.tts.voice.core.model.ChapterData data = chapters.get(index);
        if (data == null) {
            return;
        }
        VoicePlayManager engine = VoicePlayManager.getInstance();
        engine.stop();
        playingIndex = index;
        System.out.println("[voice] reads chapter " + (index + 1) + " \"" + data.title + "\": " + data.pages.size() + " texts, "
                + data.wordCount + " characters" + (data.multiRoles ? ", roles apart" : ""));
        try {
            NovelMessageSender.getInstance().sendStartVoiceToTts(new JSONObject().put("index", index).put("title", data.title).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PageData page : data.pages.values()) {
            engine.speak(data.requestId, page.text, 0);
        }
    }

    /** Speaks a text of the reader's own (a notice) in the mode. */
    @Override
    public void speak(String text, int mode) {
        VoicePlayManager.getInstance().speak("message", text, mode);
    }

    @Override
    public void onDone(String requestId) {
        app.reader.tts.voice.core.model.ChapterData data = BookManager.getInstance().requestChapters.get(requestId);
        if (data != null && data.chapterIndex == playingIndex) {
            ReaderBookManager.getInstance().onChapterEnd(playingIndex);
        }
    }

    /** The reader shows the page of the chapter where the character read (the range's last part) is. */
    @Override
    public void savePosition(int chapterIndex, String range) {
        ChapterItem chapter = c_3.catalog == null ? null : c_3.catalog.getChapter(chapterIndex);
        int page = 0;
        if (chapter != null && chapter.text != null && session.pages.pageWidth > 0) {
            String[] at = range.split(":");
            int chars = Integer.parseInt(at[at.length - 1]);
            List<CharSequence> pages = ZLTextView.paginate(chapter.text, session.pages.pageWidth, session.pages.pageHeight, session.pages.textSize());
            for (int seen = 0; page + 1 < pages.size() && seen + pages.get(page).length() <= chars; page++) {
                seen += pages.get(page).length();
            }
        }
        System.out.println("[voice] reader at chapter " + (chapterIndex + 1) + ", page " + (page + 1));
        session.gotoPosition(chapterIndex, page);
    }
}
