package app.sdk.reader.router;

/** The settings a novel link is opened with. */
public class NovelConfig {
}
