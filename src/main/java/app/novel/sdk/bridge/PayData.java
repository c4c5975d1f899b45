/*
 * A plain holder with public, mutable fields and no checks; nothing here sets them, so either may
 * be null. PlayerManager.getCurrentPayData hands one of these on.
 */
package app.novel.sdk.bridge;

import app.common.AuthStatus;

/**
 * The book or chapter a purchase is for, handed from the reader to the pay views: the server's
 * pay info (JSON with its buy_info) and why the chapter cannot be read.
 */
public class PayData {
    public String json;
    public AuthStatus status;
}
