/*
 * Confirms the dialog: sends the update through the activity, then sets the activity's returnMain
 * flag and closes the dialog.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

class TDConfirmDialogClickListener implements View.OnClickListener {

	final TDActivity activity;

	private final CompatAlertDialog dialog;



	TDConfirmDialogClickListener(TDActivity tDActivity, CompatAlertDialog compatAlertDialog) {

		this.activity = tDActivity;

		this.dialog = compatAlertDialog;

	}



	@Override
	public void onClick(View v) {

		activity.sendUpdate();

		// The flag is set after sendUpdate returns, so sendUpdate still sees its earlier value.
		activity.returnMain = true;

		dialog.dismiss();

	}

}
