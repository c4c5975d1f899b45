/*
 * Runs on each panel switch and flips the dialog's shared panelVisible flag; because it toggles
 * rather than reading the panel, each switch must run it exactly once to stay in step.
 */
package danmu.send.view;

/** The emotion panel was switched: the emotion button shows the keyboard's icon while it is open. */
public class EmotionPanelCallback implements Runnable {
    public final DanmuInputDialogFragment dialog;

    public EmotionPanelCallback(DanmuInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.panelVisible = !dialog.panelVisible;
        if (dialog.panelVisible) {
            new EmotionIconUpdater(dialog).run();
        }
    }
}
