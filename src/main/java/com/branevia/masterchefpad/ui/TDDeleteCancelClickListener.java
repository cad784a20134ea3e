/*
 * Serves the cancel button of the delete confirmation built in TDDeleteClickListener. It only
 * dismisses that confirmation, so no order line is removed or voided.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

class TDDeleteCancelClickListener implements View.OnClickListener {

	final TDDeleteClickListener parent;

	private final CompatAlertDialog dialog;



	TDDeleteCancelClickListener(TDDeleteClickListener tDDeleteClickListener, CompatAlertDialog compatAlertDialog) {

		this.parent = tDDeleteClickListener;

		this.dialog = compatAlertDialog;

	}



	@Override
	public void onClick(View v) {

		dialog.dismiss();

	}

}
