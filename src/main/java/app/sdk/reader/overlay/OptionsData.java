/*
 * Plain mutable fields, all zero or false until set.
 */
package app.sdk.reader.overlay;

/** How a hover panel shows: its type, offset, and whether it hovers, shows and can be cancelled. */
public class OptionsData {
    public int type;
    public int offset;
    public boolean hoverable;
    public boolean visible;
    public boolean cancelable;
}
