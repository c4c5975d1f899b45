package novel.sdk.core.reader.feature.listener;

/** Hears a tap on the add-to-shelf button of the reader's action bar. */
public interface ShelfActionListener extends ShelfViewListener {
}
