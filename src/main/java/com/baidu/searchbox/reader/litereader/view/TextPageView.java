/*
 * Draws one page of chapter text in a View sized from the screen. setTextPage stores the item and
 * requests layout when the item or the theme background colour changes. onMeasure makes the view
 * as wide as the shorter screen side and as tall as the chapter's total length. onDraw builds a
 * draw context from the same screen sides, passes it with the item to PageRenderer, and logs
 * whether rendering succeeded.
 */
package com.baidu.searchbox.reader.litereader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.geometerplus.zlibrary.core.library.ZLibrary;

import app.novel.sdk.reader.view.NovelLog;
import app.common.util.ReaderUtility;
import novel.reader.lite.business.page.PageRenderer;
import novel.novel.core.util.system.AdDelegateHolder;

import app.reader.page.model.ItemData;
import engine.text.model.render.canvas.widget.PageDrawContext;
import engine.text.model.draw.context.DrawContext;
import app.reader.lite.core.page.task.ChapterDataChecker;

public class TextPageView extends View {

    public ItemData textPage;

    /**
     * Theme background colour read at construction or at the last effective setTextPage;
     * setTextPage compares against it to notice theme changes.
     */
    public int layoutKey;

    public TextPageView(Context context) {
        this(context, null);
    }

    public TextPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutKey = ReaderUtility.getThemeBackgroundColor(context);
    }

    /**
     * With no ZLibrary instance the orientation counts as portrait. In portrait the larger screen
     * dimension is returned, otherwise the smaller; e.g. 1080x2340 gives 2340 in portrait and 1080
     * otherwise.
     */
    public static int getLongerSide(Context context) {
        ZLibrary library = ZLibrary.Instance();
        String orientationOption = library != null ? library.getOrientationOption().b() : "portrait";
        int screenWidth = AdDelegateHolder.getScreenWidth(context);
        int screenHeight = AdDelegateHolder.getScreenHeight(context);
        return orientationOption.equals("portrait") ? Math.max(screenWidth, screenHeight) : Math.min(screenWidth, screenHeight);
    }

    /**
     * Mirror of getLongerSide: the smaller dimension in portrait and the larger otherwise.
     * createDrawContext and onMeasure use it as the page width.
     */
    public static int getShorterSide(Context context) {
        ZLibrary library = ZLibrary.Instance();
        String orientationOption = library != null ? library.getOrientationOption().b() : "portrait";
        int screenWidth = AdDelegateHolder.getScreenWidth(context);
        int screenHeight = AdDelegateHolder.getScreenHeight(context);
        return orientationOption.equals("portrait") ? Math.min(screenWidth, screenHeight) : Math.max(screenWidth, screenHeight);
    }

    public static DrawContext createDrawContext(Canvas canvas, Context context) {
        // The shorter side is passed first and the longer second, twice, with the other numeric
        // arguments zero. The sides are recomputed on every call, so each draw follows the current
        // orientation option.
        return new PageDrawContext(canvas, getShorterSide(context), getLongerSide(context), 0, getShorterSide(context), getLongerSide(context), 0, 0, context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        NovelLog.info(TextPageView.class.getSimpleName(),"onDraw");
        boolean flag = PageRenderer.getInstance().render(createDrawContext(canvas, getContext()), textPage);
        if (flag) {
            NovelLog.info(TextPageView.class.getSimpleName(),"onDraw success");
        } else {
            NovelLog.error(TextPageView.class.getSimpleName(),"onDraw error");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textPage != null) {
            NovelLog.info(TextPageView.class.getSimpleName(),"isEndPageInChapter:" + textPage.isEndPageInChapter() + "-isEndChapter:" + ChapterDataChecker.isEndChapter(textPage.chapter));
        }
        // An extra 200 pixels go below the last page of the final chapter; e.g. a chapter length
        // of 3000 measures 3200 there and 3000 elsewhere.
        int bottomLength = (textPage != null && textPage.isEndPageInChapter() && ChapterDataChecker.isEndChapter(textPage.chapter)) ? 200 : 0;
        // Both measure specs are ignored, so the size comes only from the screen and the item.
        setMeasuredDimension(getShorterSide(getContext()), ReaderUtility.getChapterTotalLength(textPage) + bottomLength);
    }

    public void setTextPage(ItemData item) {
        // Items are compared by reference. A repeat call with the same item and an unchanged theme
        // colour only logs and triggers no relayout.
        if (textPage != item || layoutKey != ReaderUtility.getThemeBackgroundColor(getContext())) {
            textPage = item;
            layoutKey = ReaderUtility.getThemeBackgroundColor(getContext());
            requestLayout();
            NovelLog.info(TextPageView.class.getSimpleName(),"setTextPage");
        } else {
            NovelLog.info(TextPageView.class.getSimpleName(),"match the same textPage no need to draw");
        }
    }
}
