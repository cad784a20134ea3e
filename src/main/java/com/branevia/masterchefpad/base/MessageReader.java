package com.branevia.masterchefpad.base;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/** Reads one message per line from the server and posts each to ApplicationUtil's handler. */
class MessageReader extends Thread {
	final ApplicationUtil app;
	final Socket socket;

	MessageReader(ApplicationUtil app, Socket socket) {
		this.app = app;
		this.socket = socket;
	}

	@Override
	public void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				app.post(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		app.connectionLost(socket);
	}
}
