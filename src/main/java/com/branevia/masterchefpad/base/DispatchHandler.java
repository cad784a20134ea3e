package com.branevia.masterchefpad.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The main-looper handler of MessageDispatcher: passes each message to every listener. */
class DispatchHandler extends Handler {
	final MessageDispatcher dispatcher;

	DispatchHandler(MessageDispatcher dispatcher) {
		super(Looper.getMainLooper());
		this.dispatcher = dispatcher;
	}

	@Override
	public void handleMessage(Message msg) {
		for (MessageListener listener : dispatcher.listeners) {
			listener.onMessage(msg);
		}
	}
}
