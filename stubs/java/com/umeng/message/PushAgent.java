package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push service, which no package registry serves: one agent per app;
 * onAppStart (the service's launch statistics) does nothing. It keeps the message handler it is
 * given and hands it each message delivered to it, as the push server would.
 */
public class PushAgent {

	/** Receives each custom message the push service delivers. */
	public interface MessageHandler {
		void handleMessage(Context context, String message);
	}

	private static PushAgent instance;

	private Context context;
	private MessageHandler messageHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void onAppStart() {
	}

	public void setMessageHandler(MessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	/** A message from the push server. */
	public void deliver(String message) {
		if (messageHandler != null) {
			messageHandler.handleMessage(context, message);
		}
	}
}
