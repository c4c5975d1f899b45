/*
 * Adds one bind call, which hands the implementation a Context, to the empty Initializable
 * interface.
 */
package app.core.reader.init.binder;

import android.content.Context;

import app.core.reader.download.data.Initializable;

/**
 * An initializable that needs the application context.
 */
public interface ContextBinder extends Initializable {
    void bind(Context context);
}
