/*
 * Starts the Flutter screen, then places a native frame inside the Flutter view's container and
 * fills it with the ad plugin's fragment. The view lookup, the frame's id and the fragment
 * transaction must run in that order, all after super.onCreate.
 */
package com.brivotix.app;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torrino.plugin.adsjmsdk.ContentFragment;

import io.flutter.embedding.android.FlutterFragmentActivity;

/**
 * The app's start: the Flutter activity whose engine carries the plugins that
 * io.flutter.plugins.GeneratedPluginRegistrant registers. It holds the ad plugin's ContentFragment
 * at main_frame, where the contentlist view loads its feed.
 */
public class MainActivity extends FlutterFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout mainFrame = new FrameLayout(this);
        mainFrame.setId(R.id.main_frame);
        // The content root's first child is taken as the Flutter container and cast to ViewGroup;
        // it exists only after super.onCreate has built the content view.
        ViewGroup flutterView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // LinearLayout params: the frame spans the full width and takes only the height its
        // content needs.
        flutterView.addView(mainFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // commitNow attaches the fragment before onCreate returns; it needs the frame already
        // added with R.id.main_frame, or the container lookup fails.
        getSupportFragmentManager().beginTransaction().add(R.id.main_frame, new ContentFragment()).commitNow();
    }
}
