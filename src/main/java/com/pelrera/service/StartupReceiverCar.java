/*
 * On any broadcast it receives, starts four services: the advert push, broadcast notification,
 * weekly local notification and download receiver services.
 */
package com.pelrera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartupReceiverCar extends BroadcastReceiver{


	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, PushServiceCar.class)); 	
		context.startService(new Intent(context, LaunchActService.class));	
		context.startService(new Intent(context, LocalLaunchHomeService.class));			
		context.startService(new Intent(context, DownReceiverServiceCar.class));

	}	

}
