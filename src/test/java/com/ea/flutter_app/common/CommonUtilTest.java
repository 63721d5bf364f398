/*
 * Checks the plain helpers in common: DateUtil's parsing, formatting, week numbering and calendar
 * arithmetic, FestivalHolidayUtil's lookups in a map keyed by year and then by day, and HttpUtil's
 * typed GET. The HTTP test expects weather answers dated from today, as the stub server builds
 * them from its data file.
 */
package com.ea.flutter_app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ea.flutter_app.model.FestivalHoliday;
import com.ea.flutter_app.model.WeatherBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

  /**
   * Parses the default "yyyy-MM-dd HH:mm:ss" form; a date without a time gives null, as checked
   * below.
   */
  private static Date day(String text) {
    return DateUtil.defaultStrToDate(text);
  }

  @Test
  public void dateWeeksAndArithmetic() throws Exception {
    // Weeks run Monday = 1 to Sunday = 7: 2020-03-01 was a Sunday, so 7, and the next day gives 1.
    assertEquals(7, DateUtil.getWeekOfDate(day("2020-03-01 08:00:00")));
    assertEquals(1, DateUtil.getWeekOfDate(day("2020-03-02 08:00:00")));
    // 2020 is a leap year, so 28 February plus one day is 29 February.
    assertEquals("2020-02-29 18:09:59", DateUtil.getDefaultDateFormat(DateUtil.addDays(day("2020-02-28 18:09:59"), 1)));
    // 31 January plus a month has no 31 February and lands on the month's last day, 29 February.
    assertEquals("2020-02-29", DateUtil.getDefaultDayFormat(DateUtil.addMonths(day("2020-01-31 00:00:00"), 1)));
    assertEquals("2020-03-01 07:30:00", DateUtil.getDefaultDateFormat(DateUtil.addHours(day("2020-02-29 23:30:00"), 8)));
    // The month is passed 1-based: 12 gives December.
    assertEquals("2020-12-01", DateUtil.getDefaultDayFormat(DateUtil.setMonthOfDate(day("2020-03-01 00:00:00"), 12)));
    // Hour 31 rolls over: 31 = 24 + 7, so the next day at 07:00.
    assertEquals("2020-03-01 07:00:00", DateUtil.getDefaultDateFormat(DateUtil.setFieldOfDate(day("2020-02-29 23:00:00"),
      Calendar.HOUR_OF_DAY, 31)));
    assertNull(DateUtil.defaultStrToDate("2020-02-29"));
    TimeZone zone = TimeZone.getDefault();
    // New York moved its clocks forward on 2020-03-08, so noon 7 March to noon 9 March is 47
    // hours; 47 / 24 floors to 1, so expecting 2 shows calculateDay counts calendar days, later
    // date first; the default zone is restored in finally for the other tests.
    TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    try {
      assertEquals(2, DateUtil.calculateDay(day("2020-03-09 12:00:00"), day("2020-03-07 12:00:00")));
    } finally {
      TimeZone.setDefault(zone);
    }
  }

  @Test
  public void holidaysAreFoundWithinTheStartYear() {
    Map<String, Map<String, FestivalHoliday>> holidays = JSON.parseObject("{\"2020\":{"
        + "\"2020-10-01\":{\"day\":\"2020-10-01\",\"restStatus\":1},\"2020-10-10\":{\"day\":\"2020-10-10\",\"restStatus\":0},"
        + "\"2020-12-31\":{\"day\":\"2020-12-31\",\"restStatus\":1}},\"2021\":{\"2021-01-01\":{\"day\":\"2021-01-01\",\"restStatus\":1}}}",
      new TypeReference<Map<String, Map<String, FestivalHoliday>>>() {});

    // Both ends count by day: a start at 09:00 on 1 October and an end at 00:00 on 10 October
    // still take both days, and the restStatus 0 day is returned too.
    List<FestivalHoliday> found = FestivalHolidayUtil.findFestivalHolidays(holidays, day("2020-10-01 09:00:00"), day("2020-10-10 00:00:00"));
    assertEquals(2, found.size());
    assertEquals("2020-10-10", found.get(1).getDay());
    // Only the start year is searched: from 30 December 2020 to 2 January 2021 finds 31 December
    // but not 1 January 2021.
    assertEquals(1, FestivalHolidayUtil.findFestivalHolidays(holidays, day("2020-12-30 00:00:00"), day("2021-01-02 00:00:00")).size());
    // A reversed range and a year with no entry both give null, not an empty list.
    assertNull(FestivalHolidayUtil.findFestivalHolidays(holidays, day("2020-10-10 00:00:00"), day("2020-10-01 00:00:00")));
    assertNull(FestivalHolidayUtil.findFestivalHolidays(holidays, day("2019-10-10 00:00:00"), day("2019-10-11 00:00:00")));
    assertEquals(1, FestivalHolidayUtil.findFestivalHolidayOfDay(holidays, day("2021-01-01 08:00:00")).getRestStatus());
    assertNull(FestivalHolidayUtil.findFestivalHolidayOfDay(holidays, day("2021-01-02 08:00:00")));
    // Nothing is saved for the current year in a fresh app, so null.
    assertNull(FestivalHolidayUtil.getCurYearFestivalHolidays(RuntimeEnvironment.getApplication()));
  }

  @Test
  public void httpGetParsesTheAnswer() throws Exception {
    String weather = "https://restapi.amap.com/v3/weather/weatherInfo?key=YOUR_AMAP_KEY&extensions=all&city=";
    // The city parameter is an adcode; the answer is parsed into WeatherResponseVo, and its first
    // forecast's first cast is expected to be today.
    WeatherBean.WeatherResponseVo beijing = HttpUtil.getInstance().get(weather + "110000", WeatherBean.WeatherResponseVo.class);
    assertEquals("1", beijing.getStatus());
    assertEquals("北京市", beijing.getForecasts().get(0).getCity());
    assertEquals(DateUtil.getDefaultDayFormat(new Date()), beijing.getForecasts().get(0).getCasts().get(0).getDate());
    assertEquals("-6", beijing.getForecasts().get(0).getCasts().get(0).getNighttemp());

    // An unknown adcode still parses, with status "0".
    assertEquals("0", HttpUtil.getInstance().get(weather + "999999", WeatherBean.WeatherResponseVo.class).getStatus());
    // A 404 answer gives null rather than throwing.
    assertNull(HttpUtil.getInstance().get("http://203.0.113.10/time-eye/unknown", WeatherBean.WeatherResponseVo.class));
  }
}
