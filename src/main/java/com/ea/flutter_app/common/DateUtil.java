package com.ea.flutter_app.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Static helpers built on Calendar and SimpleDateFormat in the default time zone and locale. A new
 * formatter is created on every call, so no formatter instance is shared between threads.
 */
public abstract class DateUtil {
    private DateUtil() {

    }


    /**
     * 内部基础函数：对日期进行一定时间的加减运算
     * -注释：
     * -1. add > 0 为加，否则为减
     *
     * @param date
     * @return
     */
    private static Date _addTime(final Date date, final int field, final int add) {
        // Calendar.add carries into larger fields and clamps smaller ones. Adding 1 day to
        // 2020-02-28 gives 2020-02-29, and adding 1 month to January 31 gives the last day of
        // February. A negative amount moves backwards.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, add);
        return calendar.getTime();
    }

    /**
     * 对日期的天进行加减运算
     *
     * @param date 日期
     * @param add  天数
     * @return 加减后的日期
     */
    public static Date addDays(final Date date, final int add) {
        return _addTime(date, Calendar.DAY_OF_MONTH, add);
    }

    /**
     * 对日期的小时进行加减运算
     *
     * @param date 日期
     * @param add  小时数
     * @return 加减后的日期
     */
    public static Date addHours(final Date date, final int add) {
        return _addTime(date, Calendar.HOUR_OF_DAY, add);
    }

    /**
     * 对日期的毫秒进行加减运算
     *
     * @param date 日期
     * @param add  毫秒数
     * @return 加减后的日期
     */
    public static Date addMilliseconds(final Date date, final int add) {
        return _addTime(date, Calendar.MILLISECOND, add);
    }

    /**
     * 对日期的分钟进行加减运算
     *
     * @param date 日期
     * @param add  分钟数
     * @return 加减后的日期
     */
    public static Date addMinutes(final Date date, final int add) {
        return _addTime(date, Calendar.MINUTE, add);
    }

    /**
     * 对日期的月进行加减运算
     *
     * @param date 日期
     * @param add  月数
     * @return 加减后的日期
     */
    public static Date addMonths(final Date date, final int add) {
        return _addTime(date, Calendar.MONTH, add);
    }

