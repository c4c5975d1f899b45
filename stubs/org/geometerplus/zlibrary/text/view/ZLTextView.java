// Stand-in for the FBReader engine's text view (the e-book engine is not served): lays a
// chapter's text out into pages of lines for a page size and text size, and paints a page's
// lines, its chapter title above the first page.
package org.geometerplus.zlibrary.text.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class ZLTextView {
    /** Margin of the text area, and the title's height on a chapter's first page. */
    public static final int MARGIN = 24;

    public static TextPaint paint(float textSize, int color) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        return paint;
    }

    /** The text split into pages that fit width x height; the first page leaves room for the title. */
    public static List<CharSequence> paginate(CharSequence text, int width, int height, float textSize) {
        List<CharSequence> pages = new ArrayList<>();
        int textWidth = Math.max(1, width - 2 * MARGIN);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint(textSize, 0), textWidth).build();
        int top = 0;
        int line = 0;
        int room = height - 2 * MARGIN - titleHeight(textSize);
        while (line < layout.getLineCount()) {
            int first = line;
            while (line < layout.getLineCount() && layout.getLineBottom(line) - top <= Math.max(room, layout.getLineBottom(first) - top)) {
                line++;
            }
            pages.add(text.subSequence(layout.getLineStart(first), layout.getLineEnd(line - 1)));
            top = layout.getLineBottom(line - 1);
            room = height - 2 * MARGIN;
        }
        if (pages.isEmpty()) {
            pages.add("");
        }
        return pages;
    }

    static int titleHeight(float textSize) {
        return (int) (textSize * 2.5f);
    }

    /** The height a page's text (and its title) takes at that width. */
    public static int measure(String title, CharSequence lines, int width, float textSize) {
        StaticLayout layout = StaticLayout.Builder.obtain(lines, 0, lines.length(), paint(textSize, 0), Math.max(1, width - 2 * MARGIN)).build();
        return 2 * MARGIN + (title != null ? titleHeight(textSize) : 0) + layout.getHeight();
    }

    /** Paints a page: the title when given (a chapter's first page), then its lines. */
    public static void paint(Canvas canvas, String title, CharSequence lines, float textSize, int color) {
        int top = MARGIN;
        if (title != null) {
            canvas.drawText(title, MARGIN, top + textSize * 1.4f, paint(textSize * 1.3f, color));
            top += titleHeight(textSize);
        }
        StaticLayout layout = StaticLayout.Builder.obtain(lines, 0, lines.length(), paint(textSize, color),
                Math.max(1, canvas.getWidth() - 2 * MARGIN)).setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        canvas.save();
        canvas.translate(MARGIN, top);
        layout.draw(canvas);
        canvas.restore();
    }
}
