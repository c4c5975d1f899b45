package app.novel.reader.shelf.message;

/** A purchase succeeded; the shelf and the detail page refresh. */
public class BuySuccessEvent {
}
