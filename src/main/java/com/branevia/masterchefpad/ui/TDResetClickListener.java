package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

class TDResetClickListener implements View.OnClickListener {

	final TDActivity activity;

	private final CompatAlertDialog dialog;



	TDResetClickListener(TDActivity tDActivity, CompatAlertDialog compatAlertDialog) {

		this.activity = tDActivity;

		this.dialog = compatAlertDialog;

	}



	@Override
	public void onClick(View v) {

		activity.orderAdapter.clearItems();

		activity.amountText.setText("0.00");

		activity.taxText.setText("0.00");

		activity.totalText.setText("0.00");

		dialog.dismiss();

		activity.returnToMain = true;

		activity.printOrder();

	}

}
