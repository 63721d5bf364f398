/*
 * Simple holder for one holiday entry, a day string, its message and a rest status code, read and
 * written only through plain getters and setters.
 */
package com.ea.flutter_app.model;

/**
 * 节假日信息
 */
public class FestivalHoliday {
	/**
	 * 日期
	 */
	String day;
	/**
	 * 节假日描述内容
	 */
	String msg;
	/**
	 * 休假状态
	 */
    int restStatus;

	public String getDay() {
		return day;
	}

	public String getMsg() {
		return msg;
	}

	public int getRestStatus() {
		return restStatus;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setRestStatus(int restStatus) {
		this.restStatus = restStatus;
	}
}
