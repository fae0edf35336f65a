package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push service, which no package registry serves: one agent per app,
 * and onAppStart (the service's launch statistics) does nothing.
 */
public class PushAgent {

	private static PushAgent instance;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}
}
