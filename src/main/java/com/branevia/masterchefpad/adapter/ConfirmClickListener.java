/*
 * Handles OK in the delete dialog. Through owner.owner it reaches SlideListAdapter and removes the
 * row at the bound position together with the modifier rows that follow it, then closes the
 * dialog.
 */
package com.branevia.masterchefpad.adapter;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

class ConfirmClickListener implements View.OnClickListener {
	final DeleteClickListener owner;
	private final int position;
	private final CompatAlertDialog dialog;

	ConfirmClickListener(DeleteClickListener owner, int pos,
			CompatAlertDialog compatAlertDialog) {
		this.owner = owner;
		position = pos;
		dialog = compatAlertDialog;
	}

	@Override
	public void onClick(View v) {
		owner.owner.removeOrVoid(position, false);
		dialog.dismiss();

	}
}
