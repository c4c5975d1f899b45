package com.brivotix.app;

import io.flutter.embedding.android.FlutterActivity;

/**
 * The app's start: the Flutter activity whose engine carries the plugins that
 * io.flutter.plugins.GeneratedPluginRegistrant registers.
 */
public class MainActivity extends FlutterActivity {
}
