// Stand-in for the Flutter embedding's ShimPluginRegistry: hands old-style plugins a Registrar on
// the engine's messenger and context.
package io.flutter.embedding.engine.plugins.shim;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class ShimPluginRegistry {
  private final FlutterEngine flutterEngine;

  public ShimPluginRegistry(FlutterEngine flutterEngine) {
    this.flutterEngine = flutterEngine;
  }

  public PluginRegistry.Registrar registrarFor(String pluginKey) {
    // The key is ignored; Flutter's shim throws when a key is registered twice.
    return new PluginRegistry.Registrar() {
      @Override
      public BinaryMessenger messenger() {
        return flutterEngine.getDartExecutor();
      }

      @Override
      public Context context() {
        return flutterEngine.getApplicationContext();
      }
    };
  }
}
