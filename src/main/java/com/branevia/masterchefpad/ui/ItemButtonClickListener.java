/*
 * Attaches a priced option to the selected order row. It highlights the tapped button and splits
 * the button's hint by HINT_SEPARATOR, then acts only when there is more than one field. For the
 * current language it either inserts a new row just below the selected one or, if the selected row
 * is already a bare option label, overwrites that row in place. Prices come from the hint and are
 * zeroed when the label prefix set by OrderButtonListener contains "No" (English) or "不"
 * (Chinese). The tax field is stored in touchSlop before totals are recomputed.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.base.CommonUtils;

/**
 * Description: 点击菜品 弹出的选项按钮
 */
class ItemButtonClickListener implements View.OnClickListener {
    final OrderActivity activity;
	
    ItemButtonClickListener(OrderActivity activity, Button[] buttons){
    	this.activity = activity;
    	this.buttons = buttons;
    }

    private final Button[] buttons;

    public void onClick(View v) {
	// The tag must be an Integer index into buttons; styling and text come from that array entry.
	int which = (Integer) v.getTag();
	buttons[which].setTextColor(activity.getResources().getColor(R.color.royalblue));
	buttons[which].getPaint().setFakeBoldText(true);

	String menu = buttons[which].getText().toString();
	// Hint fields read below: 0 food id, 1 price, 2 name in the other language, 3 open flag, 4
	// tax, so the hint needs at least five fields.
	String[] data = (buttons[which].getHint().toString()).split(CommonUtils.HINT_SEPARATOR);

	if (data.length > 1) {

	    if (activity.orderItems.size() == 0) {
		Toast.makeText(
			activity.getApplicationContext(),
			activity.getString(R.string.msg_info) + ":"
				+ activity.getString(R.string.msg_order_item),
			Toast.LENGTH_SHORT).show();

	    } else {
		boolean flag = false;
		OrderItem item = null;
		// A selectedPosition past the end falls back to the last row and is corrected. With 3 rows
		// and selectedPosition 5, row 2 is used and selectedPosition becomes 2.
		if (activity.selectedPosition < activity.orderItems.size()) {
		    item = (OrderItem) activity.orderAdapter
			    .getItem(activity.selectedPosition);
		} else {
		    item = (OrderItem) activity.orderAdapter
			    .getItem(activity.orderItems.size() - 1); // 表示选到最后一个了
		    activity.selectedPosition = (activity.orderItems.size() - 1);
		}

		if (activity.language.equals(CommonUtils.LANG_EN)) {
		    for (int i=0; i<activity.optionNamesEn.length; i++) {
			if (item.descriptEn.contains(activity.optionNamesEn[i])) {
			    // flag is set only when the row text is exactly "-> " plus an option name, meaning
			    // a bare quick-option row, not a dish that merely contains the word.
			    if (("-> "+activity.optionNamesEn[i]).equals(item.descriptEn.trim())) {
				flag = true;
			    }
			}
		    }

		    if (!flag) {
			OrderItem itemtemp = new OrderItem();
			itemtemp.descriptEn = activity.addLabelEn + " " + menu;
			itemtemp.qty = "1";
			// The label prefix decides the price. For example, a prefix of "-> No" with hint price
			// 1.50 still records 0.00.
			if (activity.addLabelEn.contains("No")) {
			    itemtemp.price = "0.00";
			    itemtemp.sub = "0.00";
			} else {
			    itemtemp.price = data[1];
			    itemtemp.sub = data[1];
			}
			itemtemp.sent = "";
			itemtemp.foodId = data[0];
			// descriptCn uses hint field 2 as the Chinese name, since menu is the English button
			// text in this branch.
			itemtemp.descriptCn = activity.addLabelCn + " " + data[2];
			itemtemp.open = data[3];
			itemtemp.chef = item.chef;
			itemtemp.fire = item.fire;
			itemtemp.sushi = item.sushi;
			itemtemp.bar = item.bar;
			itemtemp.other1 = item.other1;
			itemtemp.other2 = item.other2;
			itemtemp.tax = data[4];

			// Inserts right after the selected row and then selects the new row, so repeated taps
			// chain options downward.
			activity.orderItems.add((activity.selectedPosition + 1),
				itemtemp);
			activity.orderList.setSelection(activity.selectedPosition + 1);
			activity.orderAdapter
				.setSelectedPosition(activity.selectedPosition + 1);
			activity.orderAdapter.notifyDataSetChanged();
			// Net effect: selectedPosition grows by one, keeping it on the inserted row.
			activity.selectedPosition = (++activity.selectedPosition);
		    } else {
			// Overwrites the label row in place; its kitchen routing flags stay as they were.
			item.descriptEn = activity.addLabelEn + " " + menu;
			item.qty = "1";
			if (activity.addLabelEn.contains("No")) {
			    item.price = "0.00";
			    item.sub = "0.00";
			} else {
			    item.price = data[1];
			    item.sub = data[1];
			}
			item.sent = "";
			item.foodId = data[0];
			item.descriptCn = activity.addLabelCn + " " + data[2];
			item.open = data[3];
			item.chef = item.chef;
			item.fire = item.fire;
			item.sushi = item.sushi;
			item.bar = item.bar;
			item.other1 = item.other1;
			item.other2 = item.other2;
			item.tax = data[4];
			activity.orderAdapter.notifyDataSetChanged();
		    }

		}

		// Mirrors the English block with the two descriptions swapped, and also resets isVoid,
		// disRate and disCoupon on the row.
		if (activity.language.equals(CommonUtils.LANG_CN)) {
		    for (int i=0; i<activity.optionNamesCn.length; i++) {
			if (item.descriptCn.contains(activity.optionNamesCn[i])) {
			    if (("-> "+activity.optionNamesCn[i]).equals(item.descriptCn.trim())) {
				flag = true;
			    }
			}
		    }
		    
		    if (!flag) {
			OrderItem itemtemp = new OrderItem();
			itemtemp.descriptCn = activity.addLabelCn + " " + menu;
			itemtemp.qty = "1";
			// Here the Chinese prefix decides the zero price.
			if (activity.addLabelCn.contains("不")) {
			    itemtemp.price = "0.00";
			    itemtemp.sub = "0.00";
			} else {
			    itemtemp.price = data[1];
			    itemtemp.sub = data[1];
			}
			itemtemp.sent = "";
			itemtemp.foodId = data[0];
			itemtemp.descriptEn = activity.addLabelEn + " " + data[2];
			itemtemp.open = data[3];
			itemtemp.chef = item.chef;
			itemtemp.fire = item.fire;
			itemtemp.sushi = item.sushi;
			itemtemp.bar = item.bar;
			itemtemp.other1 = item.other1;
			itemtemp.other2 = item.other2;
			itemtemp.tax = data[4];
			itemtemp.isVoid = "0";
			itemtemp.disRate = "0.00";
			itemtemp.disCoupon = "";

			activity.orderItems.add((activity.selectedPosition + 1),
				itemtemp);
			activity.orderList.setSelection(activity.selectedPosition + 1);
			activity.orderAdapter
				.setSelectedPosition(activity.selectedPosition + 1);
			activity.orderAdapter.notifyDataSetChanged();
			activity.selectedPosition = (++activity.selectedPosition);

		    } else {

			item.descriptCn = activity.addLabelCn + " " + menu;
			item.qty = "1";
			if (activity.addLabelCn.contains("不")) {
			    item.price = "0.00";
			    item.sub = "0.00";
			} else {
			    item.price = data[1];
			    item.sub = data[1];
			}
			item.sent = "";
			item.foodId = data[0];
			item.descriptEn = activity.addLabelEn + " " + data[2];
			item.open = data[3];
			item.chef = item.chef;
			item.fire = item.fire;
			item.sushi = item.sushi;
			item.bar = item.bar;
			item.other1 = item.other1;
			item.other2 = item.other2;
			item.tax = data[4];
			item.isVoid = "0";
			item.disRate = "0.00";
			item.disCoupon = "";
			activity.orderAdapter.notifyDataSetChanged();
		    }
		}

		// Parses hint field 4 after the list has already changed, so a non-numeric tax throws with
		// the row still added.
		float prices=Float.parseFloat(data[4]);
		activity.touchSlop = prices;
		activity.updateTotals();
		}
	    }

		}
}
