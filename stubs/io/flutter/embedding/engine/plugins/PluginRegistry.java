// Stand-in for Flutter's embedding (not served): the plugins of one engine.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
