/*
 * Abstract ReaderCallback with no members of its own; subclasses supply the callback methods.
 */
package app.novel.tab;

import app.reader.callback.ReaderCallback;

public abstract class LoginEvent implements ReaderCallback {
}
