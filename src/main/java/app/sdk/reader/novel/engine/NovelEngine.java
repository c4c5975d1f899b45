package app.sdk.reader.novel.engine;

/** The novel SDK's engine that opens its links. */
public interface NovelEngine {
}
