/*
 * Dismisses the CompatAlertDialog given to the constructor when the view is clicked, and changes
 * nothing else on the TDActivity.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

class DismissClickListener implements View.OnClickListener {
	final TDActivity activity;
	private final CompatAlertDialog dialog;

	DismissClickListener(TDActivity activity, CompatAlertDialog dialog) {
		super();
		this.activity = activity;

		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
    }
}
