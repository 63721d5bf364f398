// Stand-in for the Flutter embedding's DartExecutor: the messenger keeps each channel's handler by
// name, with no byte codec, and plays the Dart side's calls into it.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
  /** What invokeMethod returns when the handler sent no reply. */
  public static final Object NO_REPLY = new Object();

  private final Map<String, Object> handlers = new HashMap<>();

  public BinaryMessenger getBinaryMessenger() {
    return this;
  }

  @Override
  public void setMessageHandler(String channel, Object handler) {
    handlers.put(channel, handler);
  }

  /** The Dart side's way in: calls a method on a channel; the reply, or NO_REPLY. */
  public Object invokeMethod(String channel, String method, Object arguments) {
    // Runs the handler at once on the caller's thread, unlike Flutter's asynchronous messenger, so
    // only a reply sent before it returns is seen.
    final Object[] reply = {NO_REPLY};
    ((MethodChannel.MethodCallHandler) handlers.get(channel))
      .onMethodCall(new MethodCall(method, arguments), result -> reply[0] = result);
    return reply[0];
  }

  /** The Dart side's way in: listens to an event channel. */
  public void listen(String channel, EventChannel.EventSink events) {
    ((EventChannel.StreamHandler) handlers.get(channel)).onListen(null, events);
  }
}
