package app.reader;

/**
 * Common base type of the novel SDK's services, delegates and their listeners.
 */
public interface ServiceBase {
}
