/*
 * A concurrent map of service objects keyed by a reference string and read through getService; an
 * unknown reference returns null.
 */
package platform.runtime.service.router;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The host's services the SDK looks up by reference (the UBC analytics manager ...). */
public class ActivityRouter {
    public static final Map<String, Object> services = new ConcurrentHashMap<>();

    public static Object getService(String reference) {
        return services.get(reference);
    }
}
