/*
 * Describes a weather reply as a three-level tree of nested static classes. WeatherResponseVo
 * carries status, info and a list of ForecastVo; each ForecastVo carries place names, report time
 * and a list of WeatherVo; each WeatherVo is one date's forecast with separate day and night
 * values. Every field is a string or a list, and the accessors only store and return them, with no
 * parsing, checking or copying. Callers walk forecasts, then casts, then the per-date fields.
 */
package com.ea.flutter_app.model;

import java.util.List;

/**
 * 天气信息对象
 */
public class WeatherBean {
    /**
     * 天气响应对象
     */
    public static class WeatherResponseVo {
        /*
        结果状态
         */
        String status;
        /*
        返回状态说明
         */
        String info;
        /**
         * 预报数据
         */
        List<ForecastVo> forecasts;

        /**
         * Null until setForecasts runs, so a caller must check it before walking down to
         * ForecastVo and WeatherVo.
         */
        public List<ForecastVo> getForecasts() {
            return forecasts;
        }

        public String getInfo() {
            return info;
        }

        /**
         * Status and info are returned exactly as set; nothing here decides whether the reply
         * succeeded, so callers judge that from these strings.
         */
        public String getStatus() {
            return status;
        }

        /**
         * Stores the caller's list itself, so later changes to that list also show through
         * getForecasts.
         */
        public void setForecasts(List<ForecastVo> forecasts) {
            this.forecasts = forecasts;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

    /**
     * 天气预测对象
     */
    public static class ForecastVo {
        /*
        城市编码 String
         */
        String adcode;
        /*
        城市名 String
         */
        String city;
        /*
        省份名 String
         */
        String province;
        /*
        数据发布的时间 String
         */
        String reporttime;
        /**
         * 天气预测数据
         */
        List<WeatherVo> casts;

        public String getAdcode() {
            return adcode;
        }

        /**
         * The per-date entries for this place; like forecasts, it is null until set and held by
         * reference.
         */
        public List<WeatherVo> getCasts() {
            return casts;
        }

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }

        /**
         * The report time stays a raw string; nothing in this class parses or validates it.
         */
        public String getReporttime() {
            return reporttime;
        }

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }

        public void setCasts(List<WeatherVo> casts) {
            this.casts = casts;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setReporttime(String reporttime) {
            this.reporttime = reporttime;
        }
    }

    /**
     * 天气数据
     */
    public static class WeatherVo {
        /*
         预报日期 String
        */
        String date;
        /*
        风力（白天、晚上） String
        */
        String daypower;
        String nightpower;
        /*
        预测最高、低温 String
        */
        String daytemp;
        /**
         * Temperatures are strings, so any caller comparing or doing arithmetic on daytemp and
         * nighttemp must parse them first.
         */
        String nighttemp;
        /*
        预报天气 String
        */
        String dayweather;
        String nightweather;
        /*
        星期 String
         */
        String week;
        /*
        风向 String
         */
        String daywind;
        String nightwind;

        /**
         * Date and week are set independently, and nothing here checks that they agree.
         */
        public String getDate() {
            return date;
        }

        public String getDaypower() {
            return daypower;
        }

        public String getNightpower() {
            return nightpower;
        }

        public String getDaytemp() {
            return daytemp;
        }

        public String getNighttemp() {
            return nighttemp;
        }

        public String getNightweather() {
            return nightweather;
        }

        public String getDayweather() {
            return dayweather;
        }

        /**
         * Each day field has a night partner with its own getter and setter, so a day-only or
         * night-only value can be read without the other.
         */
        public String getNightwind() {
            return nightwind;
        }

        public String getDaywind() {
            return daywind;
        }

        public String getWeek() {
            return week;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDaypower(String daypower) {
            this.daypower = daypower;
        }

        public void setNightpower(String nightpower) {
            this.nightpower = nightpower;
        }

        public void setDaytemp(String daytemp) {
            this.daytemp = daytemp;
        }

        public void setNighttemp(String nighttemp) {
            this.nighttemp = nighttemp;
        }

        public void setNightweather(String nightweather) {
            this.nightweather = nightweather;
        }

        public void setDayweather(String dayweather) {
            this.dayweather = dayweather;
        }

        public void setNightwind(String nightwind) {
            this.nightwind = nightwind;
        }

        public void setDaywind(String daywind) {
            this.daywind = daywind;
        }

        public void setWeek(String week) {
            this.week = week;
        }
    }
}
