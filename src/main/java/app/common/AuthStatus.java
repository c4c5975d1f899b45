/*
 * Access states that ChapterAuthInfo carries; STATUS_OK is its default.
 */
package app.common;

/** Why a chapter cannot be shown: the user must log in, or buy it. */
public enum AuthStatus {
    STATUS_OK, STATUS_NOT_LOGIN, STATUS_NOT_PAY
}
