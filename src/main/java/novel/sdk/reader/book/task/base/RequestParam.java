/*
 * Holds one name and value pair. execute writes the value through String.valueOf, so a null value
 * is sent as the text "null".
 */
package novel.sdk.reader.book.task.base;

/**
 * One form parameter of a request body.
 */
public class RequestParam<T> {
    public final String name;
    public final T value;

    public RequestParam(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
