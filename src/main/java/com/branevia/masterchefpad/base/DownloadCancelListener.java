package com.branevia.masterchefpad.base;

import android.content.DialogInterface;

/** The progress dialog's cancel button: stops the download. */
class DownloadCancelListener implements DialogInterface.OnClickListener {
	final UpdateManager task;

	DownloadCancelListener(UpdateManager task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.cancelled = true;
	}
}
