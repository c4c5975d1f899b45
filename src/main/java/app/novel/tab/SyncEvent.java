package app.novel.tab;

/** The shelf's books changed here or on the server: the bookshelf reads them again. */
public class SyncEvent {
}
