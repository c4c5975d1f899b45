/*
 * Wraps the values one step passes on. A varargs array given directly is kept as it is, not
 * copied.
 */
package app.reader.action;

/**
 * The values one step of a BookLoadTask hands to the next.
 */
public class ActionData {
    public final Object[] args;

    public ActionData(Object... args) {
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }
}
