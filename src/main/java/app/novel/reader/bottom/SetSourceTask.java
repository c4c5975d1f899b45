/*
 * Writes one text into both of the bar's texts, each only when its view exists.
 */
package app.novel.reader.bottom;

/** Shows the task's text in the bar, in its normal and its looming text. */
public class SetSourceTask implements Runnable {
    public final NovelBottomBar bar;
    public final String text;

    public SetSourceTask(NovelBottomBar bar, String text) {
        this.bar = bar;
        this.text = text;
    }

    @Override
    public void run() {
        // Both get the same text, so whichever one is visible after a swap shows it.
        if (NovelBottomBar.getNormalText(bar) != null) {
            NovelBottomBar.getNormalText(bar).setText(text);
        }
        if (NovelBottomBar.getLoomingText(bar) != null) {
            NovelBottomBar.getLoomingText(bar).setText(text);
        }
    }
}
