/*
 * Carries out a confirmed delete of the order line at the activity's stringIndex, then
 * recalculates totals and closes the confirmation.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.adapter.OrderItem;

class TDDeleteConfirmClickListener implements View.OnClickListener {

	final TDDeleteClickListener parent;

	private final CompatAlertDialog dialog;



	TDDeleteConfirmClickListener(TDDeleteClickListener tDDeleteClickListener, CompatAlertDialog compatAlertDialog) {

		this.parent = tDDeleteClickListener;

		this.dialog = compatAlertDialog;

	}



	@Override
	public void onClick(View v) {

		// removeOrVoid gets false for a line whose sent field is empty and true otherwise;
		// stringIndex must be a valid position in scrollList.
		if (CommonUtils.isEmptyString(parent.activity.scrollList.get(parent.activity.stringIndex).sent)) {

			parent.activity.orderAdapter.removeOrVoid(parent.activity.stringIndex, false);

		} else {

			parent.activity.orderAdapter.removeOrVoid(parent.activity.stringIndex, true);

		}

		parent.activity.recalcTotals();

		dialog.dismiss();

	}

}
