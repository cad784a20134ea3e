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

		// Shake the empty field instead of applying the change
		if (CommonUtils.isEmptyString(activity.inputFieldTwo.getText().toString()) || CommonUtils.isEmptyString(activity.inputFieldOne.getText().toString())) {

			Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake_x);

			if (CommonUtils.isEmptyString(activity.inputFieldOne.getText().toString())) {

				activity.inputFieldOne.startAnimation(shake);

				return;

			} else {

				activity.inputFieldTwo.startAnimation(shake);

				return;

			}

		}

		OrderItem oi = (OrderItem) activity.orderItems.get(activity.selectedIndex);

		float amount = Float.valueOf(activity.inputFieldTwo.getText().toString()).floatValue() * Float.valueOf(activity.inputFieldOne.getText().toString()).floatValue();

		DecimalFormat df2 = new DecimalFormat("0.00");

		oi.quantity = activity.inputFieldOne.getText().toString().trim();

		oi.amount = df2.format((double) amount);

		activity.orderItems.set(activity.selectedIndex, oi);

		activity.orderAdapter.notifyDataSetChanged();

		activity.recalculateTotals();

		dialog.dismiss();

	}

}
