/*
 * Plain JUnit tests, run without Robolectric, for the query encoder StringFormat.toUtf8String and
 * the time formatters Utiltool.returnFullTimes and Utiltool.getCurrentTime.
 */
package com.platform.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

public class UnitsTest {

	@Test
	public void toUtf8StringEncodesForAQueryAndTakesNull() {
		assertEquals("", StringFormat.toUtf8String(null));
		assertEquals("", StringFormat.toUtf8String(""));
		// A space becomes "+", while "&" and "=" are percent-encoded, so the value can sit inside
		// one query parameter without splitting it.
		assertEquals("%E6%B5%B7%E8%B4%BC+a%26b%3D1", StringFormat.toUtf8String("海贼 a&b=1"));
	}

	@Test
	public void returnFullTimesDropsZeroHoursAndPadsMinutesAndSeconds() {
		assertEquals("00:00", Utiltool.returnFullTimes(0));
		assertEquals("00:59", Utiltool.returnFullTimes(59));
		assertEquals("01:00", Utiltool.returnFullTimes(60));
		assertEquals("59:59", Utiltool.returnFullTimes(3599));
		assertEquals("1:00:00", Utiltool.returnFullTimes(3600));
		assertEquals("1:02:05", Utiltool.returnFullTimes(3725));
		// The hour field does not wrap at 24: 90001 seconds is 25 h 0 min 1 s.
		assertEquals("25:00:01", Utiltool.returnFullTimes(90001));
	}

	/** 下午三点的时间串，时位是 15（或刚跨到 16），不是 03 */
	@Test
	public void currentTimeCountsAfternoonHoursPastTwelve() {
		TimeZone zone = TimeZone.getDefault();
		// Picks a whole-hour UTC offset in -12..11 that makes the local hour 15. For example, at
		// 09 UTC: (15-9)%24=6, 6+36=42, 42%24=18, 18-12=6, so UTC+6 gives 15. At 20 UTC, Java's
		// remainder is -5, then 31, 7, -5, so UTC-5 gives 15.
		int offset = ((15 - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 + 36) % 24 - 12;
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
		try {
			// Characters 8 to 10 of the string are taken as the hour. A value of 16 is accepted in
			// case the hour turns over between the two clock reads.
			int hour = Integer.parseInt(Utiltool.getCurrentTime().substring(8, 10));
			assertTrue(String.valueOf(hour), hour == 15 || hour == 16);
		} finally {
			// Restores the JVM-wide default zone so that later tests in the same JVM see the real
			// zone.
			TimeZone.setDefault(zone);
		}
	}
}
