/*
 * The states a page can take; in BookPages a laid-out page is Ready, and a placeholder is
 * Failed_Data, Failed_Login, Failed_Pay or Preparing, checked in that order.
 */
package app.reader.page.model;

/**
 * Load state of a page: being prepared, ready, an ad page, or failed on data, login or pay; in the
 * lite reader also an unshelved or filtered chapter, the operate banner, the book recommends, an
 * empty page and the loading rows above and below the pages.
 */
public enum ItemState {
    Preparing, Ready, AD, Failed_Data, Failed_Login, Failed_Pay, UNSHELVE, CHAPTER_TITLE_HAS_FILTER,
    OPERATE_BANNER, BOOKS_RECOMMEND, Empty, LOADING_TOP, LOADING_BOTTOM, LOADING_TOP_ERROR, LOADING_BOTTOM_ERROR
}
