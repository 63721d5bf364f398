// Stand-in for Flutter's PluginRegistry: only the Registrar that old-style plugins register with.
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {
  /**
   * Flutter's Registrar declares many more methods.
   */
  interface Registrar {
    BinaryMessenger messenger();

    Context context();
  }
}
