/*
 * An immutable bundle of canvas, size and Android context handed to painting code, so every draw
 * step works against the same target size.
 */
package engine.text.model.draw.context;

import android.content.Context;
import android.graphics.Canvas;

/** Where a page is painted: the canvas, its size and the context of its resources. */
public class DrawContext {
    public final Canvas canvas;
    public final int width;
    public final int height;
    public final Context context;

    public DrawContext(Canvas canvas, int width, int height, Context context) {
        this.canvas = canvas;
        this.width = width;
        this.height = height;
        this.context = context;
    }
}
