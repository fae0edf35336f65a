package com.pelrera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the ad SDK's download service, which this tree doesn't hold: a plain Service that
 * StartupReceiverCar starts and that does no work.
 */
public class DownReceiverServiceCar extends Service {

	/**
	 * Returning null refuses binding, so the service can only be started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
