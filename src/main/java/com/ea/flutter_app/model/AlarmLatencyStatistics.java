/*
 * Counts how often an alarm event has been deferred, keeping one record per event id as a JSON
 * string in shared preferences. createOrUpdateStatistics reads the stored record through getCache,
 * then either starts a new one or adds one to its count, and writes it back. getCache deletes
 * records whose first alarm is more than two hours old, so counting then restarts.
 */
package com.ea.flutter_app.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ea.flutter_app.common.DateUtil;
import com.ea.flutter_app.common.MiscCheckUtil;
import com.ea.flutter_app.common.SystemSharedPreferences;

import java.util.Date;

import lombok.Data;

@Data
public class AlarmLatencyStatistics {
	/**
	 * Storage key is this prefix plus the event id, e.g. event 7 uses "alarmLatencyStats_7".
	 */
	public static final String StatisticsKeyPrefix = "alarmLatencyStats_";
	/**第一次闹钟触发的时间*/
	String firstAlarmTime;
	/**计数*/
	int latencyCount;
	/**延时的分钟*/
	int latencyMinute;

	/**
	 * Returns null without touching storage for a non-positive id or null info; the deferral
	 * minutes are taken only when a record is first created.
	 */
	public static AlarmLatencyStatistics createOrUpdateStatistics(int eventId,AlarmClockInfo alarmClockInfo, Context context){
		if(eventId <= 0 || alarmClockInfo == null){
			return null;
		}
		AlarmLatencyStatistics statistics = getCache(eventId, context);
		if(statistics == null){
			statistics = new AlarmLatencyStatistics();
			statistics.setFirstAlarmTime(DateUtil.getNowTime());
			statistics.setLatencyCount(1);
			// getLatencyMinute gives 5 when the alarm's value is unset or not above 0.
			statistics.setLatencyMinute(alarmClockInfo.getLatencyMinute());
		}else{
			statistics.setLatencyCount(statistics.getLatencyCount() + 1);
		}
		setCache(eventId, statistics, context);
		return statistics;
	}

	public static AlarmLatencyStatistics getCache(int eventId, Context mContext){
		// A missing or blank stored value means no record, and null is returned.
		String statisticsJson =  SystemSharedPreferences.getStringWithFlutter(mContext,StatisticsKeyPrefix +eventId);
		if(MiscCheckUtil.isNotBlank(statisticsJson)) {
			AlarmLatencyStatistics statistics = JSON.parseObject(statisticsJson, AlarmLatencyStatistics.class);

			Date triggerTime = DateUtil.getDateByFormat(statistics.getFirstAlarmTime());
			// 首次触发超过2小时后缓存失效
			if (System.currentTimeMillis() - triggerTime.getTime() > 1000 * 60 * 60 * 2) {
				// 2 hours is 7,200,000 ms; a record started at 08:00 and read at 10:01 is removed,
				// so the next update begins again at count 1.
				removeAlarmLatencyStatistics(eventId, mContext);
				statistics = null;
			}
			return statistics;
		}
		return null;
	}

	public static void removeAlarmLatencyStatistics(int eventId, Context mContext){
		SystemSharedPreferences.removeWithFlutter(mContext,StatisticsKeyPrefix + eventId);
	}

	/**
	 * 写入缓存
	 */

	private static void setCache(int eventId, AlarmLatencyStatistics statistics, Context mContext)
	{
		// A null record is ignored rather than stored.
		if(statistics == null){
			return;
		}
		SystemSharedPreferences.putStringWithFlutter(mContext,StatisticsKeyPrefix + eventId,JSON.toJSONString(statistics));
	}
}
