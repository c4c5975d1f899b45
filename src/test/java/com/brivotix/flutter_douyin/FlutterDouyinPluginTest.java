/*
 * Drives a plugin through its method channel and its entry activity under Robolectric, and checks
 * both the replies it gives and the events it posts back. start() builds the host activity, takes
 * the engine's messenger and keeps every event message in events. call() sends a MethodCall on the
 * plugin channel and returns a reply only if it arrives before send returns. answer() runs
 * DouYinEntryActivity on a given Intent. Tests that look at events set the platform key first, and
 * the authorization test checks that the event code starts with that key.
 */
package com.brivotix.flutter_douyin;

import android.app.Activity;
import android.content.Intent;

import com.brivotix.app.MainActivity;
import com.brivotix.flutter_douyin.douyinapi.DouYinEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives each test a fresh application, so the started-activity queue and the toasts
 * read later start empty.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterDouyinPluginTest {
    private BinaryMessenger dart;
    /**
     * Element 1 of each message posted on the event channel, in arrival order; tests read index 0
     * or check that it stays empty.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its engine exists before
        // it is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = main.getFlutterEngine().getDartExecutor().getDartSide();
        // Each incoming message is cast to a List and only its element at index 1 is kept; the
        // reply is never answered.
        dart.setMessageHandler("jldt_dy_flutter", (message, reply) -> events.add(((List<?>) message).get(1)));
        // Subscribes on the event channel; the null reply callback means any answer to "listen" is
        // dropped.
        dart.send("jldt_dy_flutter", new MethodCall("listen", null), null);
    }

    private Object call(String method, Object arguments) {
        // A one-element array lets the lambda store the reply; reply[0] stays null when nothing
        // answers during send, which is how an unhandled method reads as null.
        Object[] reply = new Object[1];
        dart.send("flutter_douyin", new MethodCall(method, arguments), r -> reply[0] = r);
        return reply[0];
    }

    private Activity answer(Intent intent) {
        return Robolectric.buildActivity(DouYinEntryActivity.class, intent).setup().get();
    }

    /**
     * Answer Intent with type 4, the given errorCode and errorMsg "msg"; a test overrides the type
     * extra to reuse it for another kind of answer.
     */
    private static Intent shareAnswer(int errorCode) {
        return new Intent(RuntimeEnvironment.getApplication(), DouYinEntryActivity.class)
                .putExtra("douyin_open.type", 4).putExtra("douyin_open.errorCode", errorCode).putExtra("douyin_open.errorMsg", "msg");
    }

    @Test
    public void getPlatformVersion() {
        assertEquals(Arrays.asList("success", "Android 15"), call("getPlatformVersion", null));
    }

    @Test
    public void setPlatformKey() {
        // Replies are a two-element list of status and value; the key sent as androidKey comes
        // back as the value.
        assertEquals(Arrays.asList("success", "key1"), call("setPlatformKey", Map.of("androidKey", "key1")));
    }

    @Test
    public void authorizationReachesDartThroughEntryActivity() {
        call("setPlatformKey", Map.of("androidKey", "key1"));
        Map<String, Object> args = new HashMap<>();
        // The permissions go in as a list under "permissionMest"; the event's msg shows them
        // joined with ", ", so ["user_info", "mobile"] becomes "user_info, mobile".
        args.put("permissionMest", Arrays.asList("user_info", "mobile"));
        assertEquals(Arrays.asList("success", "success"), call("douyinOpenSDKAuthRequest", args));
        // The request starts the entry activity itself; Robolectric only queues that Intent, so
        // the test runs it by hand through answer().
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DouYinEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The activity finishes once it has handled the answer, and the event is already in events
        // when setup returns.
        assertTrue(answer(answer).isFinishing());
        Map<?, ?> event = (Map<?, ?>) events.get(0);
        assertEquals("user_info, mobile", event.get("msg"));
        assertTrue(((String) event.get("code")).startsWith("key1-"));
    }

    @Test
    public void shareAnswerCarriesItsErrorCode() {
        call("setPlatformKey", Map.of("androidKey", "key1"));
        // errorCode -2 reaches the event map as the string "-2", with errorMsg as msg.
        assertTrue(answer(shareAnswer(-2)).isFinishing());
        assertEquals(Map.of("code", "-2", "msg", "msg"), events.get(0));
    }

    @Test
    public void failedAuthorizationSendsNothing() {
        call("setPlatformKey", Map.of("androidKey", "key1"));
        // Type 2 with errorCode -1: the activity still finishes but posts no event.
        Intent failed = shareAnswer(-1).putExtra("douyin_open.type", 2);
        assertTrue(answer(failed).isFinishing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void intentWithoutAnswerOnlyShowsToast() {
        call("setPlatformKey", Map.of("androidKey", "key1"));
        // Without answer extras the activity stays open, shows only a toast and posts nothing.
        assertFalse(answer(new Intent(RuntimeEnvironment.getApplication(), DouYinEntryActivity.class)).isFinishing());
        assertEquals("Intent出错", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertNull(call("share", null));
    }
}
