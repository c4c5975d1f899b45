/*
 * Abstract receiver of a single untyped result; the receiver must know what type the value has.
 */
package app.reader.async;

/**
 * Receives one value, on the thread that hands it over.
 */
public abstract class ValueCallback {
    public abstract void onResult(Object value);
}
