package app.core.reader.download.data;

/**
 * A part of the host that the SDK sets up before its own helpers.
 */
public interface Initializable {
}
