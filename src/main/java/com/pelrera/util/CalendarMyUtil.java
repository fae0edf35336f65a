package com.pelrera.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarMyUtil {
	/**
	 * This is seven days in milliseconds: 24*60*60*1000*7 = 604800000. It is
	 * computed in int arithmetic and still fits below Integer.MAX_VALUE, but multiplying by a
	 * larger factor would overflow before widening to long.
	 */
	public static long oneWeekPeriod=24*60*60*1000*7;
	/**
     * 取本周或下周指定星期几 20:00:00 的时间戳
     * @param currentOrnext_week 0 本周，1 下周
     * @param day_of_week (星期日为0，星期一为1，……，星期六为6)
     * 
     */
	public static long getDayOfWeekAt20(int currentOrnext_week,int day_of_week){
		 // Day offset from today, plus 7 per week. For example, today Tuesday (2), target Thursday
		 // (4), next week (1) gives 2+7 = 9 days. A target earlier than today gives a negative
		 // offset, which lands in the past for week 0.
		 int dayOffset=getDayOffset(day_of_week)+currentOrnext_week*7;
		 GregorianCalendar currentDate = new GregorianCalendar();  
	     currentDate.add(GregorianCalendar.DATE,dayOffset);   		
		 // Only hour, minute and second are reset. Milliseconds keep the current value, so the
		 // timestamp is not an exact multiple of a second.
		 currentDate.set(Calendar.HOUR_OF_DAY, 20);
		 currentDate.set(Calendar.MINUTE, 0);
		 currentDate.set(Calendar.SECOND, 0);
		 return currentDate.getTimeInMillis();
	}
	private static int getDayOffset(int day_of_week){
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7. Subtracting 1 maps it onto the 0 to 6
		// scheme this class uses.
		int dayOfWeek=Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1;
		return dayOfWeek==day_of_week?0:day_of_week-dayOfWeek;
	}
}
