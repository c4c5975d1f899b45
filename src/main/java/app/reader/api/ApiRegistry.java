/*
 * Builds on demand the JSON array of the names of JsBridge's public methods marked with
 * JavascriptInterface, and caches it as a string.
 */
package app.reader.api;

import android.webkit.JavascriptInterface;

import org.json.JSONArray;

import java.lang.reflect.Method;

import app.webview.js.JsBridge;

/** The native functions a novel page may call, as a JSON array of their names. */
public class ApiRegistry {
    public static volatile String apis;

    /** Lists the bridge's JavaScript functions again. */
    public static void init() {
        JSONArray names = new JSONArray();
        // getMethods returns public methods only, inherited ones included, and overloads add the
        // same name more than once.
        for (Method method : JsBridge.class.getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                names.put(method.getName());
            }
        }
        apis = names.toString();
    }

    public static String getApis() {
        // Two threads may both see null and both build the list. They produce the same string, so
        // either write wins.
        if (apis == null) {
            init();
        }
        return apis;
    }
}
