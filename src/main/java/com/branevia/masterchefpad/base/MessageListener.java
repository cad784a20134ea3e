package com.branevia.masterchefpad.base;

import android.os.Message;

/** Receives the server's messages from MessageDispatcher; msg.obj is the message text. */
public interface MessageListener {
	void onMessage(Message msg);
}
