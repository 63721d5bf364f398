/*
 * Works out which stored alarm rings next, records it, posts a notification for it and arms a
 * system alarm clock for its trigger time. Alarms are kept as a JSON list under the config key
 * alarmClockCfg, and the last one armed is kept as JSON under latestAlarmClock, both in one
 * database helper shared by the process. reschedule loads both, and findNextAlarm asks
 * computeNextTrigger for each alarm's next ring time and keeps the earliest future one. If that
 * differs from the stored alarm, the old PendingIntent is cancelled before notifyAndAlarm saves
 * and arms the new one. The weekly cycle reads holiday tables through the context attached by
 * getInstance, so callers should obtain the scheduler through getInstance before computing
 * anything.
 */
package com.ea.flutter_app;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ea.flutter_app.common.DateUtil;
import com.ea.flutter_app.common.FestivalHolidayUtil;
import com.ea.flutter_app.database.SysConfigDbHelper;
import com.ea.flutter_app.model.AlarmClockInfo;
import com.ea.flutter_app.model.ClockCycleMisc;
import com.ea.flutter_app.model.FestivalHoliday;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmClockScheduler {
  /**
   * Created by the first getInstance call with the context passed then, and reused by every later
   * call.
   */
  private static SysConfigDbHelper store;
  private static final String logTag = AlarmClockScheduler.class.getName();

  /**
   * Replaced on every getInstance call; read only by the weekly cycle to load the holiday tables.
   */
  private Context context;

  /**
   * Built eagerly when the class loads; getInstance only attaches the store and the current
   * context to it.
   */
  private static AlarmClockScheduler instance = new AlarmClockScheduler();

  private AlarmClockScheduler() {
    // no-op
  }

  public static AlarmClockScheduler getInstance(Context context) {
    if (AlarmClockScheduler.store == null) {
      // The database file name is fixed, so every caller reads and writes the same alarm list.
      AlarmClockScheduler.store = new SysConfigDbHelper(context, "time_eye.db");
    }
    instance.setContext(context);
    return AlarmClockScheduler.instance;
  }

  private int saveLatestAlarmClock(AlarmClockInfo alarmClockInfo) {
    // Stores the whole alarm, including its nextAlarmDayTime, so reschedule can tell later whether
    // the next alarm changed.
    return AlarmClockScheduler.store.saveConfig("latestAlarmClock", JSON.toJSONString(alarmClockInfo));
  }

  private int saveAlarmClockList(List<AlarmClockInfo> alarmClockInfos) {
    // Overwrites the entire stored list; the interval-day cycle calls it after moving an alarm's
    // start day forward.
    return AlarmClockScheduler.store.saveConfig("alarmClockCfg", JSON.toJSONString(alarmClockInfos));
  }

  /**
   * 获取最新的闹钟信息。
   */
  private AlarmClockInfo loadLatestAlarmClock() {
    String latestAlarmClockCfg = AlarmClockScheduler.store.getConfig("latestAlarmClock");

    Log.d(logTag, "latestAlarmClockCfg is :" + latestAlarmClockCfg);

    // A missing or empty config yields null, which reschedule treats as nothing armed yet.
    if (null == latestAlarmClockCfg || latestAlarmClockCfg.length() <= 0) {
      return null;
    }

    return JSON.parseObject(latestAlarmClockCfg, AlarmClockInfo.class);
  }

  private List<AlarmClockInfo> loadAlarmClockList() {
    String alarmClockCfg = AlarmClockScheduler.store.getConfig("alarmClockCfg");

    // A missing or empty list yields null rather than an empty list; findNextAlarm returns null
    // for it and getAlarmClockById checks for it.
    if (null == alarmClockCfg || alarmClockCfg.length() <= 0) {
      return null;
    }

    return JSON.parseObject(alarmClockCfg, new TypeReference<List<AlarmClockInfo>>(){});
  }

  private AlarmClockInfo findNextAlarm(List<AlarmClockInfo> alarmClockInfoList) {
    // Returns the alarm whose next trigger is the earliest one strictly after now, or null when
    // the list is null, empty, or no alarm has a future trigger; on equal times the earlier alarm
    // in the list wins because the comparison uses before.
    if (alarmClockInfoList == null) {
      return null;
    }

    AlarmClockInfo nextAlarmClock = null;
    Date minimumDate = null;

    for (AlarmClockInfo alarmClockInfo : alarmClockInfoList) {
      // 该闹钟的下一次响铃时间
      Date ringDate = this.computeNextTrigger(alarmClockInfo, alarmClockInfoList);
      // Now is sampled again for each alarm, so a trigger that passes while the loop runs is
      // skipped.
      Date nowDate = new Date();

      if (null != ringDate
        && nowDate.before(ringDate)
        && (null == minimumDate || ringDate.before(minimumDate))
      ) {
        // smaller ring interval time
        minimumDate = ringDate;
        nextAlarmClock = alarmClockInfo;
        // The formatted time is written into the alarm object itself; showNotification parses it
        // back with defaultStrToDate, and reschedule compares it as a string with the stored
        // latest alarm, so both formats must stay in step.
        nextAlarmClock.setNextAlarmDayTime( DateUtil.getDefaultDateFormat(minimumDate) );
      }
    }

    return nextAlarmClock;
  }

  /**
   * 计算下个响铃时间【核心逻辑】
   */
  private Date computeNextTrigger(AlarmClockInfo info, List<AlarmClockInfo> alarmClockInfoList) {
    // getAlarmCycle 0,1,2,3,4,5; 每年、按月份、按日期、按星期、按小时、自定义间隔天数
    Date newAlarm = null;

    // Returns null for a null or closed alarm, a one-shot alarm already past, or an unknown cycle
    // type; otherwise returns the next ring time for the alarm's cycle.
    if (null == info) {
      return null;
    }

    // 闹钟未开启
    if (!info.isOpenStatus()) {
      return null;
    }

    Date nowDate = new Date();
    String alarmDay = info.getDay();
    String timeDate = info.getTime();
    // The year and month cycles keep the start date's month and day from this value, the interval
    // cycle steps forward from it, and the other cycles rebuild the date from today and reuse only
    // the clock time.
    Date alarmDate = DateUtil.defaultStrToDate(alarmDay +" "+ timeDate);

    // Without a cycle the alarm rings once at its start date and time; a time equal to now still
    // counts because the test is not-after.
    if (!info.isOpenCycle()) {
      // just once
      if (!nowDate.after(alarmDate)) {
        return alarmDate;
      } else {
        return null;
      }
    }

    // cycle
    int alarmCycle = info.getAlarmCycle();
    List<Integer> cycleVal = info.getCycleVal();

    // Cycle types above the interval-day constant are rejected before the switch.
    if (alarmCycle > ClockCycleMisc.IntervalDay) {
      Log.d(logTag, String.format("alarmCycle type=%s is not allowed.",  alarmCycle));
      return null;
    }

    switch (alarmCycle){
      case ClockCycleMisc.Year:
        // 年
        newAlarm = DateUtil.setYearOfDate(alarmDate, DateUtil.getYearOfDate(nowDate));

        // Example: a start of the 15th of March at 07:00 with now the 20th of March gives a copy
        // in the current year that is already past, so one year is added.
        if (nowDate.after(newAlarm)) {
          newAlarm = DateUtil.addYears(newAlarm, 1);
        }

        break;
      case ClockCycleMisc.Month:
        // 月
        int month = DateUtil.getMonthOfDate(nowDate);

        Map<Integer, Integer> calendarFieldRetMap = new HashMap<Integer, Integer>();
        // 获取当前年
        calendarFieldRetMap.put(Calendar.YEAR, DateUtil.getYearOfDate(nowDate));
        // 必须得减一，表示的是0的位数，比如6mon
        calendarFieldRetMap.put(Calendar.MONTH, month - 1);
        // Keeps the start date's day and time but places them in the current year and month.
        newAlarm = DateUtil.setFieldOfDate(alarmDate, calendarFieldRetMap);

        // Example: now is month 6 and 6 is not in the list; if getNextCycleVal gives 9, then 9 > 6
        // and the month is set to 9, and if it gives 3, 12 - 6 + 3 = 9 months are added, reaching
        // month 3 of next year.
        if (!cycleVal.contains(month) || nowDate.after(newAlarm)) {
          month = ClockCycleMisc.getNextCycleVal(cycleVal, month);
          if (month > DateUtil.getMonthOfDate(nowDate)) {
            newAlarm = DateUtil.setMonthOfDate(newAlarm, month);
          } else {
            newAlarm = DateUtil.addMonths(newAlarm, 12 - DateUtil.getMonthOfDate(nowDate) + month);
          }
        }

        break;
      case ClockCycleMisc.Day:
        // 日，即每月的几号
        newAlarm = DateUtil.defaultStrToDate(DateUtil.getDefaultDayFormat(nowDate) +" "+ timeDate);

        // newAlarm is today at the alarm's time, so dayOfDate is today's day of the month.
        int dayOfDate = DateUtil.getDayOfDate(newAlarm);

        // Example in a 30-day month with today the 10th and not listed: a next value of 20 fits,
        // so the day becomes the 20th; a next value of 5 takes the else branch and adds 30 - 10 +
        // 5 = 25 days, the 5th of next month.
        if (!cycleVal.contains(dayOfDate) || nowDate.after(newAlarm)) {
          int nextDay = ClockCycleMisc.getNextCycleVal(cycleVal, dayOfDate);
          int daysInMonth = ClockCycleMisc.getDaysInMonth(DateUtil.getYearOfDate(nowDate), DateUtil.getMonthOfDate(nowDate));
          // 本月没有该日期时，取下个月的第一个周期日
          if (nextDay > daysInMonth) {
            nextDay = ClockCycleMisc.getNextCycleVal(cycleVal, 0);
          }
          if (nextDay > dayOfDate && nextDay <= daysInMonth) {
            newAlarm = DateUtil.setFieldOfDate(newAlarm, Calendar.DAY_OF_MONTH, nextDay);
          } else {
            // 下个月也没有该日期时，顺延到再下个月
            int daysInNextMonth = ClockCycleMisc.getDaysInMonth(DateUtil.getYearOfDate(nowDate), DateUtil.getMonthOfDate(nowDate) % 12 + 1);
            // When the following month is also too short for nextDay, its length is added too, so
            // the jump passes over that month.
            if (nextDay > daysInNextMonth) {
              daysInMonth += daysInNextMonth;
            }
            newAlarm = DateUtil.addDays(newAlarm, daysInMonth - dayOfDate + nextDay);
          }
        }

        break;
      case ClockCycleMisc.Week:
        // 周，可按节假日调整
        alarmDate = DateUtil.defaultStrToDate(DateUtil.getDefaultDayFormat(nowDate) +" "+ timeDate);

        //重新去计算下次闹钟是什么时候
        if (info.isFestivalAlarmStatus()) {
          // 是否开启节假日休息响铃
          Map<String, Map<String, FestivalHoliday>> curYearFestivalHolidays = FestivalHolidayUtil.getCurYearFestivalHolidays(context);
          // A listed date with rest status 0 is a working day; if today is one and the alarm time
          // is still ahead, it rings today even when today's weekday is not in the cycle.
          FestivalHoliday festivalHolidayOfDay = FestivalHolidayUtil.findFestivalHolidayOfDay(curYearFestivalHolidays, alarmDate);
          if (null != festivalHolidayOfDay
            && 0 == festivalHolidayOfDay.getRestStatus() // 工作休息日标识：0=工作日 1=休息日
            && nowDate.before(alarmDate)
          ) {
            //如果存在且nowDate小于当天的设置响铃
            return alarmDate;
          }
        }

        //不存在或存在但放假不开启节假日
        newAlarm = nextWeeklyTime(nowDate, info);
        // With holiday handling on, the weekly result is moved to an earlier listed working day,
        // or past rest days, by applyFestivalRules.
        if (info.isFestivalAlarmStatus()) {
          Map<String, Map<String, FestivalHoliday>> curYearFestivalHolidays = FestivalHolidayUtil.getCurYearFestivalHolidays(context);
          newAlarm = applyFestivalRules(curYearFestivalHolidays, info, nowDate, newAlarm);
        }

        break;
      case ClockCycleMisc.Hour:
        // 小时
        int hourOfDay = DateUtil.getHourOfDate(nowDate);

        alarmDate = DateUtil.defaultStrToDate(DateUtil.getDefaultDayFormat(nowDate) +" "+ timeDate);
        // Today's date with the alarm's minutes and the current hour; for example, now 14:40 with
        // time 07:30 gives 14:30.
        alarmDate = DateUtil.setFieldOfDate(alarmDate, Calendar.HOUR_OF_DAY, hourOfDay);

        if (cycleVal.contains(hourOfDay) && !nowDate.after(alarmDate)) {
          newAlarm = alarmDate;
        } else {
          // Continuing the example: 14:30 is past, so the next listed hour is used; 16 gives 16:30
          // today, while 8 adds 24 - 14 + 8 = 18 hours and reaches 08:30 tomorrow.
          int nextHour = ClockCycleMisc.getNextCycleVal(cycleVal, hourOfDay);

          if (nextHour > hourOfDay) {
            newAlarm = DateUtil.setFieldOfDate(alarmDate, Calendar.HOUR_OF_DAY, nextHour);
          } else {
            newAlarm = DateUtil.addHours(alarmDate, 24 - hourOfDay + nextHour);
          }
        }
        break;
      case ClockCycleMisc.IntervalDay:
        // 自定义周期：每隔 cycleVal[0] 天响铃一次
        Date customAlarmDate = DateUtil.defaultStrToDate(alarmDay +" "+ timeDate);

        int addDays = 0;
        // Only the first list value is read, and an empty list throws IndexOutOfBoundsException;
        // each step adds intervalDays + 1 days, so a value of 2 rings every third day.
        Integer intervalDays = cycleVal.get(0);

        while (nowDate.after(customAlarmDate)) {
          customAlarmDate = DateUtil.addDays(customAlarmDate, intervalDays + 1);
          addDays = 1;
        }

        // The advanced start day is written back and the whole list is saved, so later calls begin
        // from it instead of walking from the original day; this write happens while findNextAlarm
        // is still iterating the same list.
        if (addDays != 0) {
          info.setDay(DateUtil.getDefaultDayFormat(customAlarmDate));
          this.saveAlarmClockList(alarmClockInfoList);
        }
        newAlarm = customAlarmDate;

        break;
      default:
        break;
    }

    return newAlarm;
  }

  /**
   * 下个周期的日期。
   */
  private Date nextWeeklyTime(Date nowDate, AlarmClockInfo alarmClockInfo) {
    // 当前闹钟日期
    Date workdayAlarmDate = DateUtil.defaultStrToDate(DateUtil.getDefaultDayFormat(nowDate) +" "+ alarmClockInfo.getTime());

    // The day arithmetic below wraps weekday numbers from DateUtil.getWeekOfDate over 7 days.
    int weekOfDate = DateUtil.getWeekOfDate(workdayAlarmDate);

    Date resultDate = null;
    // Today counts only if its weekday is listed and the alarm time is strictly ahead of now.
    if (alarmClockInfo.getCycleVal().contains(weekOfDate) && nowDate.before(workdayAlarmDate)) {
      resultDate = workdayAlarmDate;
    } else {
      weekOfDate = ClockCycleMisc.getNextCycleVal(alarmClockInfo.getCycleVal(), weekOfDate);

      // Example: today's weekday is 5; a next listed value of 6 gives 6 - 5 = 1 day ahead, while a
      // value of 1 gives 7 - 5 + 1 = 3 days ahead.
      if (weekOfDate > DateUtil.getWeekOfDate(workdayAlarmDate)) {
        resultDate = DateUtil.addDays(workdayAlarmDate, weekOfDate - DateUtil.getWeekOfDate(workdayAlarmDate));
      } else {
        resultDate = DateUtil.addDays(workdayAlarmDate, 7 - DateUtil.getWeekOfDate(workdayAlarmDate) + weekOfDate);
      }
    }

    return resultDate;
  }

  /**
   * Of the holiday entries the helper finds between workdayAlarmDate and newAlarm, the first
   * working-day entry whose alarm time is after workdayAlarmDate is returned. Failing that, if
   * newAlarm itself falls on a rest day, the method recurses from newAlarm to the next weekly time
   * and repeats until it reaches a day not marked rest; workdayAlarmDate is now on the first call
   * and the rejected candidate on each recursion.
   */
  private Date applyFestivalRules(Map<String, Map<String,FestivalHoliday>> festivalHolidayMap, AlarmClockInfo info, Date workdayAlarmDate, Date newAlarm) {
    List<FestivalHoliday> festivalHolidayList = FestivalHolidayUtil.findFestivalHolidays(festivalHolidayMap, workdayAlarmDate, newAlarm);

    if (festivalHolidayList != null) {
      for (FestivalHoliday festivalHoliday : festivalHolidayList) {
        if (0 == festivalHoliday.getRestStatus()) {
          // 工作日
          Date alarmDate = DateUtil.defaultStrToDate(festivalHoliday.getDay() +" "+ info.getTime());

          if (workdayAlarmDate.before(alarmDate)) {
            return alarmDate;
          }
        }
      }
    }

    FestivalHoliday festivalHolidayOfDay = FestivalHolidayUtil.findFestivalHolidayOfDay(festivalHolidayMap, newAlarm);
    if (null != festivalHolidayOfDay) {
      // 1=休息日，找下一个工作日
      if (1 == festivalHolidayOfDay.getRestStatus()) {
        // is rest
        return this.applyFestivalRules(festivalHolidayMap, info, newAlarm,  this.nextWeeklyTime(newAlarm, info));
      }
    }

    return newAlarm;
  }

  /**
   * 设置闹钟，到时触发 AlarmClockBroadcastReceiver。
   */
  public static void scheduleAlarm(Context context, long triggerTime, int alarmId) {
    // Using alarmId as the request code gives each alarm its own PendingIntent;
    // FLAG_UPDATE_CURRENT refreshes the extra on an existing one, and cancelAlarm finds it again
    // through the same request code.
    Intent receiverIntent = new Intent(context, AlarmClockBroadcastReceiver.class);
    receiverIntent.putExtra("com.ea.flutter_app.intent.alarmId", alarmId);
    PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, alarmId, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // The same PendingIntent is also the show intent, the one the system uses when the user taps
    // the upcoming-alarm information.
    AlarmManagerCompat.setAlarmClock(alarmManager, triggerTime, notifyPendingIntent, notifyPendingIntent);

    Log.d(AlarmClockScheduler.logTag, "---send AlarmManager with alarmId="+alarmId);
  }

  /**
   * Removes the scheduled alarm for the given alarm id.
   */
  public static void cancelAlarm(Context context, int alarmId) {
    Intent intent = new Intent(context, AlarmClockBroadcastReceiver.class);
    // This intent carries no extra, but PendingIntent matching ignores extras, so it still matches
    // the one scheduleAlarm made for this request code; FLAG_NO_CREATE returns null instead of
    // creating one when none exists.
    PendingIntent sender = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_NO_CREATE);
    if (sender == null) {
      Log.i("cancelAlarm", "cancel: broadcast receiver not found");
      return;
    }

    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Log.d(logTag, "cancel alarmManager alarmId="+ alarmId);
    alarmManager.cancel(sender);
  }

  public AlarmClockInfo getNextAlarmClock() {
    // Nothing is armed or saved as latest here, though an interval-day alarm can still rewrite the
    // stored list.
    List<AlarmClockInfo> alarmClockInfoList = this.loadAlarmClockList();
    return this.findNextAlarm(alarmClockInfoList);
  }

  public AlarmClockInfo getAlarmClockById(int alarmID) {
    List<AlarmClockInfo> alarmClockInfoList = this.loadAlarmClockList();

    if (alarmClockInfoList != null && alarmClockInfoList.size() > 0) {
      for (AlarmClockInfo item : alarmClockInfoList) {
        // Ids are stored as strings and parsed here, so a non-numeric id throws
        // NumberFormatException; the first match is returned.
        if (alarmID == Integer.valueOf(item.getId())) { return item; }
      }
    }

    return null;
  }

  public void refresh(Context context) {
    // Same as reschedule without forcing, so a next alarm that has not changed is left as it is.
    this.reschedule(context, false);
  }

  public void reschedule(Context context, boolean forceReset) {
    List<AlarmClockInfo> alarmClockInfoList = this.loadAlarmClockList();
    AlarmClockInfo latestAlarmClock = this.loadLatestAlarmClock();

    AlarmClockInfo nextAlarmClock = this.findNextAlarm(alarmClockInfoList);

    Log.d(AlarmClockScheduler.logTag, "nextAlarmClock is " + JSON.toJSONString(nextAlarmClock));

    // With no upcoming alarm nothing is cancelled or saved, so any alarm armed earlier stays
    // armed.
    if (null == nextAlarmClock) {
      return;
    }

    // 表示之前没有创建提醒；否则，每次启动需要弹出提醒，与是否是最新的没关系
    if (null != latestAlarmClock) {
      // It means the latest nearest alarm clock is not changed, so stay it as it is.
      String oldAlarmId = latestAlarmClock.getId();
      String newAlarmId = nextAlarmClock.getId();

      // Skips only when both the id and the formatted trigger time match; forceReset re-arms
      // anyway.
      if (!forceReset
        && oldAlarmId.equals(newAlarmId)
        && latestAlarmClock.getNextAlarmDayTime().equals(nextAlarmClock.getNextAlarmDayTime())) {
        return;
      }

      // The old id is cancelled first because each alarm id has its own PendingIntent, so arming a
      // different id would not replace it.
      Log.d(logTag, "--- Init new notifyAndAlarm .");
      // 取消提醒
      AlarmClockScheduler.cancelAlarm(context, Integer.valueOf(oldAlarmId));
    }

    // 设置提醒
    this.notifyAndAlarm(nextAlarmClock, context, null);
  }

  /**
   * 弹出通知.
   */
  private static void showNotification(Context context, AlarmClockInfo alarmClockInfo, final String title) {
    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // The id becomes the alarm request code, and the time comes from nextAlarmDayTime, which this
    // method expects findNextAlarm to have filled in.
    int alarmId = Integer.valueOf(alarmClockInfo.getId());

    Date nextAlarmDate = DateUtil.defaultStrToDate(alarmClockInfo.getNextAlarmDayTime());
    long targetTime = nextAlarmDate.getTime();

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    String timeTarget = sdf.format(nextAlarmDate);

    // Names longer than four characters keep their first four plus an ellipsis, so a six-character
    // name shows four characters then three dots.
    String alarmClockName = (alarmClockInfo.getName().length() > 4)? (alarmClockInfo.getName().substring(0, 4) + "...") : alarmClockInfo.getName();
    String notifyText = String.format("%s: %s", alarmClockName, timeTarget);
    Log.d(logTag, "---notify time is " + notifyText);

    String ticker = (null == title) ? "下个任务": title;

    // This channel id must match the channel created below on Android 8.0 and later, where the
    // channel's light and vibration settings apply instead of the builder's.
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "TimeEyeAlarmClock");
    mBuilder.setContentTitle(ticker);
    mBuilder.setContentText(notifyText);
    mBuilder.setSmallIcon(R.drawable.app_icon);
    mBuilder.setContentIntent(createMainActivityIntent(context, 112));
    mBuilder.setAutoCancel(true);
    mBuilder.setVibrate(new long[]{0, 1000, 1000, 1000});
    mBuilder.setLights(Color.GREEN, 1000, 1000);
    mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
    mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

    // android8.0以上通知适配
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      String channelId = "TimeEyeAlarmClock";
      String channelName = "Primary Channel";
      int importance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

      notificationChannel.enableLights(true);
      notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
      //指示灯颜色
      notificationChannel.setLightColor(Color.RED);
      //是否在桌面icon右上角展示小红点
      notificationChannel.canShowBadge();
      //设置震动
      notificationChannel.enableVibration(true);
      //设置可绕过  请勿打扰模式
      notificationChannel.setBypassDnd(true);
      //设置震动频率
      long[] vibrationPattern = {100, 100, 200};
      notificationChannel.setVibrationPattern(vibrationPattern);
      //是否显示指示灯
      notificationChannel.shouldShowLights();

      // 创建通知渠道
      mNotificationManager.createNotificationChannel(notificationChannel);
    }

    Notification notification = mBuilder.build();
    // Because the id is fixed at 1, each new notification replaces the previous one instead of
    // stacking.
    mNotificationManager.notify(1, notification);//mId allows you to update the notification later on.

    // Asks the widget provider to redraw and passes the alarm id under the same extra key that the
    // alarm receiver gets.
    Intent listenerIntent = new Intent(context, AlarmClockAppWidget.class);
    listenerIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    listenerIntent.putExtra("com.ea.flutter_app.intent.alarmId", alarmId);
    context.sendBroadcast(listenerIntent);// 更新 widget。

    // Armed last, at the trigger time parsed above.
    AlarmClockScheduler.scheduleAlarm(context, targetTime, alarmId);  // 设置闹钟，休眠状态下也能触发
  }

  /**
   *
   * 发送通知并且设置提醒。
   */
  public void notifyAndAlarm(AlarmClockInfo alarmClockInfo, Context context, final String title) {
    // Saved before arming, so the stored latest alarm matches what is armed and reschedule
    // compares against it next time.
    this.saveLatestAlarmClock(alarmClockInfo); // 保存最新的闹钟
    // 弹出通知并设置闹钟
    AlarmClockScheduler.showNotification(context, alarmClockInfo, title);
  }

  /**
   * 点击通知弹窗，打开主页面。
   */
  public static PendingIntent createMainActivityIntent(Context context, int requestCode) {
    Intent intent = new Intent(context, MainActivity.class);

    // The fixed request code 112 means every notification shares one PendingIntent to
    // MainActivity.
    return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public void setContext(Context context) {
    this.context = context;
  }

}
