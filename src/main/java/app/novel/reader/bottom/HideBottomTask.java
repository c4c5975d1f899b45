/*
 * Reverses the type-2 text swap when ShowBottomTask's delayed post runs. It makes the normal text
 * visible again, animates it back in and fades the looming text out.
 */
package app.novel.reader.bottom;

import android.view.View;

public class HideBottomTask implements Runnable {
    public final ShowBottomTask task;

    public HideBottomTask(ShowBottomTask bottomTask){
        this.task = bottomTask;
    }

    @Override
    public void run() {
        if (NovelBottomBar.getNormalText(task.owner) != null) {
            NovelBottomBar.getNormalText(task.owner).setVisibility(View.VISIBLE);
        }
        NovelBottomBar.animateSwap(task.owner, false);
    }
}
