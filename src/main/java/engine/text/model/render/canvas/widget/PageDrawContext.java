/*
 * Adds scroll offsets, the screen size and an extra offset to the base paint target. All fields
 * are final, so a changed scroll needs a new instance.
 */
package engine.text.model.render.canvas.widget;

import android.content.Context;
import android.graphics.Canvas;

import engine.text.model.draw.context.DrawContext;

/** A page's paint context on a canvas: its size, the screen's size and the scroll offsets. */
public class PageDrawContext extends DrawContext {
    public final int scrollX;
    public final int screenWidth;
    public final int screenHeight;
    public final int scrollY;
    public final int offset;

    /**
     * Every one of these is an int and a swap still compiles, so callers must keep exactly this
     * order, with the screen size between the two scroll values.
     */
    public PageDrawContext(Canvas canvas, int width, int height, int scrollX, int screenWidth, int screenHeight,
            int scrollY, int offset, Context context) {
        super(canvas, width, height, context);
        this.scrollX = scrollX;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.scrollY = scrollY;
        this.offset = offset;
    }
}
