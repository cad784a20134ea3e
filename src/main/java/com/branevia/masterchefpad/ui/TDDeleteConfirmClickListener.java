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

		if (CommonUtils.isEmptyString(((OrderItem) parent.activity.orderItems.get(parent.activity.selectedIndex)).detailId)) {

			parent.activity.orderAdapter.removeItem(parent.activity.selectedIndex, false);

		} else {

			parent.activity.orderAdapter.removeItem(parent.activity.selectedIndex, true);

		}

		parent.activity.recalculateTotals();

		dialog.dismiss();

	}

}
