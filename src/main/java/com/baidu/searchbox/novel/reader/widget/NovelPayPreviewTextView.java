/*
 * Shows a paid-chapter preview as text capped at a line count, with a comment badge placed just
 * after the end of the last visible line. updateText sets the text and adds a global layout
 * listener. layoutComment then reads the TextView's Layout and does one of two things: it trims
 * the text with an ellipsis so the badge fits and feeds the result back through updateText, or it
 * positions the badge and makes it visible. The badge stays invisible until layoutComment places
 * it.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.hudong.comment.widget.NovelPayPreviewCommentView;

import novel.sdk.core.reader.widget.listener.NovelPayPreviewGlobalLayoutListener;
import app.novel.util.DimensionUtils;
import novel.sdk.core.reader.data.book.comment.config.CommentConfig;
import novel.sdk.core.reader.interaction.comment.model.CommentText;
import app.novel.reader.base.context.AppContext;

public class NovelPayPreviewTextView extends FrameLayout {


    /**
     * The default cap of 7 lines is applied to textView in init; setMaxLines changes only this
     * field.
     */
    public int maxLines = 7;
    public int commentMarginStart;
    public int ellipsisPadding;

    public TextView textView;
    public CharSequence text;

    public NovelPayPreviewCommentView commentView;

    public FrameLayout.LayoutParams commentLayoutParams;


    public NovelPayPreviewTextView(Context context) {

        super(context);

        init();

    }

    public NovelPayPreviewTextView(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();

    }

    public NovelPayPreviewTextView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init();

    }


    public final void init() {


        AppContext.getContext();

        // Both gaps are 14dp converted to pixels, for example 42px on a 3x-density screen.
        commentMarginStart = DimensionUtils.dpToPx(14.0F);

        AppContext.getContext();

        ellipsisPadding = DimensionUtils.dpToPx(14.0F);

        textView = new TextView(getContext());

        // Adds no extra spacing and multiplies the line height by 1.2.
        textView.setLineSpacing(1f, 1.2f);
        textView.setIncludeFontPadding(false);
        textView.setMaxLines(maxLines);

        commentView = new NovelPayPreviewCommentView(AppContext.getContext());


        commentLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        commentView.setLayoutParams(commentLayoutParams);
        // INVISIBLE rather than GONE, so the badge is still measured and its width and height are
        // known when layoutComment reads them.
        commentView.setVisibility(INVISIBLE);

        // The text is added before the badge, so the FrameLayout draws the badge on top of it.
        addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(commentView);

    }


    public void setTextSize(int unit, float size) {

        if (textView != null) {
            textView.setTextSize(unit, size);
        }

    }


    public final void updateText(final CharSequence text, boolean forceUpDate) {

        // Without force, the call returns early when the stored text is non-empty and equal to the
        // new text; otherwise the new text is stored. The forced path leaves this.text unchanged,
        // so after ellipsizing it still holds the full text.
        if (!forceUpDate) {

            if (TextUtils.isEmpty(this.text) || !this.text.equals(text)) {

                this.text = text;

            } else {

                return;

            }

        }

        textView.setText(text);
        // Each call that gets this far adds a new listener carrying this text.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new NovelPayPreviewGlobalLayoutListener(this, text));

    }

    public void setComment(String comment, CommentConfig config) {

        if (commentView != null) {

            commentView.bindComment(config, new CommentText(comment));

        }

    }

    public void setText(CharSequence text) {

        updateText(text, false);

    }

    public void setTextColor(int color) {

        if (textView != null) {

            textView.setTextColor(color);

        }

    }


    public static void layoutComment(NovelPayPreviewTextView previewTextView, CharSequence text) {

        int width = 0;
        int height = 0;

        // The badge size falls back to 0 x 0 when there is no badge view.
        if (previewTextView.commentView != null) {

            width = previewTextView.commentView.getWidth();
            height = previewTextView.commentView.getHeight();

        }

        Layout layout = previewTextView.textView.getLayout();

        // getLayout returns null until the TextView has been laid out, and in that case nothing is
        // done.
        if (layout != null) {


            int lines = layout.getLineCount();

            // Clamps to maxLines, so targetStartLineIndex is the index of the last visible line.
            if (lines >= previewTextView.maxLines) lines = previewTextView.maxLines;

            int targetStartLineIndex = lines - 1;

            float targetLineWidth = layout.getLineWidth(targetStartLineIndex);

            previewTextView.textView.setMaxLines(lines);

            previewTextView.textView.getTextSize();

            layout.getLineEnd(targetStartLineIndex);

            // The line counts as filled when badge width plus last-line width plus margin exceeds
            // the inner width. For example, an inner width of 1000, a line of 800, a margin of 42
            // and a badge of 200 give 1042 - 1000 = 42 > 0, so the text is trimmed.
            boolean isFilled = ((width + targetLineWidth + previewTextView.commentMarginStart) - (previewTextView.getWidth() - previewTextView.getPaddingRight() - previewTextView.getPaddingLeft())) > 0;

            if (isFilled) {

                TextPaint paint = previewTextView.textView.getPaint();

                int textWidth = 0;

                // Sums the widths of all visible lines: the space the text can fill when laid end
                // to end.
                for (int i = 0; i < lines && i < layout.getLineCount(); i++) {

                    textWidth += layout.getLineWidth(i);

                }

                // Ellipsizes the original text to that total minus the badge, its margin and
                // ellipsisPadding. It then forces the result through updateText, which sets it and
                // adds another layout listener for the shorter text.
                CharSequence t = TextUtils.ellipsize(text, paint, textWidth - (width + previewTextView.commentMarginStart) - previewTextView.ellipsisPadding, TextUtils.TruncateAt.END);

                previewTextView.updateText(t, true);

            } else {

                int textHeight = (layout.getLineBottom(targetStartLineIndex) - layout.getLineTop(targetStartLineIndex));

                // The badge starts a margin's width after the drawn width of the last line.
                previewTextView.commentLayoutParams.leftMargin = (int) targetLineWidth + previewTextView.commentMarginStart;
                // Centres the badge vertically on the last line. A line top of 300 and bottom of
                // 350 (height 50) with a badge height of 30 give 350 - 25 - 15 = 310, so the badge
                // spans 310 to 340.
                previewTextView.commentLayoutParams.topMargin = layout.getLineBottom(targetStartLineIndex) - textHeight / 2 - height / 2;

                if (previewTextView.commentView != null) {
                    previewTextView.commentView.setLayoutParams(previewTextView.commentLayoutParams);

                    previewTextView.commentView.setVisibility(VISIBLE);
                }

            }

        }

    }

    /**
     * Changes only the field; textView's own limit follows when layoutComment next calls
     * setMaxLines.
     */
    public static int setMaxLines(NovelPayPreviewTextView previewTextView, int maxLines) {
        previewTextView.maxLines = maxLines;
        return maxLines;
    }

    public static TextView getTextView(NovelPayPreviewTextView previewTextView) {
        return previewTextView.textView;
    }

    public static int getMaxLines(NovelPayPreviewTextView previewTextView) {
        return previewTextView.maxLines;
    }

}
