package app.novel.reader.shelf.message;

/** The user logged in as a VIP. */
public class VipLoginEvent {
}
