/*
 * Shared static values for push handling: the broadcast action that opens screens, a shared advert
 * list and a sample push message.
 */
package com.pelrera.util;

import java.util.ArrayList;
import java.util.List;

public class ContantAdUtil {
	public static String pushFlag="pushflag";

	/**
	 * 推送消息跳转到对应的activity的标志
	 */
	public static String launchActFlag="launchact";

	public static List<AdvertCar> push_dverts = new ArrayList<AdvertCar>();
	public static String testMsg = "{'title': '你好','content': '最美你最美的最美的','function': 'bpq://platform.headlinemylistid/110'}";
}
