/*
 * Helpers shared by the tests: the application context, a reflective reset of singleton state,
 * builders for AlarmClockInfo, and writers that put data where the Dart side keeps it, a SQLite
 * config row and a shared-preferences entry.
 */
package com.ea.flutter_app;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ea.flutter_app.common.DateUtil;
import com.ea.flutter_app.database.SysConfigDbHelper;
import com.ea.flutter_app.model.AlarmClockInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Date;

/** Plays the Dart side's storage and resets the singletons that outlive one test. */
final class TestSupport {
  private TestSupport() {
  }

  static Context context() {
    return RuntimeEnvironment.getApplication();
  }

  static void resetSingletons() {
    // Nulls the scheduler's static store and the helper's player so each test starts without
    // either.
    ReflectionHelpers.setStaticField(AlarmClockScheduler.class, "store", null);
    ReflectionHelpers.setField(RingtoneHelper.getInstance(), "mediaPlayer", null);
  }

  /** An open one-shot alarm at the given time. */
  static AlarmClockInfo alarm(String id, String name, Date at) {
    AlarmClockInfo info = new AlarmClockInfo();
    info.setId(id);
    info.setName(name);
    // Day and time are stored apart: the default day format and HH:mm:ss of the same Date.
    info.setDay(DateUtil.getDefaultDayFormat(at));
    info.setTime(DateUtil.dateToStr(at, "HH:mm:ss"));
    info.setOpenStatus(true);
    info.setAlarmingDuration(60);
    return info;
  }

  /** A cycled alarm: type and values as the Dart side sets them. */
  static AlarmClockInfo cycle(AlarmClockInfo info, int alarmCycle, Integer... cycleVal) {
    info.setOpenCycle(true);
    info.setAlarmCycle(alarmCycle);
    info.setCycleVal(Arrays.asList(cycleVal));
    return info;
  }

  /** Writes the alarm list as the Dart side does: time_eye.db, sys_config row alarmClockCfg. */
  static void saveAlarms(AlarmClockInfo... alarms) {
    // The whole list is serialized with fastjson and stored as one value under alarmClockCfg.
    new SysConfigDbHelper(context(), "time_eye.db").saveConfig("alarmClockCfg", JSON.toJSONString(Arrays.asList(alarms)));
  }

  /** A value the Dart side's shared_preferences plugin wrote. */
  static void saveFlutterPreference(String key, String value) {
    // Keys carry the "flutter." prefix the plugin adds; commit writes synchronously, so a read
    // later in the same test sees the value.
    context().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
      .putString("flutter." + key, value).commit();
  }
}
