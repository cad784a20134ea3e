package com.branevia.masterchefpad.base;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

/**
 * Holds the one TCP connection to the POS server at the address saved by SettingActivity. Each
 * message is one UTF-8 line ended by "\n", in both directions. Received lines go, as a String in
 * msg.obj, to the handler set last with setHandler.
 */
public class ApplicationUtil extends Application {
	/** Posted to the handler when the connection cannot be made or is lost. */
	static final String CONNECTION_LOST = "server lost please check! Reset connection....";
	private static final int CONNECT_TIMEOUT = 5000;

	/** Writes the messages staged with encodeMessage, in order. */
	public final Runnable sendRunnable = new MessageSender(this);
	final Queue<String> pendingMessages = new ConcurrentLinkedQueue<String>();
	private volatile Socket socket;
	private volatile Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Opens the connection to the stored address and starts reading from it. */
	public synchronized void connect() throws IOException {
		SharedPreferences sp = getSharedPreferences(CommonUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
		String ip = sp.getString(CommonUtils.IP_KEY, null);
		String port = sp.getString(CommonUtils.PORT_KEY, null);
		if (CommonUtils.isEmptyString(ip) || CommonUtils.isEmptyString(port)) {
			throw new IOException("server not configured");
		}
		Socket newSocket = new Socket();
		newSocket.connect(new InetSocketAddress(ip, Integer.parseInt(port)), CONNECT_TIMEOUT);
		socket = newSocket;
		new MessageReader(this, newSocket).start();
	}

	/** Connects first when there is no connection; returns the socket, or null if it failed. */
	public synchronized Socket getSocket() {
		if (socket == null) {
			try {
				connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return socket;
	}

	public boolean isConnected() {
		Socket current = socket;
		return current != null && !current.isClosed();
	}

	/** Stages one message; sendRunnable writes it. */
	public void encodeMessage(String message) {
		pendingMessages.add(message + "\n");
	}

	/** Closes the connection without posting the lost-connection text. */
	public synchronized void stopConnection() {
		Socket current = socket;
		socket = null;
		if (current != null) {
			try {
				current.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Drops the staged messages and closes the connection; the next MainActivity start reconnects. */
	public void reset() {
		pendingMessages.clear();
		stopConnection();
	}

	/**
	 * Called when reading or writing lost, or could not open, the given connection (null when
	 * none could be opened). A connection that was already stopped or replaced is ignored.
	 */
	synchronized void connectionLost(Socket lost) {
		if (lost != socket) {
			return;
		}
		stopConnection();
		post(CONNECTION_LOST);
	}

	void post(String text) {
		Handler current = handler;
		if (current != null) {
			current.sendMessage(current.obtainMessage(0, text));
		}
	}
}
