/*
 * Runs the app under Robolectric as one JUnit test and drives it from a script file. play() starts
 * the servers the SDKs talk to, publishes their addresses as system properties, starts
 * MainActivity, then takes the script a line at a time. Blank and # lines are skipped; the rest
 * split into a command and up to two arguments for run(), whose failures are printed and do not
 * stop the script. After every line settle() runs the main looper and keeps the activity stack in
 * step with what the app started and finished. The remaining methods serve run(): finding views in
 * the newest window, building intents and call arguments from JSON, and printing results as JSON.
 */
package com.brivotix.app;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: starts MainActivity under Robolectric and plays the Dart side and the user from a
 * script (mvn test -Dtest=Launcher -Dscript=FILE). README.md lists the commands. The stand-in
 * servers start first, and the settings point the SDKs at them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = cn.landezo.crash.ShadowCrashGuard.class, instrumentedPackages = "cn.landezo.crash")
public class Launcher {
    /**
     * The activity stack in start order. The last one is on top, and commands that need "the
     * activity" use it.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** The activities covered by a newer one: paused until it finishes. */
    private final java.util.Set<ActivityController<? extends Activity>> paused = new java.util.HashSet<>();
    /**
     * The Dart side of MainActivity's Flutter engine; script calls and listens go through it as if
     * Dart had sent them.
     */
    private BinaryMessenger dart;
    /**
     * Platform view ids, starting at 0 and going up by one for each view command.
     */
    private int nextViewId;
    /** The package file the app last handed to the system installer. */
    private Uri packageFile;

