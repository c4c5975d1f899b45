/*
 * Each constant carries a fixed horizontal flag: true for leftToRight and rightToLeft, false for
 * up and down.
 */
package app.reader.view.page;

/** The way pages move on a turn, and whether that way is horizontal. */
public enum ScrollMode {
    leftToRight(true), rightToLeft(true), up(false), down(false);

    public final boolean horizontal;

    ScrollMode(boolean horizontal) {
        this.horizontal = horizontal;
    }
}
