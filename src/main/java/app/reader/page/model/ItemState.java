package app.reader.page.model;

/**
 * Load state of a page: being prepared, ready, an ad page, or failed on data, login or pay.
 */
public enum ItemState {
    Preparing, Ready, AD, Failed_Data, Failed_Login, Failed_Pay
}
