// Stand-in for Flutter's embedding (not served): the messenger carries Java objects, so the codec
// leaves a value as it is.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
