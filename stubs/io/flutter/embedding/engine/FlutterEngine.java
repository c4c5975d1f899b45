// Stand-in for Flutter's embedding (not served): one engine with its messenger, its plugins and
// its platform views. A plugin added is attached to the engine, and to the activity when one is
// attached. The Dart side creates a platform view with the method "create" {id, viewType, params}
// on the channel "flutter/platform_views"; the view is put into the activity's Flutter view.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final SparseArray<PlatformView> platformViews = new SparseArray<>();
    private ActivityPluginBinding activityBinding;
    private ViewGroup flutterView;

    public FlutterEngine(Context context) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor,
                platformViewRegistry);
        dartExecutor.setMessageHandler("flutter/platform_views", (message, reply) -> {
            MethodCall call = (MethodCall) message;
            int id = ((Number) call.argument("id")).intValue();
            if ("create".equals(call.method)) {
                PlatformViewFactory factory = platformViewRegistry.getFactory(call.argument("viewType"));
                if (factory == null || activityBinding == null) {
                    reply.reply(Arrays.asList("error", "error", "cannot create view " + call.argument("viewType"), null));
                    return;
                }
                PlatformView view = factory.create(activityBinding.getActivity(), id, call.argument("params"));
                // A second create with an id already in use replaces the entry and leaves the
                // earlier view in the layout; Flutter throws IllegalStateException instead.
                platformViews.put(id, view);
                flutterView.addView(view.getView());
            } else if ("dispose".equals(call.method) && platformViews.get(id) != null) {
                flutterView.removeView(platformViews.get(id).getView());
                platformViews.get(id).dispose();
                platformViews.remove(id);
            }
            // Methods other than create and dispose, such as resize or touch, get this success
            // reply with no effect, unlike Flutter, which carries them out.
            reply.reply(Arrays.asList("success", id));
        });
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugin -> {
            // The same plugin added twice is attached twice, unlike Flutter, which warns and skips
            // a plugin whose class is already added.
            plugins.add(plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        };
    }

    public void attachToActivity(Activity activity, ViewGroup flutterView) {
        this.activityBinding = new ActivityPluginBinding(activity);
        this.flutterView = flutterView;
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void destroy() {
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
        activityBinding = null;
    }
}
