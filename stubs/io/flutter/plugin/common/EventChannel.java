// Stand-in for Flutter's embedding (not served): a named stream. The other side sends "listen" or
// "cancel" as a MethodCall; each event goes back on the channel as ["success", event] or
// ["error", code, message, details], and the end of the stream as null.
package io.flutter.plugin.common;

import java.util.Arrays;

public final class EventChannel {
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                // A second listen calls onListen again without cancelling the first stream;
                // Flutter calls onCancel on the active one first.
                handler.onListen(call.arguments, new EventSink() {
                    public void success(Object event) {
                        messenger.send(name, Arrays.asList("success", event), null);
                    }

                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        messenger.send(name, Arrays.asList("error", errorCode, errorMessage, errorDetails), null);
                    }

                    public void endOfStream() {
                        messenger.send(name, null, null);
                    }
                });
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
            } else {
                reply.reply(null);
                return;
            }
            // A cancel with no active stream gets success here; Flutter answers it with an error.
            reply.reply(Arrays.asList("success", null));
        });
    }
}
