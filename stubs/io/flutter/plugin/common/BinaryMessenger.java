// Stand-in for Flutter's BinaryMessenger: a channel's handler is kept as it is, by name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
  /**
   * Flutter's takes a BinaryMessageHandler, not any Object.
   */
  void setMessageHandler(String channel, Object handler);
}
