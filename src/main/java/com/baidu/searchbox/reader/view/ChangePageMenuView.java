/*
 * Builds a horizontal bar in code from three equal-width text views (previous, progress, next) and
 * moves the reader's session by one chapter when an end button is tapped. Both onClick and
 * resetState fetch the session from ReaderUtility on every call instead of holding it, so the bar
 * reflects the session as it is at that moment. After a move, resetState refreshes the "n/total"
 * text and hands it to the tip listener, and then the change listener is told. updateTheme
 * recolours all three views and also ends in resetState.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.common.util.ReaderUtility;
import app.novel.util.NovelUtils;
import app.reader.session.ReaderSession;

/**
 * The main menu's chapter bar: the previous and the next chapter, and where the reading stands
 * (chapter n of all). A chapter change is heard by the change listener.
 */
public class ChangePageMenuView extends LinearLayout implements View.OnClickListener {
    public interface ChapterChangeListener {
        void onChapterChanged();
    }

    /** Hears the chapter the bar shows. */
    public interface ChapterTipListener {
        default void onChapterTip(String tip) {
        }
    }

    public final TextView previousButton;
    public final TextView progressText;
    public final TextView nextButton;
    public ChapterChangeListener changeListener;
    public ChapterTipListener tipListener;
    public BMenuView.ClickListener menuClickListener;
    public boolean autoBuyGuideShow;

    public ChangePageMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The order of the add calls sets the children's order from left to right. Progress gets
        // no text resource (0), so it stays blank until resetState fills it.
        previousButton = add(context, R.id.bdreader_previous_chapter, R.string.bdreader_previous_chapter);
        progressText = add(context, R.id.bdreader_chapter_progress, 0);
        nextButton = add(context, R.id.bdreader_next_chapter, R.string.bdreader_next_chapter);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Each child gets width 0, height wrap_content (-2) and weight 1, so the three views split the
     * bar into equal thirds whatever their text length. A text of 0 skips setText.
     */
    TextView add(Context context, int id, int text) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setGravity(Gravity.CENTER);
        if (text != 0) {
            view.setText(text);
        }
        addView(view, new LayoutParams(0, -2, 1));
        return view;
    }

    public void setChapterChangeistener(ChapterChangeListener listener) {
        changeListener = listener;
    }

    public void setChapterTipListener(ChapterTipListener listener) {
        tipListener = listener;
    }

    public void setMenuClickListener(BMenuView.ClickListener listener) {
        menuClickListener = listener;
    }

    public void setAutoBuyGuideShow(boolean show) {
        autoBuyGuideShow = show;
    }

    /** Shows where the reading stands. */
    public void resetState() {
        ReaderSession session = ReaderUtility.getReaderController();
        // Without a session or a chapter collection, the progress text is cleared and no tip is
        // sent.
        if (session == null || session.getChapterCollection() == null) {
            progressText.setText(null);
            return;
        }
        // The index is zero-based, so the first of 12 chapters shows "1/12".
        String tip = (session.getCurrentIndex() + 1) + "/" + session.getChapterCollection().chapters.size();
        progressText.setText(tip);
        if (tipListener != null) {
            tipListener.onChapterTip(tip);
        }
    }

    public void updateTheme(BMenuView menu, boolean changed) {
        int color = NovelUtils.getColor(R.color.GC1);
        previousButton.setTextColor(color);
        progressText.setTextColor(color);
        nextButton.setTextColor(color);
        resetState();
    }

    @Override
    public void onClick(View v) {
        ReaderSession session = ReaderUtility.getReaderController();
        if (session == null || session.getChapterCollection() == null) {
            return;
        }
        // Only the next button adds one; any other view, which here is the previous button,
        // subtracts one.
        int index = session.getCurrentIndex() + (v == nextButton ? 1 : -1);
        // At index 0, previous gives -1; at the last of 12 chapters, next gives 12. Both stop here
        // with the first-chapter or last-chapter toast and no move.
        if (index < 0 || index >= session.getChapterCollection().chapters.size()) {
            ReaderUtility.showToast(v == nextButton ? R.string.bdreader_last_chapter : R.string.bdreader_first_chapter);
            return;
        }
        // Jumps to offset 0 of the target chapter, then refreshes the progress before the listener
        // runs, so the listener sees the new state.
        session.gotoPosition(index, 0);
        resetState();
        if (changeListener != null) {
            changeListener.onChapterChanged();
        }
    }
}
