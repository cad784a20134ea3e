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
		if (!CommonUtils.isEmptyString(activity.secondEdit.getText().toString()) && !CommonUtils.isEmptyString(activity.firstEdit.getText().toString())) {
			float price = Float.valueOf(activity.secondEdit.getText().toString());
			DecimalFormat df=new DecimalFormat("0.00");

			OrderItem item = new OrderItem();
			item.nameCn = "-> " + activity.firstEdit.getText().toString();
			item.quantity = "1";
			item.price = df.format(price);
			item.basePrice = df.format(price);
			item.remark = "";
			item.itemCode = "open";
			item.nameEn= "-> " + activity.firstEdit.getText().toString();
			item.rate = String.valueOf(activity.touchSlop);
			item.type = "0";
			item.printFlag1 = "False";
			item.printFlag2 = "False";
			item.printFlag3 = "False";
			item.printFlag4 = "False";
			item.printFlag5 = "False";
			item.printFlag6 = "False";

			activity.orderItems.add(item);
			activity.orderAdapter.notifyDataSetChanged();

			activity.orderList.setSelection(activity.orderItems.size() - 1);
			activity.orderAdapter.setSelectedItem(activity.orderItems.size() - 1);

			activity.updateTotals();

			dialog.dismiss();
		}
		else {
			Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake_x);
			if (CommonUtils.isEmptyString(activity.firstEdit.getText().toString())) {
				activity.firstEdit.startAnimation(shake);
			}
			else {
				activity.secondEdit.startAnimation(shake);
			}
		}
	}
}
