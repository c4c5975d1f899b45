package app.sdk.reader.novel.scheme;

/** Carries the events of a novel page opened from a link back to the page that asked. */
public interface NovelDispatcher {
}
