/*
 * Registers a push handler that passes each message's text to DealMsgUtil.analasySelfMsg. It then
 * calls StartupReceiverCar.onReceive directly, with a null intent instead of a real broadcast.
 */
package com.pelrera.util;

import android.content.Context;

import com.pelrera.service.StartupReceiverCar;
import com.umeng.message.PushAgent;

/**
 * 启动推送：推送服务送来的每条消息交给 DealMsgUtil.analasySelfMsg，并像开机广播那样启动推送相关的服务。
 */
public class JumpEventUtil {

	public static void intiUmengApp(Context context) {
		PushAgent.getInstance(context).setMessageHandler(new PushAgent.MessageHandler() {

			@Override
			public void handleMessage(Context context, String message) {
				DealMsgUtil.analasySelfMsg(context, message);
			}
		});
		new StartupReceiverCar().onReceive(context, null);
	}
}
