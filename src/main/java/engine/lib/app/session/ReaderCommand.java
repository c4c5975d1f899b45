/*
 * Arguments arrive as an untyped Object array, so each command must know the types it expects.
 */
package engine.lib.app.session;

/** A named action of the reader (hide the menu, turn a page ...), run with its arguments. */
public interface ReaderCommand {
    void execute(Object[] args);
}
