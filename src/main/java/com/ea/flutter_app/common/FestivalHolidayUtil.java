/*
 * Reads the current year's holiday data as JSON through SystemSharedPreferences and looks up
 * entries in the resulting map, which is keyed first by year as a decimal string and then by day
 * as yyyy-MM-dd. The two lookup methods take the map that getCurYearFestivalHolidays returns, and
 * each returns null when it is null.
 */
package com.ea.flutter_app.common;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ea.flutter_app.model.FestivalHoliday;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FestivalHolidayUtil {
    public static final String FestivalHolidayKey = "key_festivalHoliday_";


    /***
     * 通过SharedPreferences获取当前年的节假日数据
     */
    public static Map<String, Map<String, FestivalHoliday>> getCurYearFestivalHolidays(Context context) {
        // The key is the prefix followed by the four-digit year of the current date, so only that
        // year's data is read.
        String jsonData = SystemSharedPreferences.getStringWithFlutter(context, FestivalHolidayKey + DateUtil.getYearOfDate(new Date()));
        // A null or empty string yields null, not an empty map.
        if (jsonData != null && jsonData.length() > 0) {
            return JSON.parseObject(jsonData, new TypeReference<Map<String, Map<String, FestivalHoliday>>>() {
            });
        }
        return null;
    }

    /***
     * 在给定集合中查询指定一个Date的 节假日数据
     */
    public static FestivalHoliday findFestivalHolidayOfDay(Map<String, Map<String, FestivalHoliday>> festivalHolidays, Date day) {
        if (festivalHolidays == null) {
            return null;
        }
        int year = DateUtil.getYearOfDate(day);
        Map<String, FestivalHoliday> yearFestivalHolidays = festivalHolidays.get(String.valueOf(year));
        if (yearFestivalHolidays == null) {
            return null;
        }
        // The day key comes from getDefaultDayFormat, so the time of day plays no part in the
        // match.
        return yearFestivalHolidays.get(DateUtil.getDefaultDayFormat(day));
    }


    public static List<FestivalHoliday> findFestivalHolidays(Map<String, Map<String, FestivalHoliday>> festivalHolidays, Date startTime, Date finishDate) {
        if (festivalHolidays == null) {
            return null;
        }
        // A reversed range returns null rather than an empty list, while equal start and finish
        // dates still scan one day.
        if (startTime.after(finishDate)) {
            return null;
        }
        List<FestivalHoliday> findFestivalHolidays = new ArrayList<>();
        // Only the map for the year of startTime is looked up.
        int year = DateUtil.getYearOfDate(startTime);
        Map<String, FestivalHoliday> yearFestivalHolidays = festivalHolidays.get(String.valueOf(year));
        if (yearFestivalHolidays == null) {
            return null;
        }
        Date day = DateUtil.setDateTimeOfDay(startTime, 0, 0 ,0);
        // The loop is inclusive and makes one lookup per calendar day, starting from the start
        // day, until the stepped date passes finishDate.
        while (day.before(finishDate) || day.equals(finishDate)){
            FestivalHoliday festivalHoliday = yearFestivalHolidays.get(DateUtil.getDefaultDayFormat(day));
            if (festivalHoliday != null) {
                findFestivalHolidays.add(festivalHoliday);
            }
            day = DateUtil.addDays(day, 1);
        }
        return findFestivalHolidays;
    }



}
