/*
 * Leaves the order screen for the main screen. It starts MainActivity with empty back, view and
 * user extras, finishes this activity and closes the dialog.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

class TDHomeClickListener implements View.OnClickListener {

	final TDActivity activity;

	private final CompatAlertDialog dialog;



	TDHomeClickListener(TDActivity tDActivity, CompatAlertDialog compatAlertDialog) {

		this.activity = tDActivity;

		this.dialog = compatAlertDialog;

	}



	@Override
	public void onClick(View v) {

		Intent intent = new Intent();

		intent.putExtra("back", "");

		intent.putExtra("view", "");

		intent.putExtra("user", "");

		intent.setClass(activity, MainActivity.class);

		activity.startActivityForResult(intent, 0);

		// Finishing right after the start takes this screen off the back stack, so back in
		// MainActivity does not return here.
		activity.finish();

		dialog.dismiss();

	}

}
