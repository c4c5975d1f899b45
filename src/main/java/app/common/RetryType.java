/*
 * Retry actions for a failed page; DEFAULT reloads without asking for login or payment.
 */
package app.common;

/** What a failed page's retry button does: log in, pay, or load again. */
public enum RetryType {
    DEFAULT, NOT_LOGIN, NOT_PAY
}
