/*
 * Four empty lifecycle hooks that a subclass may override; calling any of them here does nothing.
 */
package app.novel.reader.light.presenter.base;

import android.os.Bundle;

/** The light browser's container as the screen's lifecycle sees it, before and after the page. */
public class BaseLightContainer {
    public void handleAttachedToWindow() {
    }

    public void handlePostCreate(Bundle savedInstanceState) {
    }

    public void handleStart() {
    }

    public void handleStop() {
    }
}
