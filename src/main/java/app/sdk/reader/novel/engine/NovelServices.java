/*
 * Global provider slot, volatile for visibility across threads and null until assigned.
 */
package app.sdk.reader.novel.engine;

import app.sdk.reader.service.core.NovelServiceProvider;

/** Where the SDK's services come from; set by the SDK's start. */
public class NovelServices {
    public static volatile NovelServiceProvider provider;
}
