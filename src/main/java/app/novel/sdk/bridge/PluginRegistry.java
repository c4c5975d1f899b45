/*
 * Keeps one shared registry and calls public methods on the object stored in plugin by reflection,
 * choosing a method by name and argument count. Any exception thrown during the call is printed
 * and turned into null, so a caller cannot tell a null result from a failure or a missing method.
 */
package app.novel.sdk.bridge;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Calls the reader plugin's methods by name (for example "getReaderTheme"). The reader sets
 * plugin when it opens; until then every call answers null.
 */
public class PluginRegistry {
    public static PluginRegistry instance;

    public Object plugin;

    /**
     * Synchronized so two threads cannot each create their own instance.
     */
    public static synchronized PluginRegistry get(Context context) {
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }

    public Object invoke(String methodName, Object[] args) {
        if (plugin == null) {
            return null;
        }
        // Only the name and the parameter count are compared, not the types. The first match in
        // getMethods() order wins, and Java does not specify that order.
        for (Method method : plugin.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                try {
                    return method.invoke(plugin, args);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
