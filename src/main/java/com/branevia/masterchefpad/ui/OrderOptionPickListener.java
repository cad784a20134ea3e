package com.branevia.masterchefpad.ui;

import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.OptionMenu;
import com.branevia.masterchefpad.compat.SelectionListener;

class OrderOptionPickListener implements SelectionListener {
    final OrderActivity activity;
	OrderOptionPickListener(OrderActivity activity, OptionMenu picker, String prefixA,
							String nameA, String[] values, String prefixB, String prefixC){
		this.activity = activity;
		this.picker = picker;
		this.prefixA = prefixA;
		this.nameA = nameA;
		this.values = values;
		this.prefixB = prefixB;
		this.prefixC = prefixC;
	}

	private final OptionMenu picker;
	private final String prefixA;
	private final String nameA;
	private final String[] values;
	private final String prefixB;
	private final String prefixC;

	@Override
	public void onSelected(OptionMenu dialog, int which,
			int option) {

		picker.setSelectedIndex(which);
		OrderItem item = new OrderItem();
		switch(option){
		case 1:
			if (activity.language.equals(CommonUtils.LANG_EN)) {
				item.descriptEn = "(" + prefixA + ")" + nameA;
				item.qty = "1";
				item.price = values[1];
				item.sub = values[1];
				item.sent = "";
				item.foodId = values[0];
				item.descriptCn = "(" + prefixA + ")" + values[2];
				item.open = values[3];
				item.chef = values[9];
				item.fire = values[10];
				item.sushi = values[11];
				item.bar = values[12];
				item.other1 = values[13];
				item.other2 = values[14];
				item.tax = values[15];
			}
			else {
				item.descriptCn = "(" + prefixA + ")" + nameA;
				item.qty = "1";
				item.price = values[1];
				item.sub = values[1];
				item.sent = "";
				item.foodId = values[0];
				item.descriptEn = "(" + prefixA + ")" + values[2];
				item.open = values[3];
				item.chef = values[9];
				item.fire = values[10];
				item.sushi = values[11];
				item.bar = values[12];
				item.other1 = values[13];
				item.other2 = values[14];
				item.tax = values[15];
			}

			activity.orderItems.add(item);
			activity.orderAdapter.notifyDataSetChanged();
			activity.orderList.setSelection(activity.orderItems.size() - 1);
			activity.orderAdapter.setSelectedPosition(activity.orderItems.size() - 1);

			activity.updateTotals();

			picker.dismiss();
			break;

		case 2:
			if (activity.language.equals(CommonUtils.LANG_EN)) {
				item.descriptEn = "(" + prefixB + ")" + nameA;
				item.qty = "1";
				item.price = values[5];
				item.sub = values[5];
				item.sent = "";
				item.foodId = values[0];
				item.descriptCn = "(" + prefixB + ")" + values[2];
				item.open = values[3];
				item.chef = values[9];
				item.fire = values[10];
				item.sushi = values[11];
				item.bar = values[12];
				item.other1 = values[13];
				item.other2 = values[14];
				item.tax = values[15];
			}
			else {
				item.descriptCn = "(" + prefixB + ")" + nameA;
				item.qty = "1";
				item.price = values[5];
				item.sub = values[5];
				item.sent = "";
				item.foodId = values[0];
				item.descriptEn = "(" + prefixB + ")" + values[2];
				item.open = values[3];
				item.chef = values[9];
				item.fire = values[10];
				item.sushi = values[11];
				item.bar = values[12];
				item.other1 = values[13];
				item.other2 = values[14];
				item.tax = values[15];  
			}

			activity.orderItems.add(item);
			activity.orderAdapter.notifyDataSetChanged();
			activity.orderList.setSelection(activity.orderItems.size() - 1);
			activity.orderAdapter.setSelectedPosition(activity.orderItems.size() - 1);

			activity.updateTotals();

			picker.dismiss();
			break;

		case 3:
			if (activity.language.equals(CommonUtils.LANG_EN)) {
				item.descriptEn = "(" + prefixC + ")" + nameA;
				item.qty = "1";
				item.price = values[7];
				item.sub = values[7];
				item.sent = "";
				item.foodId = values[0];
				item.descriptCn = "(" + prefixC + ")" + values[2];
				item.open = values[3];
				item.chef = values[9];
				item.fire = values[10];
				item.sushi = values[11];
				item.bar = values[12];
				item.other1 = values[13];
				item.other2 = values[14];
				item.tax = values[15];
				}
			else {
				item.descriptCn = "(" + prefixC + ")" + nameA;
				item.qty = "1";
				item.price = values[7];
				item.sub = values[7];
				item.sent = "";
				item.foodId = values[0];
				item.descriptEn = "(" + prefixC + ")" + values[2];
				item.open = values[3];
				item.chef = values[9];
				item.fire = values[10];
				item.sushi = values[11];
				item.bar = values[12];
				item.other1 = values[13];
				item.other2 = values[14];
				item.tax = values[15];
			}

			activity.orderItems.add(item);
			activity.orderAdapter.notifyDataSetChanged();
			activity.orderList.setSelection(activity.orderItems.size() - 1);
			activity.orderAdapter.setSelectedPosition(activity.orderItems.size() - 1);

			activity.updateTotals();

			picker.dismiss();
			break;

		default:
			break;
		}
	}

}
