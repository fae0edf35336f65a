package com.platform.units;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitsTest {

	@Test
	public void toUtf8StringEncodesForAQueryAndTakesNull() {
		assertEquals("", StringFormat.toUtf8String(null));
		assertEquals("", StringFormat.toUtf8String(""));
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
		assertEquals("25:00:01", Utiltool.returnFullTimes(90001));
	}
}
