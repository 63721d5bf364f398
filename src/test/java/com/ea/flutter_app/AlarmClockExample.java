/*
 * Drives the whole app in one Robolectric run and prints what a user would see. It creates a
 * widget and stores the alarms and Flutter preferences read from the files named by system
 * properties. It then boots MainActivity, invokes a method channel as Dart would, runs each
 * service the activity started, and reports the notification, the scheduled alarm and the widget
 * text. With fire set, it also fires the alarm, opens the alert, waits for weather, completes
 * speech setup, and prints the dialog and the spoken text. A press value clicks a dialog button
 * and reports again.
 */
package com.ea.flutter_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ea.flutter_app.common.DateUtil;
import com.ea.flutter_app.database.SysConfigDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The start (README): plays the Dart side and Android around the app. Run by the README's start
 * command only; its settings come as -D properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmClockAppWidgetTest.WidgetHost.class)
public class AlarmClockExample {
  private final Context context = RuntimeEnvironment.getApplication();
  private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
  /**
   * Id of the single widget created in run; report reads its text.
   */
  private int widget;

  private static void print(String line) {
    // The prefix sets the example's lines apart from the test runner's own output.
    System.out.println("example> " + line);
  }

  private static String read(String path) throws Exception {
    // Files are decoded as UTF-8, so Chinese alarm titles in them come through intact.
    return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
  }

  /** What Android shows now: the notification, the alarm clock set, the widget's text. */
  private void report() {
    // Pending main-thread work runs first, so the report sees its effects.
    shadowOf(Looper.getMainLooper()).idle();
    // Id 1 is the notification id that the other tests also read for next-alarm notices.
    Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    if (notification != null) {
      print("notification: " + notification.extras.get(Notification.EXTRA_TITLE) + " / " + notification.extras.get(Notification.EXTRA_TEXT));
    }
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    if (alarm != null) {
      // The trigger time is printed in the app's default format; the alarm id comes from the extra
      // on the PendingIntent's saved intent, or 0 when the extra is absent.
      print("alarm clock: " + DateUtil.getDefaultDateFormat(new Date(alarm.triggerAtTime)) + ", alarm id "
        + shadowOf(alarm.operation).getSavedIntent().getIntExtra("com.ea.flutter_app.intent.alarmId", 0));
    }
    print("widget: " + ((TextView) widgets.getViewFor(widget).findViewById(R.id.nextAlarmInfoItem)).getText());
  }

  @Test
  public void run() throws Exception {
    widget = widgets.createWidget(AlarmClockAppWidget.class, R.layout.widget_alarm_clock_info);
    // the Dart side's storage
    new SysConfigDbHelper(context, "time_eye.db").saveConfig("alarmClockCfg", JSON.parseArray(read(System.getProperty("alarms"))).toJSONString());
    // prefs is optional. A string value is stored as is, and anything else as its JSON text:
    // {"key_weatherCity": {"adcode": "x"}} is stored as the text {"adcode":"x"} under that key.
    if (System.getProperty("prefs") != null) {
      for (Map.Entry<String, Object> entry : JSON.parseObject(read(System.getProperty("prefs"))).entrySet()) {
        Object value = entry.getValue();
        TestSupport.saveFlutterPreference(entry.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
      }
    }

    // the Dart side's call
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // With no properties set, this is the same call AlarmFlowTest makes: intent.Send on the alarm
    // task channel with no arguments.
    String channel = System.getProperty("channel", "com.ea.flutter_app.service.alarmClockTask");
    String method = System.getProperty("method", "intent.Send");
    JSONObject arguments = System.getProperty("arguments") == null ? null : JSON.parseObject(System.getProperty("arguments"));
    // NO_REPLY is compared by identity, so it is told apart from a handler that replied null.
    Object reply = main.getFlutterEngine().getDartExecutor().invokeMethod(channel, method, arguments);
    print(channel + " / " + method + " replied: " + (reply == io.flutter.embedding.engine.dart.DartExecutor.NO_REPLY ? "(no reply)" : reply));

    // Android: the services the app asked for
    for (Intent service; (service = shadowOf(main).getNextStartedService()) != null; ) {
      // Robolectric only records started services, so each one is built and given a single start
      // command here; the loop ends when the queue is empty.
      Robolectric.buildService(com.ea.flutter_app.service.AlarmClockTask.class, service).create().startCommand(0, 1);
    }
    report();
    // Boolean.getBoolean reads the system property fire; any value other than "true" (case
    // ignored) stops the run after the first report.
    if (!Boolean.getBoolean("fire")) {
      return;
    }

    // Android fires the alarm at its time
    shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
    // Idling the looper lets the fired broadcast run. The alert activity it started is then built
    // from the recorded intent, so it gets the alarm id.
    shadowOf(Looper.getMainLooper()).idle();
    AlertAlarmClockActivity alert = Robolectric.buildActivity(AlertAlarmClockActivity.class,
      shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    // Weather arrives asynchronously; 50 polls of 100 ms give it five seconds, after which the run
    // goes on without it.
    for (int i = 0; i < 50 && alert.weatherInfo == null; i++) {
      Thread.sleep(100);
    }
    ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
    // Chinese is marked available, and a successful init is delivered by hand to the last speech
    // engine, which makes the alert show its dialog and speak.
    shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    TextView message = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.txt_taskName);
    // Line breaks in the dialog text are printed as " / " so that each print stays on one line.
    print("alert: " + message.getText().toString().replace("\n", " / "));
    print("speaks: " + shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

    String press = System.getProperty("press");
    if (press != null) {
      // Any press value other than snooze clicks confirm.
      ShadowDialog.getLatestDialog().getWindow().findViewById("snooze".equals(press) ? R.id.txt_delay5Minutes : R.id.txt_confirmNotice).performClick();
      print("pressed " + press + ", alert closing: " + alert.isFinishing());
      report();
    }
  }
}