    @Test
    public void play() throws Exception {
        // The servers start, and their addresses are set, before MainActivity starts, so the SDKs
        // can find them when they set up.
        System.setProperty("wapsdk.server", cn.landezo.standin.WapTaskServer.start());
        System.setProperty("sjm.server", new com.torrino.sjmdsp.server.DspStandInServer().start().url);
        System.setProperty("novel.server", com.baidu.searchbox.standin.NovelContentServer.start());
        System.setProperty("voicesdk.server", com.meltara.speech.standin.VoiceAdServer.start());
        likeADevice();
        Context app = RuntimeEnvironment.getApplication();
        startActivity(new Intent(app, MainActivity.class));
        // Valid only because the first activity is MainActivity, a FlutterFragmentActivity.
        dart = ((FlutterFragmentActivity) activities.get(0).get()).getFlutterEngine().getDartExecutor().getDartSide();
        // The script's path is the "script" system property; the file is read whole, as UTF-8.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            print("> " + line);
            // A limit of 3 keeps spaces in the last part: "call my/chan get {"a": 1}" gives
            // "call", "my/chan" and "get {"a": 1}".
            String[] w = line.split("\\s+", 3);
            try {
                run(w[0], w.length > 1 ? w[1] : "", w.length > 2 ? w[2] : "");
            } catch (Exception e) {
                // Calls made by reflection wrap the app's exception, and its cause is what the
                // script needs to see.
                print("failed: " + (e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e));
            }
            // Runs even after a failure, so whatever the line set off is delivered before the next
            // line.
            settle();
        }
    }

    private void run(String command, String a, String b) throws Exception {
        switch (command) {
            case "call":
                // The first word of b is the method and the rest, if any, its argument as JSON,
                // else null: "call ch load {"id": 1}" invokes load with the map {id=1}.
                String method = b.split("\\s+", 2)[0];
                new MethodChannel(dart, a).invokeMethod(method, json(b.contains(" ") ? b.split("\\s+", 2)[1] : "null"), reply(a + " " + method));
                break;
            case "listen":
                // Events come as lists: null ends the stream, ["success", value] is an event, and
                // anything else is an error whose fields follow the first item.
                dart.setMessageHandler(a, (message, reply) -> {
                    List<?> e = (List<?>) message;
                    print(e == null ? "end of stream " + a : e.get(0).equals("success") ? "event " + a + " " + text(e.get(1))
                            : "event error " + a + " " + text(e.subList(1, e.size())));
                });
                // The listen goes out only after the handler is set, so no event sent in answer to
                // it is missed.
                listen(a, json(b.isEmpty() ? "null" : b));
                break;
            case "view":
                Map<String, Object> create = new HashMap<>();
                // Sent as Flutter's own create call on flutter/platform_views.
                create.put("id", nextViewId++);
                create.put("viewType", a);
                create.put("params", json(b.isEmpty() ? "null" : b));
                new MethodChannel(dart, "flutter/platform_views").invokeMethod("create", create, reply("view " + a));
                break;
            case "tap":
                // Rejoining a and b gives back keys with spaces: "tap Sign in now" looks for "Sign
                // in now".
                String key = (a + " " + b).trim();
                View view = usable(key);
                if (view == null) {
                    break;
                }
                // Climbs from a label to the nearest clickable ancestor, but stops at a list row
                // so the row stays the one clicked.
                while (view.getParent() instanceof ViewGroup && !(view.getParent() instanceof AdapterView) && !view.isClickable()) {
                    view = (View) view.getParent();
                }
                if (!usable(key, view)) {
                    break;
                }
                // A list row without its own listener is clicked the way the list itself does it,
                // through performItemClick with the row's position and id.
                if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                break;
            case "type":
                // Throws ClassCastException if the field found is not a TextView.
                View field = usable(a);
                if (field != null && usable(a, field)) {
                    ((TextView) field).setText(b);
                }
                break;
            case "back":
                // A down and an up, like a real key press, go to the newest window, so a dialog on
                // top gets the back first.
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "start":
                String spec = spec(a, b);
                // Started from the top activity of the stack. A spec beginning with "{" is intent
                // JSON; anything else is a URI for an ACTION_VIEW intent.
                activities.get(activities.size() - 1).get().startActivity(spec.startsWith("{") ? intent(new JSONObject(spec))
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(spec)));
                break;
            case "service":
                Intent started = intent(new JSONObject(spec(a, b)));
                org.robolectric.android.controller.ServiceController<? extends android.app.Service> service =
                        Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(started.getComponent().getClassName()), started);
                service.create().startCommand(0, 1);
                print("service started " + started.getComponent().getClassName() + " " + started.getAction());
                break;
            case "js":
                // Uses the first WebView in the newest window; a names its JS interface, and b is
                // the method followed by its arguments as a JSON array.
                android.webkit.WebView jsPage = (android.webkit.WebView) find(top(), android.webkit.WebView.class);
                String[] call = b.split("\\s+", 2);
                Object bridge = shadowOf(jsPage).getJavascriptInterface(a);
                JSONArray values = new JSONArray(call.length > 1 ? call[1] : "[]");
                for (Method m : bridge.getClass().getMethods()) {
                    // Matched by name and argument count only. Every argument goes in as its text,
                    // the way JS strings reach a bridge: [1, "x"] becomes "1" and "x".
                    if (m.getName().equals(call[0]) && m.getParameterCount() == values.length()) {
                        Object[] jsArgs = new Object[values.length()];
                        for (int i = 0; i < jsArgs.length; i++) {
                            jsArgs[i] = values.get(i).toString();
                        }
                        print("returned " + text(m.invoke(bridge, jsArgs)));
                    }
                }
                break;
            case "pull":
                View pulled = find(a);
                long down = android.os.SystemClock.uptimeMillis();
                // 11 events 16 ms apart at x 10. y starts at 10 and grows by 60 a step to 550 at
                // step 9, where the up (step 10) stays, making a 540 px pull down.
                for (int step = 0; step <= 10; step++) {
                    int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                    pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 16, action, 10, 10 + Math.min(step, 9) * 60, 0));
                }
                break;
            case "touch":
                View touched = find(a);
                // Only the first and last "X,Y" of b count; the finger moves between them in ten
                // even steps.
                String[] at = b.split("\\s+");
                float[] from = point(touched, at[0]), to = point(touched, at[at.length - 1]);
                long touchDown = android.os.SystemClock.uptimeMillis();
                for (int step = 0; step <= 10; step++) {
                    int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                    touched.dispatchTouchEvent(android.view.MotionEvent.obtain(touchDown, touchDown + step * 16, action,
                            from[0] + (to[0] - from[0]) * step / 10, from[1] + (to[1] - from[1]) * step / 10, 0));
                }
                break;
            case "broadcast":
                // a is the action and b the extras, as intent JSON.
                RuntimeEnvironment.getApplication().sendBroadcast(intent(new JSONObject(b.isEmpty() ? "{}" : b)).setAction(a));
                break;
            case "static":
                callStatic(a, new JSONArray(b.isEmpty() ? "[]" : b));
                break;
            case "swipe":
                // The drag is sized by the newest window; b, when given, names the view that
                // receives it.
                swipe(top(), b.isEmpty() ? top() : find(b), a);
                break;
            case "install":
                // packageFile is whatever the app last opened the installer for, or null if it
                // never did.
                install(a, packageFile);
                break;
            case "wait":
                // a is in milliseconds, taken 50 at a time. Each round moves the looper 50 ms,
                // sleeps 5 ms for background threads and settles, so "wait 1000" is 20 rounds.
                for (long t = 0; t < Long.parseLong(a); t += 50) {
                    Thread.sleep(5);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    settle();
                }
                break;
            case "shot":
                View root = top();
                // A window never laid out has no size, so 480 x 800 is used; measuring and laying
                // it out at exactly that size lets it draw.
                int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
                root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, width, height);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(a)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                print("saved " + a);
                break;
            case "views":
                list(top(), "");
                break;
            case "page":
                android.webkit.WebView loaded = (android.webkit.WebView) find(top(), android.webkit.WebView.class);
                // No page really loads here, so its finish is played with the last URL, and the
                // words after "page" become its title.
                String url = shadowOf(loaded).getLastLoadedUrl();
                shadowOf(loaded).getWebViewClient().onPageFinished(loaded, url);
                if (shadowOf(loaded).getWebChromeClient() != null) {
                    shadowOf(loaded).getWebChromeClient().onReceivedTitle(loaded, spec(a, b));
                }
                print("page loaded " + url + " \"" + spec(a, b) + "\"" + (shadowOf(loaded).getLastEvaluatedJavascript() == null ? ""
                        : ", ran " + shadowOf(loaded).getLastEvaluatedJavascript()));
                break;
            case "speak":
                android.os.Bundle heard = new android.os.Bundle();
                // The words are handed to the newest SpeechRecognizer as its single recognition
                // result.
                heard.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(java.util.Collections.singletonList(spec(a, b))));
                ((org.robolectric.shadows.ShadowSpeechRecognizer) org.robolectric.shadow.api.Shadow.extract(
                        org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer())).triggerOnResults(heard);
                break;
            case "download":
                android.webkit.WebView web = (android.webkit.WebView) find(top(), android.webkit.WebView.class);
                String page = shadowOf(web).getLastLoadedUrl();
                String file = page == null ? a : new java.net.URL(new java.net.URL(page), a).toString();
                shadowOf(web).getDownloadListener().onDownloadStart(file, "", b, "", 0);
                break;
            default:
                print("unknown command " + command);
        }
    }

    private static String spec(String a, String b) {
        // "a b" trimmed, so an empty b adds no space.
        return (a + " " + b).trim();
    }

    /**
     * What a device gives the app beyond Robolectric: streams that play (an hour long, a voice clip 3 s, ready 0.3 s
     * after they are opened) and Retrofit's Android platform (answers on the main thread), which
     * Retrofit tells by the VM's name. Animators are off (the device's animator duration scale 0):
     * under Robolectric each one would run at once and move the clock on by its whole length. The
     * system's download provider (content://downloads) is the stand-in DownloadProvider.
     */
    public static void likeADevice() throws Exception {
        // A clip lasts 3000 ms and anything else 3600000 ms (an hour); 300 ms is the delay before
        // a prepare completes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(clip(source) ? 3_000 : 3_600_000, 300));
        android.animation.ValueAnimator.setDurationScale(0);
        org.robolectric.Robolectric.setupContentProvider(com.android.providers.downloads.DownloadProvider.class,
                com.android.providers.downloads.DownloadProvider.AUTHORITY);
        String vm = System.getProperty("java.vm.name");
        // Retrofit's platform class is loaded and initialized under the name Dalvik, then the real
        // name is put back. A class initializes only once per loader, so this has to happen before
        // anything else loads it.
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, Launcher.class.getClassLoader());
        System.setProperty("java.vm.name", vm);
    }

    /** A voice clip (an .mp3) plays 3 s. */
    private static boolean clip(org.robolectric.shadows.util.DataSource source) {
        try {
            // The source's private field dataSource holds its path or URL. When reflection cannot
            // read it, the stream counts as an hour long.
            java.lang.reflect.Field f = source.getClass().getDeclaredField("dataSource");
            f.setAccessible(true);
            return String.valueOf(f.get(source)).endsWith(".mp3");
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** Creates each service the app asked to start and hands it the start, as the system does. */
    @SuppressWarnings("unchecked")
    public static void startServices() throws Exception {
        // Drains Robolectric's queue of started services until it is empty, so services started
        // while one is being created are taken too.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService((Class<? extends Service>) Class.forName(next.getComponent().getClassName()), next)
                    .create().startCommand(0, 1);
        }
    }

    /** Drags a finger over the middle of the window: "up" moves the content up, "down" down. */
    public static void swipe(View root, String direction) {
        swipe(root, root, direction);
    }

    /** The drag over the window, handed to the view target (one the engine lays out itself, such as a web page). */
    public static void swipe(View root, View target, String direction) {
        // The finger moves along the middle of the window between a quarter and three quarters of
        // its height. On an 800 px window "up" goes from 600 to 200 and "down" from 200 to 600.
        float x = root.getWidth() / 2f, from = root.getHeight() * ("up".equals(direction) ? 0.75f : 0.25f);
        float to = root.getHeight() - from;
        long t = android.os.SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 10 ms apart, then the up at 100 ms, at the end point.
        for (int i = 1; i <= 10; i++) {
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
    }

    /**
     * Installs an app as the system installer would: from a package file (the one last handed to the
     * installer), with a launcher activity; then tells the apps that it was added.
     */
    public static void install(String packageName, Uri packageFile) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The content is copied to a temp .apk so sourceDir names a file the app can read.
        if (packageFile != null) {
            java.io.File copy = java.io.File.createTempFile(packageName, ".apk");
            try (java.io.InputStream in = app.getContentResolver().openInputStream(packageFile)) {
                Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = copy.getPath();
        }
        shadowOf(app.getPackageManager()).installPackage(info);
        // The new app gets a launcher activity named packageName.MainActivity, so a MAIN/LAUNCHER
        // intent for it resolves.
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        print("installed " + packageName + (packageFile == null ? "" : " from " + packageFile));
        // The package: URI carries the name, as the system's own broadcast does.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    /** A listen before its stream exists (a platform view's, say) reaches it as it is made. */
    private void listen(String channel, Object arguments) {
        // Each outcome of the listen is printed under the channel's name.
        new MethodChannel(dart, channel).invokeMethod("listen", arguments, new MethodChannel.Result() {
            public void success(Object result) {
                print("listening " + channel);
            }

            public void error(String code, String message, Object details) {
                print("error " + channel + " " + code + " " + message);
            }

            public void notImplemented() {
                print("notImplemented " + channel + " listen");
            }
        });
    }

    /**
     * Prints each answer under the label given, so the output tells which call answered.
     */
    private MethodChannel.Result reply(String what) {
        return new MethodChannel.Result() {
            public void success(Object result) {
                print("reply " + what + " " + text(result));
            }

            public void error(String code, String message, Object details) {
                print("error " + what + " " + code + " " + message + " " + text(details));
            }

            public void notImplemented() {
                print("notImplemented " + what);
            }
        };
    }

    /** Runs what is due on the main looper, then starts each activity asked for and ends each one finished. */
    private void settle() throws Exception {
        // Repeats until a round starts, ends and resumes nothing, since each of these steps can
        // post more work.
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // Services the last round started are created before any activities.
            startServices();
            changed = false;
            // Robolectric hands the newest start first: the activities are started in the order the app started them.
            java.util.Deque<Intent> started = new java.util.ArrayDeque<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.push(next);
            }
            for (Intent next : started) {
                startActivity(next);
                changed = true;
            }
            // An activity that is finishing still has its lifecycle run down to destroy here, as
            // the system would do after finish().
            for (Iterator<ActivityController<? extends Activity>> i = activities.iterator(); i.hasNext(); ) {
                ActivityController<? extends Activity> c = i.next();
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    i.remove();
                    if (!c.get().isDestroyed()) {
                        c.pause().stop().destroy();
                    }
                    print("activity finished " + c.get().getClass().getName());
                    changed = true;
                }
            }
            // The activity uncovered comes back to the front.
            if (!activities.isEmpty() && paused.remove(activities.get(activities.size() - 1))) {
                activities.get(activities.size() - 1).resume();
                changed = true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        // An APK view is not an activity of this app: its URI is kept for install, and nothing
        // starts.
        if ("application/vnd.android.package-archive".equals(intent.getType())) {
            packageFile = intent.getData();
            print("package installer opened for " + packageFile);
            return;
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            // An implicit intent is resolved as the system would resolve it; when nothing matches,
            // that is printed.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                print("no activity for " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // Activities of other packages cannot run here, so their start is only printed.
        if (!component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            print("other app's activity started " + component.flattenToShortString());
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            print("activity started " + type.getName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent.setComponent(component));
            // add() returns false when the top is already paused, so it is never paused twice.
            if (!activities.isEmpty() && paused.add(activities.get(activities.size() - 1))) {
                activities.get(activities.size() - 1).pause();
            }
            activities.add(c);
            c.setup();
        } catch (Exception e) {
            print("activity failed " + component.getClassName() + ": " + e);
        }
    }

    /** The newest window on the screen: a dialog or popup over the activity, else the top activity. */
    private View top() throws Exception {
        // WindowManagerGlobal's private mViews holds the root view of each window in the order the
        // windows were added, and is read by reflection.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global);
        // Searching from the newest, the first visible window is the one on top.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).getVisibility() == View.VISIBLE) {
                // An activity's dialog shown while it started is added before the activity's own window.
                android.view.WindowManager.LayoutParams top = (android.view.WindowManager.LayoutParams) roots.get(i).getLayoutParams();
                for (int j = i - 1; j >= 0 && top.type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION; j--) {
                    android.view.WindowManager.LayoutParams under = (android.view.WindowManager.LayoutParams) roots.get(j).getLayoutParams();
                    if (roots.get(j).getVisibility() == View.VISIBLE && under.token == top.token && under.type != top.type) {
                        return roots.get(j);
                    }
                }
                return roots.get(i);
            }
        }
        // Falls back to the top activity's decor view when no window is visible.
        return activities.get(activities.size() - 1).get().getWindow().getDecorView();
    }

    /** "X,Y" in fractions of the view's width and height, as a point of the view. */
    private static float[] point(View view, String at) {
        // "0.5,0.25" on a 400 x 800 view is the point (200, 200).
        String[] xy = at.split(",");
        return new float[] {Float.parseFloat(xy[0]) * view.getWidth(), Float.parseFloat(xy[1]) * view.getHeight()};
    }

    private static View find(View view, Class<?> type) {
        // Depth first, parents before children, so the first match in view order wins.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(String key) throws Exception {
        View view = find(top(), key);
        // An unknown key throws, and play() prints that as the line's failure.
        if (view == null) {
            throw new IllegalArgumentException("no view " + key);
        }
        return view;
    }

    /** The view KEY that is shown, as a user sees it; null, with a failure printed, when none is. */
    private View usable(String key) throws Exception {
        // Hidden views, and views inside hidden parents, are skipped here.
        View view = find(top(), key, true);
        if (view == null) {
            // Searched again without that limit. This throws when no view has the key at all, so
            // the message after it is printed only for a view that exists but is hidden.
            find(key);
            print("failed: " + key + " is not shown");
        }
        return view;
    }

    /** Whether a user can act on the view (found as KEY); prints the failure when not. */
    private static boolean usable(String key, View view) {
        // A user cannot click or type into a disabled view, so the command stops.
        if (!view.isEnabled()) {
            print("failed: " + key + " is not enabled");
        }
        return view.isEnabled();
    }

    private static View find(View view, String key) {
        return find(view, key, false);
    }

    private static View find(View view, String key, boolean shown) {
        if (shown && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view matches by its resource entry name, by its text if it is a TextView, or by its
        // class's simple name.
        if (key.equals(idName(view)) || view instanceof TextView && key.equals(((TextView) view).getText().toString())
                || key.equals(view.getClass().getSimpleName())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void list(View view, String indent) {
        // A GONE view is left out along with all its children; an INVISIBLE one is listed and
        // marked.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        print(indent + view.getClass().getSimpleName() + (idName(view) == null ? "" : " #" + idName(view))
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + (view.isSelected() ? " (selected)" : "")
                + (view instanceof android.webkit.WebView ? " " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl() : "")
                + (view.getVisibility() == View.INVISIBLE ? " (invisible)" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            // Ids with a zero top byte, such as those from View.generateViewId(), have no resource
            // name. An id missing from the resources throws, which also gives null.
            return view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Intent intent(JSONObject spec) throws Exception {
        // optString gives null when there is no "action", so the intent then has none; "class" is
        // taken within this app's package.
        Intent intent = new Intent(spec.optString("action", null));
        if (spec.has("class")) {
            intent.setClassName(RuntimeEnvironment.getApplication(), spec.getString("class"));
        }
        if (spec.has("data")) {
            intent.setData(Uri.parse(spec.getString("data")));
        }
        JSONObject extras = spec.optJSONObject("extras");
        Bundle bundle = new Bundle();
        // Extras keep their JSON types: {"n": 3, "big": 5000000000, "on": true, "s": "x"} gives an
        // int, a long, a boolean and a string. Anything else, such as a double or an object, goes
        // in as its text.
        for (Iterator<String> keys = extras == null ? new ArrayList<String>().iterator() : extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = extras.get(key);
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return intent.putExtras(bundle);
    }

    /** The object the last `static a.b.C.new` made. */
    private Object last;

    /** What the last `static` call returned. */
    private Object returned;

    /**
     * static a.b.C.method [args], or a.b.C.getInstance().method [args] on a singleton: "@activity", "@context" and
     * "@listener" stand for the top activity, the app and a printing listener. a.b.C.new [args] makes a C, whose
     * methods @last.method [args] call, and which "@last" stands for; "@fragments" is the top activity's fragment
     * manager; "@returned" in a string argument is what the last static call returned.
     */
    private void callStatic(String target, JSONArray args) throws Exception {
        // The target's forms are checked in this order: "@last.", then ".new", then a "()."
        // singleton, and otherwise a static method of the class named before the last dot.
        int dot = target.lastIndexOf('.');
        Object receiver = null;
        Class<?> type = null;
        if (target.startsWith("@last.")) {
            receiver = last;
            type = last.getClass();
        } else if (target.endsWith(".new")) {
            // The first public constructor with as many parameters as there are args is used,
            // whatever their types.
            for (java.lang.reflect.Constructor<?> c : Class.forName(target.substring(0, dot)).getConstructors()) {
                if (c.getParameterCount() == args.length()) {
                    last = c.newInstance(values(c.getParameterTypes(), args));
                    print("made " + last.getClass().getName());
                    return;
                }
            }
            throw new NoSuchMethodException(target);
        } else if (target.contains("().")) {
            // "a.b.C.getInstance().run" splits into class a.b.C and getter getInstance; if there
            // is no such method, a static field of that name is taken.
            String getter = target.substring(0, target.indexOf("()."));
            Class<?> owner = Class.forName(getter.substring(0, getter.lastIndexOf('.')));
            String name = getter.substring(getter.lastIndexOf('.') + 1);
            try {
                receiver = owner.getMethod(name).invoke(null);
            } catch (NoSuchMethodException e) {
                receiver = owner.getField(name).get(null);
            }
            type = receiver.getClass();
        }
        // For a static call the receiver stays null.
        for (Method m : (type != null ? type : Class.forName(target.substring(0, dot))).getMethods()) {
            if (!m.getName().equals(target.substring(dot + 1)) || m.getParameterCount() != args.length()) {
                continue;
            }
            Object result;
            try {
                result = m.invoke(receiver, values(m.getParameterTypes(), args));
            } catch (IllegalArgumentException e) {
                continue; // an overload taking other types
            }
            returned = result;
            print("returned " + text(result));
            return;
        }
        throw new NoSuchMethodException(target);
    }

    /** The arguments of a call, for its parameter types. */
    private Object[] values(Class<?>[] types, JSONArray args) throws Exception {
        Object[] values = new Object[args.length()];
        for (int i = 0; i < values.length; i++) {
            Object v = args.get(i);
            // Each argument is read in this order: the @ names first, then JSON null, booleans,
            // numbers fitted to the parameter's type, objects as a Bundle, a bean or a map, and
            // text last.
            values[i] = "@activity".equals(v) ? activities.get(activities.size() - 1).get()
                    : "@fragments".equals(v) ? ((androidx.fragment.app.FragmentActivity) activities.get(activities.size() - 1).get()).getSupportFragmentManager()
                    : "@context".equals(v) ? RuntimeEnvironment.getApplication()
                    : "@last".equals(v) ? last
                    : "@listener".equals(v) ? Proxy.newProxyInstance(types[i].getClassLoader(), new Class<?>[] {types[i]},
                            (proxy, method, a) -> {
                                print("callback " + method.getName() + " " + text(a == null ? null : java.util.Arrays.asList(a)));
                                return null;
                            })
                    : v == JSONObject.NULL ? null
                    : v instanceof Boolean ? v
                    : v instanceof Number ? number((Number) v, types[i])
                    : v instanceof JSONObject && types[i] == Bundle.class ? intent(new JSONObject().put("extras", v)).getExtras()
                    : v instanceof JSONObject && !types[i].isAssignableFrom(Map.class) ? bean(types[i], (JSONObject) v)
                    : types[i] == String.class ? v.toString().replace("@returned", String.valueOf(returned))
                    : json(v.toString().startsWith("{") ? v.toString() : JSONObject.quote(v.toString()));
        }
        return values;
    }

    /** An object of the type, made with its no-argument constructor, each key given to its setter or public field. */
    private static Object bean(Class<?> type, JSONObject values) throws Exception {
        // Needs a public no-argument constructor; a key that matches both a field and a setter
        // sets both.
        Object bean = type.getConstructor().newInstance();
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            for (java.lang.reflect.Field f : type.getFields()) {
                if (f.getName().equals(key)) {
                    f.set(bean, values.get(key) instanceof Number ? number((Number) values.get(key), f.getType()) : values.get(key));
                }
            }
            for (Method m : type.getMethods()) {
                // The setter is found ignoring case, so the key "title" matches setTitle.
                if (m.getName().equalsIgnoreCase("set" + key) && m.getParameterCount() == 1) {
                    Object v = values.get(key);
                    m.invoke(bean, v instanceof Number ? number((Number) v, m.getParameterTypes()[0]) : v);
                }
            }
        }
        return bean;
    }

    private static Object number(Number n, Class<?> type) {
        // Anything that is not long, double or float gets intValue, which cuts off fractions: 3.7
        // becomes 3.
        return type == long.class || type == Long.class ? (Object) n.longValue()
                : type == double.class || type == Double.class ? (Object) n.doubleValue()
                : type == float.class || type == Float.class ? (Object) n.floatValue() : (Object) n.intValue();
    }

    /** JSON as Flutter's codec gives it to Android: maps, lists, numbers, strings, booleans and null. */
    private static Object json(String text) throws Exception {
        return plain(new JSONTokener(text).nextValue());
    }

    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes null, as Flutter's codec would give it.
        return value == JSONObject.NULL ? null : value;
    }

    private static String text(Object value) {
        Object wrapped = printable(value);
        // Strings are quoted as JSON; a value with no JSON form shows its toString.
        return wrapped == null ? String.valueOf(value) : wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString();
    }

    /** JSON of the value; an object JSON does not know is shown by its getters, a list item by item. */
    private static Object printable(Object value) {
        if (value instanceof java.util.Collection) {
            JSONArray items = new JSONArray();
            for (Object item : (java.util.Collection<?>) value) {
                items.put(printable(item));
            }
            return items;
        }
        Object wrapped = JSONObject.wrap(value);
        // android classes are never expanded by their getters; wrap's null is returned for them,
        // and text() then prints their toString.
        if (wrapped != null || value.getClass().getName().startsWith("android.")) {
            return wrapped;
        }
        JSONObject bean = new JSONObject();
        for (Method m : value.getClass().getDeclaredMethods()) {
            // Only getters declared on the value's own class count, each keyed without "get":
            // getName() gives "Name".
            if (m.getName().startsWith("get") && m.getParameterCount() == 0 && java.lang.reflect.Modifier.isPublic(m.getModifiers())) {
                try {
                    bean.put(m.getName().substring(3), JSONObject.wrap(m.invoke(value)));
                } catch (Exception e) {
                    // Not shown.
                }
            }
        }
        // With no readable getter, null sends text() back to toString.
        return bean.length() > 0 ? bean : null;
    }

    static void print(String line) {
        System.out.println(line);
        // Flushed after each line so it shows up at once, even if the run stops.
        System.out.flush();
    }
}
