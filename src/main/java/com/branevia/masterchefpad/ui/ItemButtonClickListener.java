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
	int which = (Integer) v.getTag();
	buttons[which].setTextColor(activity.getResources().getColor(R.color.royalblue));
	buttons[which].getPaint().setFakeBoldText(true);

	String menu = buttons[which].getText().toString();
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
			if (item.nameEn.contains(activity.optionNamesEn[i])) {
			    if (("-> "+activity.optionNamesEn[i]).equals(item.nameEn.trim())) {
				flag = true;
			    }
			}
		    }

		    if (!flag) {
			OrderItem itemtemp = new OrderItem();
			itemtemp.nameEn = activity.addLabelEn + " " + menu;
			itemtemp.quantity = "1";
			if (activity.addLabelEn.contains("No")) {
			    itemtemp.price = "0.00";
			    itemtemp.basePrice = "0.00";
			} else {
			    itemtemp.price = data[1];
			    itemtemp.basePrice = data[1];
			}
			itemtemp.remark = "";
			itemtemp.itemCode = data[0];
			itemtemp.nameCn = activity.addLabelCn + " " + data[2];
			itemtemp.type = data[3];
			itemtemp.printFlag1 = item.printFlag1;
			itemtemp.printFlag2 = item.printFlag2;
			itemtemp.printFlag3 = item.printFlag3;
			itemtemp.printFlag4 = item.printFlag4;
			itemtemp.printFlag5 = item.printFlag5;
			itemtemp.printFlag6 = item.printFlag6;
			itemtemp.rate = data[4];

			activity.orderItems.add((activity.selectedPosition + 1),
				itemtemp);
			activity.orderList.setSelection(activity.selectedPosition + 1);
			activity.orderAdapter
				.setSelectedItem(activity.selectedPosition + 1);
			activity.orderAdapter.notifyDataSetChanged();
			activity.selectedPosition = (++activity.selectedPosition);
		    } else {
			item.nameEn = activity.addLabelEn + " " + menu;
			item.quantity = "1";
			if (activity.addLabelEn.contains("No")) {
			    item.price = "0.00";
			    item.basePrice = "0.00";
			} else {
			    item.price = data[1];
			    item.basePrice = data[1];
			}
			item.remark = "";
			item.itemCode = data[0];
			item.nameCn = activity.addLabelCn + " " + data[2];
			item.type = data[3];
			item.printFlag1 = item.printFlag1;
			item.printFlag2 = item.printFlag2;
			item.printFlag3 = item.printFlag3;
			item.printFlag4 = item.printFlag4;
			item.printFlag5 = item.printFlag5;
			item.printFlag6 = item.printFlag6;
			item.rate = data[4];
			activity.orderAdapter.notifyDataSetChanged();
		    }

		}

		if (activity.language.equals(CommonUtils.LANG_CN)) {
		    for (int i=0; i<activity.optionNamesCn.length; i++) {
			if (item.nameCn.contains(activity.optionNamesCn[i])) {
			    if (("-> "+activity.optionNamesCn[i]).equals(item.nameCn.trim())) {
				flag = true;
			    }
			}
		    }
		    
		    if (!flag) {
			OrderItem itemtemp = new OrderItem();
			itemtemp.nameCn = activity.addLabelCn + " " + menu;
			itemtemp.quantity = "1";
			if (activity.addLabelCn.contains("不")) {
			    itemtemp.price = "0.00";
			    itemtemp.basePrice = "0.00";
			} else {
			    itemtemp.price = data[1];
			    itemtemp.basePrice = data[1];
			}
			itemtemp.remark = "";
			itemtemp.itemCode = data[0];
			itemtemp.nameEn = activity.addLabelEn + " " + data[2];
			itemtemp.type = data[3];
			itemtemp.printFlag1 = item.printFlag1;
			itemtemp.printFlag2 = item.printFlag2;
			itemtemp.printFlag3 = item.printFlag3;
			itemtemp.printFlag4 = item.printFlag4;
			itemtemp.printFlag5 = item.printFlag5;
			itemtemp.printFlag6 = item.printFlag6;
			itemtemp.rate = data[4];
			itemtemp.discount = "0";
			itemtemp.discountAmount = "0.00";
			itemtemp.note = "";

			activity.orderItems.add((activity.selectedPosition + 1),
				itemtemp);
			activity.orderList.setSelection(activity.selectedPosition + 1);
			activity.orderAdapter
				.setSelectedItem(activity.selectedPosition + 1);
			activity.orderAdapter.notifyDataSetChanged();
			activity.selectedPosition = (++activity.selectedPosition);

		    } else {

			item.nameCn = activity.addLabelCn + " " + menu;
			item.quantity = "1";
			if (activity.addLabelCn.contains("不")) {
			    item.price = "0.00";
			    item.basePrice = "0.00";
			} else {
			    item.price = data[1];
			    item.basePrice = data[1];
			}
			item.remark = "";
			item.itemCode = data[0];
			item.nameEn = activity.addLabelEn + " " + data[2];
			item.type = data[3];
			item.printFlag1 = item.printFlag1;
			item.printFlag2 = item.printFlag2;
			item.printFlag3 = item.printFlag3;
			item.printFlag4 = item.printFlag4;
			item.printFlag5 = item.printFlag5;
			item.printFlag6 = item.printFlag6;
			item.rate = data[4];
			item.discount = "0";
			item.discountAmount = "0.00";
			item.note = "";
			activity.orderAdapter.notifyDataSetChanged();
		    }
		}

		float prices=Float.parseFloat(data[4]);
		activity.touchSlop = prices;
		activity.updateTotals();
		}
	    }

		}
}
