package com.branevia.masterchefpad.base;

import android.content.DialogInterface;

/** The update dialog's confirm button: shows the progress dialog and starts the download. */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final UpdateManager task;

	UpdateConfirmListener(UpdateManager task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.showDownloadDialog();
	}
}
