package com.branevia.masterchefpad.base;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

/**
 * Asks the POS server at http://<ip>:<port>/update for the newest version, offers to update when
 * it is newer than this app, then downloads the APK with DownloadThread and starts its installer.
 */
public class UpdateManager {
	final Context context;
	/** The folder the APK is downloaded to; set by DownloadThread. */
	String savePath;
	/** "url" and "name" of the APK. */
	final Map<String, String> updateInfo = new HashMap<String, String>();
	/** Download progress, 0-100. */
	int progress;
	/** 0 = offer the update, 1 = progress changed, 2 = download finished, 3 = download failed. */
	final Handler handler = new UpdateHandler(this);
	volatile boolean cancelled;
	ProgressDialog progressDialog;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/** Checks on a background thread; does nothing when no server is stored or on any error. */
	public void checkForUpdate() {
		new UpdateCheckThread(this).start();
	}

	void showNoticeDialog() {
		new AlertDialog.Builder(context)
				.setTitle("Update")
				.setMessage("A new version is available. Update now?")
				.setPositiveButton("Update", new UpdateConfirmListener(this))
				.setNegativeButton("Later", null)
				.show();
	}

	void showDownloadDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("Downloading");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
				new DownloadCancelListener(this));
		progressDialog.show();
		new DownloadThread(this).start();
	}

	void installApk() {
		File apkFile = new File(savePath, updateInfo.get("name"));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
