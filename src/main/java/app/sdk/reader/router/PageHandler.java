/*
 * Base for link handlers, each identified by getName.
 */
package app.sdk.reader.router;

/** A handler of the host's links of one kind. */
public abstract class PageHandler {
    public abstract String getName();
}
