// Stand-in for Flutter's embedding (not served): carries messages between a channel's Android
// handler and the other side. Messages are Java objects, not encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }

    /** Sends a message to the handler set for the channel on the other side. */
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
