/*
 * Holds cycle-type constants and two helpers: month length using the Gregorian leap rule, and
 * choosing the next value of a repeating cycle, wrapping to the smallest.
 */
package com.ea.flutter_app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClockCycleMisc {
	/** 每年 */
	public final static int Year = 0;
	/** 每月 */
	public final static int Month = 1;
	/** 每天 */
	public final static int Day = 2;
	/** 每周 */
	public final static int Week = 3;
	/** 每一小时 */
	public final static int Hour = 4;
	/** 间隔天数 */
	public final static int IntervalDay = 5;
	/**
	 * Indexed by month minus 1; the February slot is never returned, because getDaysInMonth
	 * handles month 2 first.
	 */
	static List<Integer> _daysInMonth = new ArrayList<>();
	static{
		_daysInMonth.add(31);
		_daysInMonth.add(-1);	//2月是变数
		_daysInMonth.add(31);
		_daysInMonth.add(30);
		_daysInMonth.add(31);
		_daysInMonth.add(30);
		_daysInMonth.add(31);
		_daysInMonth.add(31);
		_daysInMonth.add(30);
		_daysInMonth.add(31);
		_daysInMonth.add(30);
		_daysInMonth.add(31);

	}
	/**
	 * 得到某月的天数
	 * @param year
	 * @param month	从1开始
	 */
	public static int getDaysInMonth(int year,int month)
	{
		if(month == 2)
		{
			// Example: 1900 gives 28 days, 2000 and 2024 give 29.
			boolean leap = (year%4==0 && year%100!=0) || (year%400==0);
			return leap ? 29 : 28;
		}
		return _daysInMonth.get(month - 1);
	}

	public static int getNextCycleVal(List<Integer> cycleVal,int nowCycleVal)
	{
		// Sorts the caller's list in place; an empty list makes the get calls throw.
		Collections.sort(cycleVal);
		if(nowCycleVal < cycleVal.get(cycleVal.size() - 1))
		{
			for(int val : cycleVal)
			{
				if(val > nowCycleVal)
				{
					return val;
				}
			}
		}
		// Example with [1, 3, 5]: now 3 returns 5, while now 5 or more wraps to 1.
		return cycleVal.get(0);
	}
}
