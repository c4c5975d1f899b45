/*
 * Holds the pull state as a plain int that starts at 0.
 */
package app.reader.lite.view.pull;

/** The pull at the end of the lite reader's list: 0 idle, 1 checked and loading more. */
public class PullUpHelper {
    public int status;
}
