/*
 * Implementers draw the reward animation at a given progress or frame.
 */
package app.novel.reader.core.bridge;

/** The reward animation in the reader's action bar. */
public interface RewardView {
    void setProgress(int progress);

    void setFrame(int frame);
}
