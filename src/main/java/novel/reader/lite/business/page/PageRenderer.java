/*
 * A stateless singleton whose render draws one page through ZLTextView.paint, using the current
 * font size and the GC1 colour.
 */
package novel.reader.lite.business.page;

import org.geometerplus.zlibrary.text.view.ZLTextView;

import app.novel.util.NovelUtils;
import app.reader.page.model.ItemData;
import app.reader.page.model.ItemState;
import engine.text.model.draw.context.DrawContext;
import lib.reader.core.text.style.font.FontSizeManager;

/** Paints a lite reader page: its text, under its chapter's title on the chapter's first page. */
public class PageRenderer {
    static final PageRenderer instance = new PageRenderer();

    public static PageRenderer getInstance() {
        return instance;
    }

    /** False when there is no text page to paint. */
    public boolean render(DrawContext context, ItemData page) {
        // Only pages in the Ready state are painted. The context itself must not be null, because
        // only its canvas is checked.
        if (page == null || page.state != ItemState.Ready || context.canvas == null) {
            return false;
        }
        // The title is passed only for page 0 of a page whose chapter is set; every later page
        // gets null and shows text only.
        ZLTextView.paint(context.canvas, page.pageIndex == 0 && page.chapter != null ? page.chapter.title : null, page.content,
                FontSizeManager.getInstance().getTextSize(), NovelUtils.getColor(com.example.novelaarmerge.R.color.GC1));
        return true;
    }
}
