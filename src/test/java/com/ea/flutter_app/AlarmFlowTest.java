/*
 * End-to-end Robolectric tests of the alarm path. The Dart call starts AlarmClockTask, which
 * schedules the next alarm and posts notification 1. Firing the scheduled PendingIntent starts
 * AlertAlarmClockActivity, which shows its dialog once speech init reports success and then rings,
 * vibrates and speaks. Robolectric only records started services and activities, so the helpers
 * take them from the shadow queues, build them, and idle the main looper after each step. setUp
 * clears the singletons and marks Chinese available to the shadow speech engine.
 */
package com.ea.flutter_app;

import static com.ea.flutter_app.TestSupport.alarm;
import static com.ea.flutter_app.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.ea.flutter_app.common.DateUtil;
import com.ea.flutter_app.model.AlarmClockInfo;
import com.ea.flutter_app.model.AlarmLatencyStatistics;
import com.ea.flutter_app.service.AlarmClockTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.Date;
import java.util.Locale;

/** intent.Send, the alarm firing, and the alert screen, as Android joins them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmFlowTest {
  /**
   * One hour ahead keeps the alarm upcoming however long setup takes.
   */
  private final Date inOneHour = DateUtil.addHours(new Date(), 1);

  @Before
  public void setUp() {
    TestSupport.resetSingletons();
    ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
  }

  /** Dart calls intent.Send; Android starts the service that MainActivity asked for. */
  private void sendIntent() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The channel handler replies true to intent.Send.
    assertEquals(true, activity.getFlutterEngine().getDartExecutor()
      .invokeMethod("com.ea.flutter_app.service.alarmClockTask", "intent.Send", null));
    Intent service = shadowOf(activity).getNextStartedService();
    assertEquals(AlarmClockTask.class.getName(), service.getComponent().getClassName());
    Robolectric.buildService(AlarmClockTask.class, service).create().startCommand(0, 1);
    // Idling runs any main-thread work the service queued before results are read.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private ShadowAlarmManager.ScheduledAlarm scheduledAlarm() {
    return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
  }

  private Notification notification() {
    return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
  }

  /** Android fires the alarm's PendingIntent; the receiver opens the alert, which Android starts. */
  private AlertAlarmClockActivity fireAlarm() throws Exception {
    PendingIntent operation = scheduledAlarm().operation;
    operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    // The receiver's startActivity is only recorded; building the alert from that intent passes on
    // the alarm id extra.
    Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(AlertAlarmClockActivity.class.getName(), alert.getComponent().getClassName());
    return Robolectric.buildActivity(AlertAlarmClockActivity.class, alert).setup().get();
  }

  /** The Dart side saves the alarm and calls intent.Send; then the alarm fires. */
  private AlertAlarmClockActivity openAlert(AlarmClockInfo info) throws Exception {
    TestSupport.saveAlarms(info);
    sendIntent();
    return fireAlarm();
  }

  private void click(int id) {
    ShadowDialog.getLatestDialog().getWindow().findViewById(id).performClick();
  }

  private boolean vibrating() {
    return shadowOf((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
  }

  private static Uri playable(String uri) {
    Uri ring = Uri.parse(uri);
    // ShadowMediaPlayer needs media info registered for a data source before it can play it; here
    // that is a 1000 ms duration and no preparation delay.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), ring), new ShadowMediaPlayer.MediaInfo(1000, 0));
    return ring;
  }

  /** The speech engine reports ready: the alert shows its dialog. */
  private TextView showDialog(AlertAlarmClockActivity alert) {
    // Calls the init listener the alert registered, as a speech engine would on success.
    shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return dialog.getWindow().findViewById(R.id.txt_taskName);
  }

  @Test
  public void intentSendSchedulesTheNextAlarm() {
    TestSupport.saveAlarms(alarm("7", "早起晨跑锻炼", inOneHour));
    sendIntent();

    assertEquals("下个任务", notification().extras.getString(Notification.EXTRA_TITLE));
    // The title is fixed text; the body cuts 早起晨跑锻炼 to four characters plus "..." and gives the
    // time to the minute.
    assertEquals("早起晨跑...: " + DateUtil.dateToStr(inOneHour, "yyyy-MM-dd HH:mm"),
      notification().extras.getString(Notification.EXTRA_TEXT));
    assertEquals(inOneHour.getTime() / 1000, scheduledAlarm().triggerAtTime / 1000);
    // The alarm id travels as an int extra on the PendingIntent, so the alert can find its alarm.
    assertEquals(7, shadowOf(scheduledAlarm().operation).getSavedIntent().getIntExtra("com.ea.flutter_app.intent.alarmId", 0));
  }

  @Test
  public void alarmFiresAndTheAlertShowsWeatherAndSpeaks() throws Exception {
    TestSupport.saveFlutterPreference("key_weatherCity", "{\"adcode\":\"440300\",\"name\":\"深圳市\"}");
    AlarmClockInfo info = alarm("7", "晨跑", inOneHour);
    info.setVoiceTitleCnt(1);
    info.setVoiceWeatherCnt(1);
    AlertAlarmClockActivity alert = openAlert(info);
    // Weather loads in the background; the loop waits up to 10 s (100 × 100 ms) for weatherInfo.
    for (int i = 0; i < 100 && alert.weatherInfo == null; i++) {
      Thread.sleep(100);
    }

    TextView message = showDialog(alert);
    assertEquals("[晨跑]闹铃到时提醒!!!\n今日天气(早/晚):多云(22℃)/晴(15℃)。请提前做好计划!", message.getText().toString());
    Spanned text = (Spanned) message.getText();
    // The message is a Spanned, and its first ForegroundColorSpan is red.
    assertEquals(Color.RED, text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());
    // With one count each, the title is spoken once and the weather once, in a longer spoken form
    // than the dialog shows.
    assertEquals("晨跑闹铃到时提醒。今日天气:白天多云,气温22摄氏度;晚间晴,气温15摄氏度。请提前做好计划!",
      shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
  }

  @Test
  public void alertRingsVibratesSnoozesAndConfirms() throws Exception {
    AlarmClockInfo info = alarm("7", "晨跑", inOneHour);
    info.setRingPath(playable("content://media/internal/audio/media/1").toString());
    info.setVoiceTitleCnt(2);
    AlertAlarmClockActivity alert = openAlert(info);
    // No weather count is set here, so weatherInfo stays null.
    assertNull(alert.weatherInfo);

    assertEquals("[晨跑]闹铃到时提醒!!!", showDialog(alert).getText().toString());
    // voiceTitleCnt 2 speaks the title twice within one utterance.
    assertEquals("晨跑闹铃到时提醒。晨跑闹铃到时提醒。", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    // With no mode set, the alert loops the ring, vibrates and holds a wake lock.
    assertTrue(alert.mp.isPlaying());
    assertTrue(alert.mp.isLooping());
    assertTrue(vibrating());
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    // Back does not close the alert.
    alert.onBackPressed();
    assertFalse(alert.isFinishing());

    MediaPlayer ring = alert.mp;
    // Snooze finishes the alert, releases the player to END, stops vibration and reschedules five
    // minutes ahead. The minute check allows one minute of drift.
    click(R.id.txt_delay5Minutes);
    assertTrue(alert.isFinishing());
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
    assertFalse(vibrating());
    assertEquals("延迟5分钟提醒任务", notification().extras.getString(Notification.EXTRA_TITLE));
    long fiveMinutes = DateUtil.addMinutes(new Date(), 5).getTime();
    assertEquals(fiveMinutes / 60000, scheduledAlarm().triggerAtTime / 60000, 1);

    // Each repeated alert counts its snoozes: the first shows 第1次, and the second snooze's notice
    // title shows 第2次.
    assertEquals("[晨跑]闹铃第1次延迟5分钟到时提醒!!!", showDialog(fireAlarm()).getText().toString());
    click(R.id.txt_delay5Minutes);
    assertEquals("第2次延迟5分钟提醒任务", notification().extras.getString(Notification.EXTRA_TITLE));

    AlertAlarmClockActivity third = fireAlarm();
    assertEquals("[晨跑]闹铃第2次延迟5分钟到时提醒!!!", showDialog(third).getText().toString());
    click(R.id.txt_confirmNotice);
    assertTrue(third.isFinishing());
    // Confirming clears the snooze count cached for alarm 7.
    assertNull(AlarmLatencyStatistics.getCache(7, context()));
  }

  @Test
  public void modeChoosesRingOrVibration() throws Exception {
    // Mode 1 with no ring path plays the system default alarm sound and does not vibrate.
    RingtoneManager.setActualDefaultRingtoneUri(context(), RingtoneManager.TYPE_ALARM, playable("content://media/internal/audio/media/9"));
    AlarmClockInfo ringOnly = alarm("8", "午休", inOneHour);
    ringOnly.setMode(1);
    AlertAlarmClockActivity alert = openAlert(ringOnly);
    showDialog(alert);
    assertEquals(DataSource.toDataSource(context(), Uri.parse("content://media/internal/audio/media/9")), shadowOf(alert.mp).getDataSource());
    assertTrue(alert.mp.isPlaying());
    assertFalse(vibrating());
    click(R.id.txt_confirmNotice);

    AlarmClockInfo vibrateOnly = alarm("9", "开会", inOneHour);
    // Mode 2 vibrates with no player, and nothing is spoken even with voiceTitleCnt 1.
    vibrateOnly.setMode(2);
    vibrateOnly.setVoiceTitleCnt(1);
    alert = openAlert(vibrateOnly);
    showDialog(alert);
    assertNull(alert.mp);
    assertTrue(vibrating());
    assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
  }

  @Test
  public void alertWithoutAKnownAlarmShowsTheGenericMessage() {
    // Alarm id 5 matches no saved alarm, so the alert shows the generic message with no ring and
    // no vibration; snooze still closes it.
    Intent unknown = new Intent(context(), AlertAlarmClockActivity.class).putExtra("com.ea.flutter_app.intent.alarmId", 5);
    AlertAlarmClockActivity alert = Robolectric.buildActivity(AlertAlarmClockActivity.class, unknown).setup().get();
    assertEquals("你设置的闹钟时间到了!!!", showDialog(alert).getText().toString());
    assertNull(alert.mp);
    assertFalse(vibrating());
    click(R.id.txt_delay5Minutes);
    assertTrue(alert.isFinishing());
  }
}
