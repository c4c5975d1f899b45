// Stand-in for Flutter's embedding (not served): an activity that runs its own engine, shows its
// Flutter view (a column holding the platform views) and registers the app's plugins through
// io.flutter.plugins.GeneratedPluginRegistrant.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = startEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    /** Shows the activity's Flutter view and runs an engine attached to it. */
    static FlutterEngine startEngine(Activity activity) {
        LinearLayout flutterView = new LinearLayout(activity);
        flutterView.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(flutterView);
        FlutterEngine flutterEngine = new FlutterEngine(activity);
        flutterEngine.attachToActivity(activity, flutterView);
        return flutterEngine;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        registerPlugins(flutterEngine);
    }

    static void registerPlugins(FlutterEngine flutterEngine) {
        // A missing GeneratedPluginRegistrant or a failing registerWith throws
        // IllegalStateException here, unlike Flutter, which logs the error and goes on without
        // plugins.
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class).invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        flutterEngine.destroy();
        super.onDestroy();
    }
}