    /**
     * 对日期字符串（yyyy-MM-dd HH:mm:ss）的天进行加减运算
     *
     * @param days 天数，负数向前推
     * @return 加减后的日期字符串，出错时为null
     */
    public static String addMoreDay(String date, int days) {
        // Any exception, including one from null or unparsable text, is caught and yields null.
        String result = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date resultDate = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(resultDate);
            calendar.add(Calendar.DAY_OF_MONTH, days);
            resultDate = calendar.getTime();
            result = sdf.format(resultDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 对日期的秒进行加减运算
     *
     * @param date 日期
     * @param add  秒数
     * @return 加减后的日期
     */
    public static Date addSecond(final Date date, final int add) {
        return _addTime(date, Calendar.SECOND, add);
    }

    /**
     * 对日期的年进行加减运算
     *
     * @param date 日期
     * @param add  年数
     * @return 加减后的日期
     */
    public static Date addYears(final Date date, final int add) {
        return _addTime(date, Calendar.YEAR, add);
    }

    /**
     * 计算两个日期之间相差的天数（第一个日期减第二个日期）
     *
     * @param date    第一个日期
     * @param otherDate 第二个日期
     * @return 相差天数
     * @throws ParseException
     */
    public static long calculateDay(Date date, Date otherDate)
            throws ParseException {
        // Both dates are cut to midnight first, so the time of day cannot shorten the difference.
        // 10:00 today minus 23:00 yesterday gives 1, not 0. A null date stands for today.
        date = dateToDate(date, null);
        otherDate = dateToDate(otherDate, null);
        // Rounded to whole days, so a daylight-saving change between the two midnights does not
        // take a day off. The result is negative when the first date is earlier.
        return Math.round((date.getTime() - otherDate.getTime()) / (1000d * 60 * 60 * 24));
    }

    /**
     * 检查时间冲突
     *
     * @param fromDate1 开始时间
     * @param toDate1   结束时间
     * @param fromDate2 开始时间
     * @param toDate2   结束时间
     * @return true : 不冲突　false : 冲突
     */
    public static boolean checkTimeConflict(Date fromDate1, Date toDate1,
                                            Date fromDate2, Date toDate2) {

        // Intervals are half-open, so one ending exactly when the other starts does not conflict.
        // 09:00-10:00 against 10:00-11:00 returns true.
        if (!fromDate1.before(toDate2) || !fromDate2.before(toDate1)) {
            return true;
        }
        return false;
    }

    /**
     * 判断两个日期的大小
     *
     * @param DATE1
     * @param DATE2
     * @return
     */
    public static int compare_date(String DATE1, String DATE2) {

        // Parsing reads only a leading yyyy-MM-dd and ignores any text after it, so "2020-02-28
        // 18:00" compares as the date alone. The format is lenient, so month 13 rolls into the
        // next year.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Null or unparsable input also lands here, which is indistinguishable from equal dates.
        return 0;
    }

    /**
     * 日期自定义格式化（去除时分秒），year年月日，支持自定义格式
     *
     * @param date   日期
     * @param format 自定义格式
     */
    public static Date dateToDate(Date date, String format)
            throws ParseException {
        // Formatting and parsing back drops every field the pattern lacks. With the default
        // pattern the time becomes midnight. With "yyyy-MM" the result is the first of the month.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (date == null) {
            date = getDate();
        }
        if (format != null && !format.isEmpty()) {
            dateFormat = new SimpleDateFormat(format);
        }
        return dateFormat.parse(dateFormat.format(date));
    }

    /**
     * 日期格式化
     *
     * @param date   日期
     * @param format 格式化
     */
    public static String dateToStr(Date date, String format) {
        // A null date means now, and a null or empty format means yyyy-MM-dd.
        if (date == null) {
            date = getDate();
        }
        if (format != null && !format.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            return dateFormat.format(date);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);

    }

    /**
     * 字符转日期
     * 使用 "yyyy-MM-dd HH:mm:ss"
     *
     * @param date
     * @return
     */
    public static Date defaultStrToDate(String date) {

        // Returns null when the text does not parse.
        return strToDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 把日期转为人性化的显示文本，结果末尾补齐空格
     *
     * @param date 日期，为null时返回空白
     * @param type 0：显示月日时分；1：显示几小时前、几天前、几月前
     * @return 显示文本
     */
    public static String formartToHommization(Date date, int type) {
        // A date from another calendar year always shows year through minute, whatever the type.
        // Any type other than 0 or 1 yields only padding. A null date gives four spaces. Because
        // the return sits in finally, sixteen spaces are appended even after an exception.
        Date now = new Date();
        String result = "";
        try {
            if (date == null) {
                result = "    ";
            } else if (!dateToStr(now, "yyyy").equals(dateToStr(date, "yyyy"))) {
                result = dateToStr(date, "yyyy-MM-dd HH:mm");
            } else if (type == 0) {
                result = dateToStr(date, "MM-dd HH:mm");
            } else if (type == 1) {
                // The integer division runs before the cast, so 90 minutes gives 1 hour. A future
                // date gives a negative value and takes the HH:mm branch.
                Double hours = (double) ((now.getTime() - date.getTime()) / (60 * 60 * 1000));
                if (hours < 1) {
                    result = dateToStr(date, "HH:mm");
                } else if (hours < 24) {
                    result = hours.intValue() + "小时前";
                } else {
                    // Months are counted as 30 days, so 65 days shows "2月前".
                    Long days = calculateDay(now, date);
                    if (days < 30) {
                        result = days + "天前";
                    } else {
                        result = days / 30 + "月前";
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("时间转化出错");
        } finally {
            // 出现任何错误时也返回补齐空格后的结果
            return result + "                ";
        }
    }


    /**
     * 日期格式化成指定格式的日期字符串
     *
     * @param format 定义日期格式，为null或空字符时为默认格式（yyyy-MM-dd）
     * @return 格式化后的日期字符串
     */
    public static String getDate(String format) {
        return dateToStr(getDate(), format);
    }

    /**
     * 获取默认日期
     *
     * @return
     */
    public static Date getDate() {

        return new Date();
    }

    /**
     * 按长整型返回时间
     *
     * @param
     * @return
     */
    public static Date getDate(final Long time) {
        // A null Long throws on unboxing.
        return new Date(time);
    }

    /**
     * 按格式把日期字符串转为日期
     *
     * @param str 日期字符串
     * @return 日期
     */
    public static Date getDateByFormat(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Only ParseException is caught, so a null string still throws.
            return formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据日期得到日
     *
     * @param date
     * @return
     */
    public static int getDayOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 日期格式化为 yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String getDefaultDateFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * 日期格式化为 yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static String getDefaultDayFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }


    /**
     * 根据日期得到小时
     *
     * @param date
     */
    public static int getHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 根据日期得到小时
     *
     * @param date
     * @return
     */
    public static int getHourOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 根据日期得到分钟
     *
     * @param date
     */
    public static int getMinutes(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * 根据日期得到月份（1-12）
     *
     * @param date
     * @return
     */
    public static int getMonthOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static String getNowTime() {


        SimpleDateFormat sdf = null;
        String time = null;

        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取PHP时间戳
     *
     * @return
     */
    public static long getPhpDatestamp() {
        // Seconds since the epoch, with any fraction truncated.
        return new Date().getTime() / 1000;
    }


    /**
     * 获得服务器时间，判断是几分钟前
     *
     * @param serverTime
     * @param time
     */
    public static String getTimeInterval(String serverTime, int time) throws ParseException {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long serTime = df.parse(serverTime).getTime();
        long currTime = System.currentTimeMillis();

        // A future server time makes this negative, which lands in the "刚刚" branch.
        long timeInterval = currTime -serTime;

        // Example: 25 h 5 min is 90,300,000 ms, giving 1 day, 1 hour and 5 minutes. Any whole day
        // makes the day branch win, so this returns "1天前".
        long timeInterDay = timeInterval/(24 * 60 * 60 * 1000);
        // 除去整天后剩余的小时数
        long timeInterHour = timeInterval/(60 * 60 * 1000) -timeInterDay*24;
        // These are the minutes left after whole days and hours, so 25 h 5 min gives 5.
        long timeInterMinute = timeInterval/(60 * 1000) -timeInterDay*24*60 -timeInterHour*60;



        if(timeInterval < 60*1000) {
            return "刚刚";
        }
        else if (timeInterHour == 0 && timeInterMinute < 60&&timeInterDay==0) {
            return timeInterMinute + "分钟前";
        } else if (timeInterHour < 24&&timeInterHour!=0&&timeInterDay==0) {
            return timeInterHour + "小时前";
        }
        else if(timeInterDay!=0&&timeInterDay<30){
            return timeInterDay+"天前";
        }
        else {
            // Characters 5 to 9 are MM-dd only when the text is zero-padded yyyy-MM-dd HH:mm:ss. A
            // string shorter than 10 characters throws.
            return serverTime.substring(5, 10);
        }
    }



    /**
     * 获得服务器时间，判断是今天、昨天还是更早
     *
     * @param serverTime
     * @param time
     */
    public static String getTimeInterval2(String serverTime, int time) throws ParseException {
        String result = "";
        // Null or empty input returns an empty string. Every substring below assumes zero-padded
        // yyyy-MM-dd HH:mm:ss text.
        if (serverTime == null || "".equals(serverTime)) {
            return result;
        } else {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long serTime = df.parse(serverTime).getTime();
            String currTime = df.format(new Date());
            long timeInterval = System.currentTimeMillis() - serTime;

            long timeInterDay = timeInterval/(24 * 60 * 60 * 1000);
            // Within 24 hours the date text decides the wording. The same date shows HH:mm, and a
            // different date shows "昨天 HH:mm". From 24 hours on, the result is MM-dd HH:mm.
            if (timeInterDay == 0) {
                if (currTime.substring(0, 10).equals(serverTime.substring(0, 10))) {
                    result = serverTime.substring(11, 16);
                } else {
                    result = "昨天 " + serverTime.substring(11, 16);
                }

            } else {
                result = serverTime.substring(5, 16);
            }
        }
        return result;
    }

    /**
     * 根据日期得到星期,周一 week = 1,周日week = 7
     *
     * @param date
     * @return
     */
    public static int getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 on Sunday to 7 on Saturday. Subtracting 1 maps Sunday to 0,
        // which is replaced with 7.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return (week > 0 ? week : 7);
    }

    /**
     * 根据日期得到年
     *
     * @param date
     * @return
     */
    public static int getYearOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 判断两个日期是否按天相等（日月年相等）
     *
     * @param d1
     * @param d2
     * @return
     */
    public static boolean isEqualByDay(Date d1, Date d2) {
        if (d1 == null) {
            d1 = DateUtil.getDate();
        }
        if (d2 == null) {
            d2 = DateUtil.getDate();
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // A null date means today, so two nulls are equal, and a null equals any date falling
        // today.
        return f.format(d2).equals(f.format(d1));
    }

    /**
     * 2020 is a leap year, so 2020-02-28 plus 1 day is 2020-02-29, a Saturday. This prints 2020,
     * 2, 29, 6, 18, 18 and 9.
     */
    public static void main(String[] args) {
        String date = "2020-02-28 18:09:59";
        Date aim = defaultStrToDate(date);
        Date nextDay = addDays(aim,1);
        System.out.println(getYearOfDate(nextDay));
        System.out.println(getMonthOfDate(nextDay));
        System.out.println(getDayOfDate(nextDay));
        System.out.println(getWeekOfDate(nextDay));
        System.out.println(getHourOfDate(nextDay));
        System.out.println("hour is " + getHour(nextDay));
        System.out.println("Minutes is " + getMinutes(nextDay));
    }

    /**
     * 求两个时间之间之差的函数
     *
     * @param dateFrom 第一个时间
     * @param dateEnd  第二个时间
     * @return
     */
    public static String remainDateToString(String dateFrom, String dateEnd) {
        // The result is "Y-M-D" with the end day counted inclusively, and "0-0-0" when the end is
        // before the start. From 2020-01-20 to 2020-02-10 gives "0-0-22". From 2020-01-01 to
        // 2020-01-31 gives "0-1-0".
        Calendar calendar = Calendar.getInstance();
        Date from = null;
        try {


            from = strToDate(dateFrom, "yyyy-MM-dd");
        } catch (Exception e) {
            throw new RuntimeException("开始时间转换异常", e);
        }
        Date end = null;
        try {
            // Unparsable end text throws a RuntimeException that carries the ParseException.
            end = new SimpleDateFormat("yyyy-MM-dd").parse(dateEnd);
        } catch (ParseException e) {
            throw new RuntimeException("结束时间转换异常", e);
        }
        // 以date1的时间为标准，进行各个取值
        calendar.setTime(from);
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        int right_bound_day1 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//开始时间所在月的最大天数
        // 以date2的时间为准，进行各个取值
        calendar.setTime(end);
        int year2 = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH);
        int day2 = calendar.get(Calendar.DAY_OF_MONTH) + 1;//结束时间+1保证可以借位
        int right_bound_day2 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//结束时间所在月的最大天数

        StringBuilder sb = new StringBuilder();
        if (end.compareTo(from) < 0) {
            return sb.append("0-0-0").toString();
        }
        // 判断日，相差则借位
        int day = 0;
        int month = 0;
        int year = 0;
        int temp_year = 0;
        int temp_month = 0;
        int temp_day = 0;
        // Borrowing takes the length of the start month. In the example, 11 - 20 + 31 = 22, and
        // one month is dropped.
        if (day2 - day1 < 0) {
            month2 -= 1;
            day = day2 - day1 + right_bound_day1;//借位给day
        } else {
            day = day2 - day1;
        }
        // A count equal to the end month's length becomes one whole month.
        if (day == right_bound_day2) {
            month2 += 1;
            day = 0;
        }
        // 按总月数拆分为年和月
        int totalMonths = (year2 - year1) * 12 + (month2 - month1);
        year = totalMonths / 12;
        month = totalMonths % 12;

        if (year >= 0) {
            temp_year = year;
            sb.append(temp_year + "-");
        }
        if (month >= 0) {
            temp_month = month;
            sb.append(temp_month + "-");
        }
        if (day >= 0) {
            temp_day = day;
            sb.append(temp_day);
        }
        return sb.toString();
    }

    /**
     * 设置日期的时分秒
     *
     * @param date   日期
     * @param hour   小时
     * @param minute 分钟
     * @param second 秒数
     * @return Date
     */
    public static Date setDateTimeOfDay(Date date, int hour, int minute,
                                        int second) {
        // Hour, minute and second are set in that order. Milliseconds keep their value.
        return setSecondOfDay(setMinuteOfDay(setHourOfDay(date, hour), minute),
                second);
    }

    /**
     * 设置日期中的日期字段
     *
     * @param date 日期
     * @param val  调整的字段和值
     * @return Date
     */
    public static Date setFieldOfDate(Date date, int field, int val) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The Calendar is lenient, so out-of-range values roll over. Hour 25 becomes 01:00 the
        // next day.
        calendar.set(field, val);
        return calendar.getTime();
    }

    /**
     * 设置日期中的日期字段
     *
     * @param date 日期
     * @param map  要调整的日期字段的（key = 字段， Value = 值） eg:
     *             Calendar.Year:2012
     *             参考 Calendar 静态常量字段
     * @return Date
     */
    public static Date setFieldOfDate(Date date, Map<Integer, Integer> map) {
        // Returns null if the date or the map is null. Entries are applied in the map's iteration
        // order, which matters when fields overlap.
        if (date == null || map == null)
            return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            calendar.set(entry.getKey(), entry.getValue());
        }
        return calendar.getTime();
    }

    /**
     * 设置日期的小时数
     *
     * @param date      日期
     * @param hourOfDay 小时
     * @return Date
     */
    public static Date setHourOfDay(Date date, int hourOfDay) {
        return setFieldOfDate(date, Calendar.HOUR_OF_DAY, hourOfDay);
    }

    /**
     * 设置分钟
     *
     * @param date   日期
     * @param minute 分钟
     * @return Date
     */
    public static Date setMinuteOfDay(Date date, int minute) {
        return setFieldOfDate(date, Calendar.MINUTE, minute);
    }

    /**
     * 设置日期中的月份
     *
     * @param date  日期
     * @param month 月份
     * @return Date
     */
    public static Date setMonthOfDate(Date date, int month) {
        // This takes a month from 1 to 12 and stores it as Calendar's zero-based month.
        return setFieldOfDate(date, Calendar.MONTH, month - 1);
    }

    /**
     * 设置秒数
     *
     * @param date   日期
     * @param second 秒数
     * @return Date
     */
    public static Date setSecondOfDay(Date date, int second) {
        return setFieldOfDate(date, Calendar.SECOND, second);
    }

    /**
     * 设置日期中的"星期"
     *
     * @param date    日期
     * @param weekDay 星期
     * @return Date
     */
    public static Date setWeekOfDate(Date date, int weekDay) {
        //Calendar中：周日1，周一2，......，周六7
        int week = (weekDay + 1) > 7 ? 1 : (weekDay + 1);
        // Maps Monday=1 through Saturday=6 to 2 through 7. Any value of 7 or more, or 0, maps to
        // Sunday (1). The resulting day stays within the current calendar week, whose first day
        // depends on the locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_WEEK, week);
        return calendar.getTime();
    }

    /**
     * 设置日期中的年份
     *
     * @param date 日期
     * @param year 年份
     * @return Date
     */
    public static Date setYearOfDate(Date date, int year) {
        return setFieldOfDate(date, Calendar.YEAR, year);
    }

    /**
     * 按格式把日期字符串转为日期
     *
     * @param str    日期字符串
     * @param format 自定义日期格式
     * @return 日期
     */
    public static Date strToDate(String str, String format) {

        // A null or empty format falls back to yyyy-MM-dd. Parse failure returns null, but a null
        // string throws.
        SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter = defaultFormat;
        if (format != null && !format.isEmpty()) {
            formatter = new SimpleDateFormat(format);
        }
        try {
            return formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String addOneDay(String weekTime) {

        String tomorrow = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date tomorrowDate = sdf.parse(weekTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(tomorrowDate);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            tomorrowDate = calendar.getTime();
            tomorrow = sdf.format(tomorrowDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tomorrow;
    }



}
