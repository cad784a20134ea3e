/*
 * Confirms an open (custom) item. When the price field is numeric and the name field is not empty,
 * it appends a one-quantity OrderItem built from both fields, selects it, recomputes totals and
 * closes the dialog. Otherwise it shakes the field that failed.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.CompatAlertDialog;

import java.text.DecimalFormat;

/**
 * Description: Open自定义份量
 */
class CustomItemConfirmListener implements View.OnClickListener {
	private final CompatAlertDialog dialog;
	final OrderActivity activity;

	CustomItemConfirmListener(OrderActivity activity, CompatAlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		if (CommonUtils.isNumber(activity.secondEdit.getText().toString()) && !CommonUtils.isEmptyString(activity.firstEdit.getText().toString())) {
			// Pattern 0.00 turns 7.5 into 7.50, and price and sub are equal because qty is fixed
			// at 1.
			float price = Float.valueOf(activity.secondEdit.getText().toString());
			DecimalFormat df=new DecimalFormat("0.00");

			OrderItem item = new OrderItem();
			item.descriptCn = "-> " + activity.firstEdit.getText().toString();
			item.qty = "1";
			item.price = df.format(price);
			item.sub = df.format(price);
			item.sent = "";
			// Marks the row as an open item rather than a menu dish.
			item.foodId = "open";
			item.descriptEn= "-> " + activity.firstEdit.getText().toString();
			// Tax is taken from touchSlop, which ItemButtonClickListener sets from the last
			// option's tax field.
			item.tax = String.valueOf(activity.touchSlop);
			item.open = "0";
			item.chef = "False";
			item.fire = "False";
			item.sushi = "False";
			item.bar = "False";
			item.other1 = "False";
			item.other2 = "False";

			activity.orderItems.add(item);
			activity.orderAdapter.notifyDataSetChanged();

			// After the add, size - 1 is the new row, so both the list scroll and the adapter
			// highlight land on it.
			activity.orderList.setSelection(activity.orderItems.size() - 1);
			activity.orderAdapter.setSelectedPosition(activity.orderItems.size() - 1);

			activity.updateTotals();

			dialog.dismiss();
		}
		else {
			Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake_x);
			// The name is checked first, so when both fields are invalid only the name field
			// shakes.
			if (CommonUtils.isEmptyString(activity.firstEdit.getText().toString())) {
				activity.firstEdit.startAnimation(shake);
			}
			else {
				activity.secondEdit.startAnimation(shake);
			}
		}
	}
}
