/*
 * A single volatile slot for the current session; ReaderSession reads it and clears it on close.
 */
package app.reader.sdk.ad.session;

import app.reader.session.ReaderSession;

/**
 * The current reading session; null while no book is open.
 */
public class AdSession {
    public static volatile ReaderSession session;
}
