package app.reader.page.widget;

/**
 * Reader drawing flags: redrawPending asks the ad overlays to render their bitmaps again.
 */
public class ReaderConfig {
    public static volatile boolean redrawPending;
}
