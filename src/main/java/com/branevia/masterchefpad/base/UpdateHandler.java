/*
 * Bound to the main looper, so the background threads only send what codes, and every dialog,
 * toast and activity start happens on the UI thread.
 */
package com.branevia.masterchefpad.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** Runs UpdateManager's steps on the UI thread: 0 = offer, 1 = progress, 2 = install, 3 = download failed. */
class UpdateHandler extends Handler {
	final UpdateManager task;

	UpdateHandler(UpdateManager task) {
		super(Looper.getMainLooper());
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			task.showNoticeDialog();
			break;
		case 1:
			// Reads task.progress when the message is handled, so it shows the latest value.
			task.progressDialog.setProgress(task.progress);
			break;
		case 2:
			task.installApk();
			break;
		case 3:
			Toast.makeText(task.context, "Download failed", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
