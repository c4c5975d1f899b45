/*
 * Holds one DefaultNovelEngine per provider; getEngine always returns that same instance.
 */
package app.sdk.reader.service.core;

import app.sdk.reader.novel.engine.NovelEngine;

/** The SDK's services: its engine. */
public class NovelServiceProvider {
    public final NovelEngine engine = new DefaultNovelEngine();

    public NovelEngine getEngine() {
        return engine;
    }
}
