// Stand-in for the Flutter embedding's FlutterEngine: no Dart VM, only the channels' messenger.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
  private final Context context;
  private final DartExecutor dartExecutor = new DartExecutor();

  public FlutterEngine(Context context) {
    this.context = context.getApplicationContext();
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public Context getApplicationContext() {
    return context;
  }
}
