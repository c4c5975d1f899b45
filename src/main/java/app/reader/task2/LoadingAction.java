/*
 * Lowercase constants; name() and valueOf use these exact spellings.
 */
package app.reader.task2;

/** What happens to a loading row of the lite reader: added, turned to an error, or removed. */
public enum LoadingAction {
    add, error, remove
}
