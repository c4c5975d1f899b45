// Stand-in for Flutter's embedding (not served): the messenger between the Android side and the
// Dart program. Android code sends and listens through this object; the Dart program (here the
// launcher) through getDartSide(). A message from Dart to a channel with no handler yet waits for
// its handler (as the engine's messenger buffers it: a platform view's stream is listened to as the
// view makes it); one from Android to a channel with no handler is answered with null.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> androidHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();
    private final Map<String, List<Runnable>> waiting = new HashMap<>();
    private final BinaryMessenger dartSide = new BinaryMessenger() {
        public void send(String channel, Object message, BinaryReply callback) {
            synchronized (DartExecutor.class) {
                if (!androidHandlers.containsKey(channel)) {
                    waiting.computeIfAbsent(channel, c -> new ArrayList<>()).add(() -> send(channel, message, callback));
                    return;
                }
            }
            // Runs the handler at once on the sending thread, not on the platform thread as in
            // Flutter.
            deliver(androidHandlers, channel, message, callback);
        }

        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            put(dartHandlers, channel, handler);
        }
    };

    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    public void send(String channel, Object message, BinaryReply callback) {
        // The handler and its reply run synchronously on the caller's thread, unlike Flutter,
        // where messages and replies pass through the engine asynchronously.
        deliver(dartHandlers, channel, message, callback);
    }

    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        put(androidHandlers, channel, handler);
        List<Runnable> kept;
        synchronized (DartExecutor.class) {
            kept = handler == null ? null : waiting.remove(channel);
        }
        for (Runnable message : kept == null ? new ArrayList<Runnable>() : kept) {
            message.run();
        }
    }

    private static synchronized void put(Map<String, BinaryMessageHandler> handlers, String channel,
            BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    private static void deliver(Map<String, BinaryMessageHandler> handlers, String channel, Object message,
            BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (DartExecutor.class) {
            handler = handlers.get(channel);
        }
        BinaryReply reply = callback != null ? callback : r -> { };
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
