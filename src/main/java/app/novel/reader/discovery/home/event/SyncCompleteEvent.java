package app.novel.reader.discovery.home.event;

/** A sync of the shelf with the server finished: the bookshelf reads its books again. */
public class SyncCompleteEvent {
}
