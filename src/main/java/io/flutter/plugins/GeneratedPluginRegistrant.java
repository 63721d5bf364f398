/*
 * Hooks the compass plugin into a Flutter engine through a shim registry, which adapts
 * registrar-style plugin registration to the embedding engine. The registrar is requested under
 * the plugin's class name.
 */
package io.flutter.plugins;

import androidx.annotation.NonNull;

import app.compass.CompassStreamHandler;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

/**
 * Registers the app's plugins on the engine.
 */
public final class GeneratedPluginRegistrant {
  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
    CompassStreamHandler.register(shimPluginRegistry.registrarFor("app.compass.CompassStreamHandler"));
  }
}
