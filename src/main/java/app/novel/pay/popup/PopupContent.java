package app.novel.pay.popup;

/** What a pay popup shows inside it (PopupAnimatedContent). */
public interface PopupContent {
}
