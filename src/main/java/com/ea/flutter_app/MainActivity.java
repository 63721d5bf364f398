/*
 * Hosts the Flutter UI and bridges two method channels to native code. One channel sends the app
 * task to the background; the other starts the alarm task service and forwards overlay-permission
 * and ringtone requests to the RingtoneHelper singleton.
 */
package com.ea.flutter_app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ea.flutter_app.database.SysConfigDbHelper;
import com.ea.flutter_app.model.RingMusic;
import com.ea.flutter_app.service.AlarmClockTask;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.List;

public class MainActivity extends FlutterActivity {
  private final String TAG = MainActivity.class.getName();

  // channel
  private void registerBackDesktopChannel(FlutterEngine flutterEngine)
  {
    // Only backDesktop is handled; with false, moveTaskToBack moves the task only when this
    // activity is its root, and any other method name gets no reply.
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "back/desktop")
      .setMethodCallHandler(
        (call, result) -> {
          if (call.method.equals("backDesktop")) {
            moveTaskToBack(false);
            result.success(true);
          }
        }
      );
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * 初始化时执行。
   */
  @Override
  public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    // The transparent status bar is set only from Lollipop on, where setStatusBarColor exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    // Plugins are registered before the custom channels are added on the same engine.
    GeneratedPluginRegistrant.registerWith(flutterEngine);

    // 注册其他原生channel
    this.registerBackDesktopChannel(flutterEngine);

    // android MainActivity 定义的自定义的channel，原生与 Dart 的通信
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.ea.flutter_app.service.alarmClockTask")
      .setMethodCallHandler(
        new MethodChannel.MethodCallHandler() {
          @Override
          public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            if (call.method.contentEquals("intent.Send")) {
              Intent taskIntent = new Intent(MainActivity.this, AlarmClockTask.class);
              // Starts the AlarmClockTask service; the shared success reply at the end is sent
              // without waiting for the service.
              startService(taskIntent);
            } else if (call.method.contentEquals("overlaysPermission.check")) {
              boolean hasPermission = RingtoneHelper.getInstance().canDrawOverlays(MainActivity.this);

              Log.d(TAG, "--- " + "overlaysPermission.check is " + hasPermission);
              result.success(hasPermission);
              return;
            } else if (call.method.contentEquals("overlaysPermission.request")) {
              RingtoneHelper.getInstance().requestOverlayPermission(MainActivity.this);
              Log.d(TAG, "--- " + "overlaysPermission.request is " );
            } else if (call.method.contentEquals("systemRingList.get")) {
              // Lists go back as one JSON string rather than a platform list, so the Dart side
              // must decode them.
              List<RingMusic> ringtones = RingtoneHelper.getInstance().querySystemRingtones(MainActivity.this);

              result.success(JSON.toJSONString(ringtones));
              return;
            } else if (call.method.contentEquals("localMusicList.get")) {
              List<RingMusic> ringMusics = RingtoneHelper.getInstance().queryLocalMusic(MainActivity.this);

              result.success(JSON.toJSONString(ringMusics));
              return;
            } else if (call.method.contentEquals("music.play")) {
              // The url may be a content URI or a file path; playRingtone picks how to open it.
              String url = call.argument("url");
              RingtoneHelper.getInstance().playRingtone(MainActivity.this,url);
            } else if (call.method.contentEquals("music.stop")) {
              RingtoneHelper.getInstance().stopPlayback(MainActivity.this);
            } else {
              // An unrecognised method returns here and the call is left unanswered; query
              // branches return early after their own reply, and action branches fall through to
              // success(true).
              return;
            }

            result.success(true);
          }
        }
      );

    new SysConfigDbHelper(this, "sys_config");
  }

}
