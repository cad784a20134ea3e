package com.branevia.masterchefpad.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.os.Handler;

/**
 * Hands each message posted to its handler to every listener added and not yet removed, on the
 * UI thread. The screens add themselves in onResume and remove themselves in onPause.
 */
public class MessageDispatcher {
	private static MessageDispatcher instance;

	final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();
	private final Handler handler = new DispatchHandler(this);

	public static synchronized MessageDispatcher getInstance() {
		if (instance == null) {
			instance = new MessageDispatcher();
		}
		return instance;
	}

	public Handler getHandler() {
		return handler;
	}

	public void addListener(MessageListener listener) {
		listeners.add(listener);
	}

	public void removeListener(MessageListener listener) {
		listeners.remove(listener);
	}
}
