/*
 * Dismisses the delete-confirmation dialog that DeleteClickListener builds and leaves the
 * adapter's list untouched. It closes the same dialog instance it was given.
 */
package com.branevia.masterchefpad.adapter;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

class CancelClickListener implements View.OnClickListener {
	final DeleteClickListener owner;
	private final CompatAlertDialog dialog;

	CancelClickListener(DeleteClickListener owner,
			CompatAlertDialog compatAlertDialog) {
		this.owner = owner;
		dialog = compatAlertDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}

}
