/*
 * Runs once, off the UI thread. It reads the stored server address, then fetches and parses the
 * update record. When that record is newer, it fills task.updateInfo and sends what 0 to
 * task.handler, so the offer is shown on the main looper.
 */
package com.branevia.masterchefpad.base;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads {"version":<int>,"name":"<file>","url":"<APK address>"} from the stored server's
 * /update and, when the version is newer than this app's versionCode, asks UpdateManager to offer
 * the update.
 */
class UpdateCheckThread extends Thread {
	/**
	 * In milliseconds, applied to the connect and to each read separately.
	 */
	private static final int TIMEOUT = 5000;
	final UpdateManager task;

	UpdateCheckThread(UpdateManager task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			SharedPreferences sp = task.context.getSharedPreferences(CommonUtils.PREFERENCE_NAME,
					Context.MODE_PRIVATE);
			String ip = sp.getString(CommonUtils.IP_KEY, null);
			String port = sp.getString(CommonUtils.PORT_KEY, null);
			if (CommonUtils.isEmptyString(ip) || CommonUtils.isEmptyString(port)) {
				return;
			}
			// Uses the same port as ApplicationUtil's TCP connection, so the server must answer
			// HTTP on it too.
			URL url = new URL("http://" + ip + ":" + port + "/update");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			StringBuilder text = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line);
			}
			reader.close();
			conn.disconnect();
			JSONObject info = new JSONObject(text.toString());
			int versionCode = task.context.getPackageManager().getPackageInfo(
					task.context.getPackageName(), 0).versionCode;
			// For example, version 12 against an installed versionCode of 11 offers the update; 11
			// against 11 does nothing.
			if (info.getInt("version") > versionCode) {
				// A missing url or name throws JSONException before anything is sent, so no offer
				// appears.
				task.updateInfo.put("url", info.getString("url"));
				task.updateInfo.put("name", info.getString("name"));
				task.handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
