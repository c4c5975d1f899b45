/*
 * ChapterItemClickListener calls it, and CatalogChapterSelectListener starts the chosen chapter.
 */
package app.novel.core.reader.tts.player.menu.catalog;

/** Hears a chapter picked in the player's catalogue, by its index. */
public interface OnChapterSelectListener {
    void onChapterSelect(int chapterIndex);
}
