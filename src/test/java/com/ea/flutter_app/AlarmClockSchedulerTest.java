/*
 * Robolectric tests of the next-alarm rules and of reschedule. Each test stores alarms as the Dart
 * side would and asks the scheduler singleton for the next one. Expected times are never
 * hard-coded: the helpers step forward from today's midnight, one day or one hour at a time, until
 * they reach a slot after now that a predicate accepts. Each test therefore holds whatever day it
 * runs on, including month and year ends.
 */
package com.ea.flutter_app;

import static com.ea.flutter_app.TestSupport.alarm;
import static com.ea.flutter_app.TestSupport.context;
import static com.ea.flutter_app.TestSupport.cycle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ea.flutter_app.common.DateUtil;
import com.ea.flutter_app.database.SysConfigDbHelper;
import com.ea.flutter_app.model.AlarmClockInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/** The next-alarm rules (computeNextTrigger, findNextAlarm) and reschedule. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockSchedulerTest {
  /**
   * now is taken once per test instance, so every expectation is measured from the same instant.
   */
  private final Date now = new Date();
  /**
   * Midnight of now, built by formatting the day with the app's own format and parsing it back.
   */
  private final Date today = DateUtil.defaultStrToDate(DateUtil.getDefaultDayFormat(now) + " 00:00:00");
  private AlarmClockScheduler scheduler;

  @Before
  public void setUp() {
    TestSupport.resetSingletons();
    scheduler = AlarmClockScheduler.getInstance(context());
  }

  /** The trigger the scheduler picks when the list holds these alarms. */
  private String next(AlarmClockInfo... alarms) {
    // Saving replaces the whole stored list, so each call sees only the alarms passed to it.
    TestSupport.saveAlarms(alarms);
    AlarmClockInfo next = scheduler.getNextAlarmClock();
    // The trigger is a yyyy-MM-dd HH:mm:ss string; null means no alarm is upcoming.
    return next == null ? null : next.getNextAlarmDayTime();
  }

  /** The first step from the first slot of today on that is upcoming and that the rule takes. */
  private String first(Date slot, int field, Predicate<Calendar> rule) {
    Calendar candidate = Calendar.getInstance();
    candidate.setTime(slot);
    // A slot equal to now is not upcoming. For example, from today 00:00 with the rule "day is
    // 28", on the 10th it steps to the 11th, the first slot after now, then on to the 28th.
    while (!candidate.getTime().after(now) || !rule.test(candidate)) {
      candidate.add(field, 1);
    }
    return DateUtil.getDefaultDateFormat(candidate.getTime());
  }

  private String firstDay(Predicate<Calendar> rule) {
    return first(today, Calendar.DAY_OF_MONTH, rule);
  }

  private static int weekday(Calendar day) {
    // Converts Calendar's Sunday=1…Saturday=7 numbering to Monday=1…Sunday=7: Monday is (2+5)%7+1
    // = 1, Sunday is (1+5)%7+1 = 7.
    return (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
  }

  private static int weekday(Date day) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(day);
    return weekday(calendar);
  }

  private AlarmClockInfo atMidnight(String id, Date day) {
    // Alarms at 00:00 make each day-based expectation start from that day's first slot.
    return alarm(id, "闹钟" + id, DateUtil.setDateTimeOfDay(day, 0, 0, 0));
  }

  @Test
  public void oneShotAndClosedAlarms() {
    Date inOneHour = DateUtil.addHours(now, 1);
    // A one-shot alarm triggers at its own time, to the second. One a minute in the past gives
    // null, and so does any alarm whose openStatus is false.
    assertEquals(DateUtil.dateToStr(inOneHour, "yyyy-MM-dd HH:mm:ss"), next(alarm("1", "once", inOneHour)));
    assertNull(next(alarm("1", "past", DateUtil.addMinutes(now, -1))));
    AlarmClockInfo closed = alarm("1", "closed", inOneHour);
    closed.setOpenStatus(false);
    assertNull(next(closed));
  }

  @Test
  public void yearlyMonthlyAndDayOfMonth() {
    Date yesterday = DateUtil.addDays(today, -1);
    int month = DateUtil.getMonthOfDate(now);
    // Wraps December to January: 12 % 12 + 1 = 1, while 5 gives 6.
    int nextMonth = month % 12 + 1;

    // The year 2000 shows that a yearly alarm ignores the stored year. Yesterday's month and day
    // have passed, so the pick is normally the same date next year.
    AlarmClockInfo yearly = cycle(atMidnight("1", DateUtil.setYearOfDate(yesterday, 2000)), 0);
    assertEquals(firstDay(c -> c.get(Calendar.MONTH) + 1 == DateUtil.getMonthOfDate(yesterday)
      && c.get(Calendar.DAY_OF_MONTH) == DateUtil.getDayOfDate(yesterday)), next(yearly));

    // Only the current month is chosen, on day 1. 00:00 on the 1st is never after now, so the
    // expected slot is day 1 of this month a year on.
    AlarmClockInfo thisMonthPassed = cycle(atMidnight("1", DateUtil.strToDate("2000-01-01", null)), 1, month);
    assertEquals(firstDay(c -> c.get(Calendar.MONTH) + 1 == month && c.get(Calendar.DAY_OF_MONTH) == 1), next(thisMonthPassed));
    // Two months, listed out of order, on day 28: the pick is the earliest midnight of the 28th in
    // either month.
    AlarmClockInfo monthly = cycle(atMidnight("1", DateUtil.strToDate("2000-01-28", null)), 1, nextMonth, month);
    assertEquals(firstDay(c -> (c.get(Calendar.MONTH) + 1 == month || c.get(Calendar.MONTH) + 1 == nextMonth)
      && c.get(Calendar.DAY_OF_MONTH) == 28), next(monthly));

    AlarmClockInfo days = cycle(atMidnight("1", today), 2, 15, 1, 28);
    assertEquals(firstDay(c -> c.get(Calendar.DAY_OF_MONTH) % 14 == 1 || c.get(Calendar.DAY_OF_MONTH) == 28), next(days));
  }

  @Test
  public void weeklyHourlyAndIntervalDays() {
    // Weekdays 5, 1 and 3 are Friday, Monday and Wednesday in weekday()'s numbering; the predicate
    // takes the odd numbers below 7, exactly those three.
    AlarmClockInfo weekly = cycle(atMidnight("1", today), 3, 5, 1, 3);
    assertEquals(firstDay(c -> weekday(c) % 2 == 1 && weekday(c) < 7), next(weekly));
    // An alarm at 00:00 on today's weekday has already passed, so the pick is the same weekday a
    // week later.
    AlarmClockInfo sameDay = cycle(atMidnight("1", today), 3, weekday(today));
    assertEquals(DateUtil.getDefaultDateFormat(DateUtil.addDays(today, 7)), next(sameDay));

    // Hours 23, 7 and the current hour, each at minute 30. The expected time steps hour by hour
    // from today 00:30, so the current hour counts only while its :30 is still ahead.
    AlarmClockInfo hourly = cycle(alarm("1", "hourly", DateUtil.setFieldOfDate(today, Calendar.MINUTE, 30)), 4,
      23, 7, DateUtil.getHourOfDate(now));
    assertEquals(first(DateUtil.addMinutes(today, 30), Calendar.HOUR_OF_DAY, c -> c.get(Calendar.HOUR_OF_DAY) == 7
      || c.get(Calendar.HOUR_OF_DAY) == 23 || c.get(Calendar.HOUR_OF_DAY) == DateUtil.getHourOfDate(now)), next(hourly));

    Date start = DateUtil.addDays(today, -10);
    // Days are counted from a start 10 days back, with 7200000 ms added before dividing by
    // 86400000 so that a 23-hour day does not round down. With value 2 the alarm falls on every
    // third day: day 11 gives 11%3 = 2, day 12 gives 0, so the pick is two days from today.
    String every3Days = firstDay(c -> (c.getTimeInMillis() - start.getTime() + 7200000) / 86400000 % 3 == 0);
    assertEquals(every3Days, next(cycle(atMidnight("1", start), 5, 2)));
    // The scheduler writes the computed next day back into the stored list, and the stored day is
    // checked against it.
    List<AlarmClockInfo> saved = JSON.parseArray(new SysConfigDbHelper(context(), "time_eye.db").getConfig("alarmClockCfg"), AlarmClockInfo.class);
    assertEquals(every3Days.substring(0, 10), saved.get(0).getDay());
  }

  @Test
  public void holidaysMoveWeeklyAlarms() {
    Date tomorrow = DateUtil.addDays(today, 1);
    Date afterTomorrow = DateUtil.addDays(today, 2);
    JSONObject holidays = new JSONObject();
    // Builds {year: {yyyy-MM-dd: {day, restStatus}}}, with tomorrow marked restStatus 1 and the
    // day after marked 0.
    for (Date day : new Date[]{tomorrow, afterTomorrow}) {
      holidays.computeIfAbsent(String.valueOf(DateUtil.getYearOfDate(day)), year -> new JSONObject());
      holidays.getJSONObject(String.valueOf(DateUtil.getYearOfDate(day))).put(DateUtil.getDefaultDayFormat(day),
        new JSONObject().fluentPut("day", DateUtil.getDefaultDayFormat(day)).fluentPut("restStatus", day == tomorrow ? 1 : 0));
    }
    // The whole map is saved under now's year, even when one of the days belongs to the next year.
    TestSupport.saveFlutterPreference("key_festivalHoliday_" + DateUtil.getYearOfDate(now), holidays.toJSONString());

    AlarmClockInfo everyDay = cycle(atMidnight("1", today), 3, 1, 2, 3, 4, 5, 6, 7);
    everyDay.setFestivalAlarmStatus(true);
    // An alarm on all seven weekdays with holiday handling on skips tomorrow, marked 1, and rings
    // on the day after, marked 0.
    assertEquals(DateUtil.getDefaultDateFormat(afterTomorrow), next(everyDay));

    // The alarm's weekday is four days ahead. With holiday handling on, the day marked 0 rings
    // even though it is not the chosen weekday, so it comes first.
    AlarmClockInfo later = cycle(atMidnight("1", today), 3, weekday(DateUtil.addDays(today, 4)));
    later.setFestivalAlarmStatus(true);
    // working days are looked up in the year the search starts in only
    boolean sameYear = DateUtil.getYearOfDate(afterTomorrow) == DateUtil.getYearOfDate(now);
    assertEquals(DateUtil.getDefaultDateFormat(sameYear ? afterTomorrow : DateUtil.addDays(today, 4)), next(later));
    later.setFestivalAlarmStatus(false);
    // With handling off, only the chosen weekday counts.
    assertEquals(DateUtil.getDefaultDateFormat(DateUtil.addDays(today, 4)), next(later));
  }

  @Test
  public void theEarliestUpcomingAlarmWinsTiesToTheFirst() {
    Date inOneHour = DateUtil.addHours(now, 1);
    AlarmClockInfo closed = alarm("4", "closed", DateUtil.addMinutes(now, 30));
    closed.setOpenStatus(false);
    // Ids 2 and 3 share the earliest open time. The closed id 4 is earlier still but ignored, and
    // id 2 wins as the first in list order.
    next(alarm("1", "a", DateUtil.addHours(now, 2)), alarm("2", "b", inOneHour), alarm("3", "c", inOneHour), closed);
    assertEquals("2", scheduler.getNextAlarmClock().getId());
  }

  @Test
  public void rescheduleKeepsTheAlarmUnlessForcedOrChanged() {
    NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    TestSupport.saveAlarms(alarm("1", "a", DateUtil.addHours(now, 1)));
    // The first refresh schedules the alarm and posts the notification.
    scheduler.refresh(context());
    assertNotNull(shadowOf(notifications).getNotification(1));

    notifications.cancelAll();
    // A refresh with nothing changed does not post again; reschedule with true does.
    scheduler.refresh(context());
    assertNull(shadowOf(notifications).getNotification(1));
    scheduler.reschedule(context(), true);
    assertNotNull(shadowOf(notifications).getNotification(1));

    Date inTwoHours = DateUtil.addHours(now, 2);
    TestSupport.saveAlarms(alarm("1", "a", inTwoHours));
    scheduler.refresh(context());
    // A changed time replaces the scheduled alarm instead of adding one. Times are compared in
    // whole seconds, the precision of the stored trigger string.
    assertEquals(1, alarms.getScheduledAlarms().size());
    assertEquals(inTwoHours.getTime() / 1000, alarms.peekNextScheduledAlarm().triggerAtTime / 1000);

    TestSupport.saveAlarms(alarm("1", "a", inTwoHours), alarm("2", "b", DateUtil.addMinutes(now, 30)));
    scheduler.refresh(context());
    assertEquals(1, alarms.getScheduledAlarms().size());
    // A new, earlier alarm takes the single slot, and the PendingIntent now carries alarm id 2.
    assertEquals(2, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent()
      .getIntExtra("com.ea.flutter_app.intent.alarmId", 0));
  }
}
