package com.pelrera.util;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

/**
 * 解析非 bpq 的推送内容：一条广告（AdvertCar 字段名的 JSON 对象）或一个链接（adurl 为该链接、
 * clicktype 为 1 的广告）。广告加入 ContantAdUtil.push_dverts，再以它的序号发 pushFlag 广播，
 * 由 PushServiceCar 显示通知。
 */
public class ResponseCar {

	public static void analyticalScreenJSON(Context context, String msg) {
		AdvertCar adv;
		// Only text starting with '{' is read as an advert; any other text becomes a link advert.
		if (msg.trim().startsWith("{")) {
			try {
				adv = new Gson().fromJson(msg, AdvertCar.class);
			} catch (Exception e) {
				// Malformed JSON drops the message without any broadcast.
				return;
			}
		} else {
			adv = new AdvertCar();
			adv.setAdurl(msg);
			adv.setClicktype(1);
		}
		ContantAdUtil.push_dverts.add(adv);
		Intent intent = new Intent(ContantAdUtil.pushFlag);
		// Index of the advert just added. This code only appends to the list, so earlier indices
		// stay valid.
		intent.putExtra("pushNumber", ContantAdUtil.push_dverts.size() - 1);
		context.sendBroadcast(intent);
	}
}
