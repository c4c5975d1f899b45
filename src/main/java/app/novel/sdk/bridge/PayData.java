package app.novel.sdk.bridge;

/**
 * The book or chapter a purchase is for, handed from the reader to the pay views.
 */
public class PayData {
}
