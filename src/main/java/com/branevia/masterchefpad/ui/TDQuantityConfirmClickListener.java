/*
 * Applies a quantity change to the order line at stringIndex. Both edit fields must hold numbers.
 * The quantity is then taken from firstEdit and the subtotal set to the product of the two fields,
 * after which totals are recalculated and the dialog closes.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.adapter.OrderItem;

import java.text.DecimalFormat;

class TDQuantityConfirmClickListener implements View.OnClickListener {

	final TDActivity activity;

	private final CompatAlertDialog dialog;



	TDQuantityConfirmClickListener(TDActivity tDActivity, CompatAlertDialog compatAlertDialog) {

		this.activity = tDActivity;

		this.dialog = compatAlertDialog;

	}



	@Override
	public void onClick(View v) {

		// Shake the field that is empty or no number instead of applying the change
		if (!CommonUtils.isNumber(activity.secondEdit.getText().toString()) || !CommonUtils.isNumber(activity.firstEdit.getText().toString())) {

			Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake_x);

			// When both fields are bad only firstEdit shakes; in every failing case the dialog
			// stays open and the line is unchanged.
			if (!CommonUtils.isNumber(activity.firstEdit.getText().toString())) {

				activity.firstEdit.startAnimation(shake);

				return;

			} else {

				activity.secondEdit.startAnimation(shake);

				return;

			}

		}

		OrderItem oi = activity.scrollList.get(activity.stringIndex);

		// Example: 3.50 in secondEdit and 2 in firstEdit give 7.0, which is formatted below as
		// "7.00".
		float amount = Float.parseFloat(activity.secondEdit.getText().toString()) * Float.parseFloat(activity.firstEdit.getText().toString());

		DecimalFormat df2 = new DecimalFormat("0.00");

		// The quantity is stored trimmed, as typed, while the subtotal always has two decimals.
		oi.qty = activity.firstEdit.getText().toString().trim();

		oi.sub = df2.format((double) amount);

		// The line was already changed in place; set stores the same object back at its index.
		activity.scrollList.set(activity.stringIndex, oi);

		activity.orderAdapter.notifyDataSetChanged();

		activity.recalcTotals();

		dialog.dismiss();

	}

}
