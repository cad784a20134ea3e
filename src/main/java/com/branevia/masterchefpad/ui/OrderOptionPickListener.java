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

		picker.selectItem(which);
		OrderItem item = new OrderItem();
		switch(option){
		case 1:
			if (activity.language.equals(CommonUtils.LANG_EN)) {
				item.nameEn = "(" + prefixA + ")" + nameA;
				item.quantity = "1";
				item.price = values[1];
				item.basePrice = values[1];
				item.remark = "";
				item.itemCode = values[0];
				item.nameCn = "(" + prefixA + ")" + values[2];
				item.type = values[3];
				item.printFlag1 = values[9];
				item.printFlag2 = values[10];
				item.printFlag3 = values[11];
				item.printFlag4 = values[12];
				item.printFlag5 = values[13];
				item.printFlag6 = values[14];
				item.rate = values[15];
			}
			else {
				item.nameCn = "(" + prefixA + ")" + nameA;
				item.quantity = "1";
				item.price = values[1];
				item.basePrice = values[1];
				item.remark = "";
				item.itemCode = values[0];
				item.nameEn = "(" + prefixA + ")" + values[2];
				item.type = values[3];
				item.printFlag1 = values[9];
				item.printFlag2 = values[10];
				item.printFlag3 = values[11];
				item.printFlag4 = values[12];
				item.printFlag5 = values[13];
				item.printFlag6 = values[14];
				item.rate = values[15];
			}

			activity.orderItems.add(item);
			activity.orderAdapter.notifyDataSetChanged();
			activity.orderList.setSelection(activity.orderItems.size() - 1);
			activity.orderAdapter.setSelectedItem(activity.orderItems.size() - 1);

			activity.updateTotals();

			picker.close();
			break;

		case 2:
			if (activity.language.equals(CommonUtils.LANG_EN)) {
				item.nameEn = "(" + prefixB + ")" + nameA;
				item.quantity = "1";
				item.price = values[5];
				item.basePrice = values[5];
				item.remark = "";
				item.itemCode = values[0];
				item.nameCn = "(" + prefixB + ")" + values[2];
				item.type = values[3];
				item.printFlag1 = values[9];
				item.printFlag2 = values[10];
				item.printFlag3 = values[11];
				item.printFlag4 = values[12];
				item.printFlag5 = values[13];
				item.printFlag6 = values[14];
				item.rate = values[15];
			}
			else {
				item.nameCn = "(" + prefixB + ")" + nameA;
				item.quantity = "1";
				item.price = values[5];
				item.basePrice = values[5];
				item.remark = "";
				item.itemCode = values[0];
				item.nameEn = "(" + prefixB + ")" + values[2];
				item.type = values[3];
				item.printFlag1 = values[9];
				item.printFlag2 = values[10];
				item.printFlag3 = values[11];
				item.printFlag4 = values[12];
				item.printFlag5 = values[13];
				item.printFlag6 = values[14];
				item.rate = values[15];  
			}

			activity.orderItems.add(item);
			activity.orderAdapter.notifyDataSetChanged();
			activity.orderList.setSelection(activity.orderItems.size() - 1);
			activity.orderAdapter.setSelectedItem(activity.orderItems.size() - 1);

			activity.updateTotals();

			picker.close();
			break;

		case 3:
			if (activity.language.equals(CommonUtils.LANG_EN)) {
				item.nameEn = "(" + prefixC + ")" + nameA;
				item.quantity = "1";
				item.price = values[7];
				item.basePrice = values[7];
				item.remark = "";
				item.itemCode = values[0];
				item.nameCn = "(" + prefixC + ")" + values[2];
				item.type = values[3];
				item.printFlag1 = values[9];
				item.printFlag2 = values[10];
				item.printFlag3 = values[11];
				item.printFlag4 = values[12];
				item.printFlag5 = values[13];
				item.printFlag6 = values[14];
				item.rate = values[15];
				}
			else {
				item.nameCn = "(" + prefixC + ")" + nameA;
				item.quantity = "1";
				item.price = values[7];
				item.basePrice = values[7];
				item.remark = "";
				item.itemCode = values[0];
				item.nameEn = "(" + prefixC + ")" + values[2];
				item.type = values[3];
				item.printFlag1 = values[9];
				item.printFlag2 = values[10];
				item.printFlag3 = values[11];
				item.printFlag4 = values[12];
				item.printFlag5 = values[13];
				item.printFlag6 = values[14];
				item.rate = values[15];
			}

			activity.orderItems.add(item);
			activity.orderAdapter.notifyDataSetChanged();
			activity.orderList.setSelection(activity.orderItems.size() - 1);
			activity.orderAdapter.setSelectedItem(activity.orderItems.size() - 1);

			activity.updateTotals();

			picker.close();
			break;

		default:
			break;
		}
	}

}
