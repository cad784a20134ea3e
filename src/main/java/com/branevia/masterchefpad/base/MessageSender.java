package com.branevia.masterchefpad.base;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * ApplicationUtil.sendRunnable: writes the staged messages in order, one run at a time. When the
 * connection cannot be made or written, the staged messages are dropped and the lost-connection
 * text is posted.
 */
class MessageSender implements Runnable {
	final ApplicationUtil app;

	MessageSender(ApplicationUtil app) {
		this.app = app;
	}

	@Override
	public synchronized void run() {
		String message;
		while ((message = app.pendingMessages.poll()) != null) {
			Socket socket = app.getSocket();
			try {
				if (socket == null) {
					throw new IOException("not connected");
				}
				OutputStream out = socket.getOutputStream();
				out.write(message.getBytes("UTF-8"));
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
				app.pendingMessages.clear();
				app.connectionLost(socket);
				return;
			}
		}
	}
}
