/*
 * Voids every order line, zeroes the amount, tax and total labels, closes the dialog, sets
 * existTable and prints the order.
 */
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

		activity.orderAdapter.voidAll();

		activity.labelamt.setText("0.00");

		activity.labelTax.setText("0.00");

		activity.labelTot.setText("0.00");

		dialog.dismiss();

		// existTable is set before printOrder runs, so the print sees it as true.
		activity.existTable = true;

		activity.printOrder();

	}

}
