/*
 * Checks two model rules: AlarmLatencyStatistics, a per-alarm snooze record kept in the Dart
 * side's shared preferences and dropped once its first snooze is over two hours old, and
 * ClockCycleMisc's month lengths and next-cycle lookup.
 */
package com.ea.flutter_app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ea.flutter_app.common.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void snoozeStatisticsCountUpAndExpireAfterTwoHours() {
    AlarmClockInfo alarm = new AlarmClockInfo();
    alarm.setLatencyMinute(10);
    // An id of 0 or a null alarm gives null and records nothing.
    assertNull(AlarmLatencyStatistics.createOrUpdateStatistics(0, alarm, context));
    assertNull(AlarmLatencyStatistics.createOrUpdateStatistics(7, null, context));

    AlarmLatencyStatistics.createOrUpdateStatistics(7, alarm, context);
    alarm.setLatencyMinute(0);
    // The count goes to 2 but the minutes stay 10 from the first snooze, even though the alarm now
    // says 0.
    AlarmLatencyStatistics second = AlarmLatencyStatistics.createOrUpdateStatistics(7, alarm, context);
    assertEquals(2, second.getLatencyCount());
    assertEquals(10, second.getLatencyMinute());
    assertEquals(2, AlarmLatencyStatistics.getCache(7, context).getLatencyCount());

    // Stored under "flutter.alarmLatencyStats_" + id, with firstAlarmTime 121 minutes ago, one
    // past the two-hour limit.
    context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
      .putString("flutter.alarmLatencyStats_7", "{\"firstAlarmTime\":\"" + DateUtil.getDefaultDateFormat(
        DateUtil.addMinutes(new Date(), -121)) + "\",\"latencyCount\":3,\"latencyMinute\":10}").commit();
    // An expired record reads as null.
    assertNull(AlarmLatencyStatistics.getCache(7, context));
    // A new record starts at count 1; with the alarm's latency at 0 the minutes fall back to 5.
    AlarmLatencyStatistics restarted = AlarmLatencyStatistics.createOrUpdateStatistics(7, alarm, context);
    assertEquals(1, restarted.getLatencyCount());
    assertEquals(5, restarted.getLatencyMinute());
  }

  @Test
  public void daysInMonthAndNextCycleValue() {
    // 2024 is divisible by 4; 1900 is a century not divisible by 400, so 28; 2000 is, so 29.
    assertEquals(29, ClockCycleMisc.getDaysInMonth(2024, 2));
    assertEquals(28, ClockCycleMisc.getDaysInMonth(1900, 2));
    assertEquals(29, ClockCycleMisc.getDaysInMonth(2000, 2));
    assertEquals(30, ClockCycleMisc.getDaysInMonth(2026, 4));
    assertEquals(31, ClockCycleMisc.getDaysInMonth(2026, 12));

    // Deliberately unsorted.
    ArrayList<Integer> cycle = new ArrayList<>(Arrays.asList(5, 1, 3));
    // The next value is the smallest one above the current: after 2 comes 3; after 5 nothing is
    // above, so it wraps to the smallest, 1; after 0 comes 1.
    assertEquals(3, ClockCycleMisc.getNextCycleVal(cycle, 2));
    assertEquals(1, ClockCycleMisc.getNextCycleVal(cycle, 5));
    assertEquals(1, ClockCycleMisc.getNextCycleVal(cycle, 0));
  }
}
