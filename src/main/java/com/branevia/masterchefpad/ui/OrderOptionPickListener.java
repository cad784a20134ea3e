/*
 * Adds a sized dish chosen from an OptionMenu. Options 1, 2 and 3 pick the small, medium or large
 * price from values, build a one-quantity OrderItem labelled "(size)name", append it to the order,
 * select it, recompute totals and dismiss the picker. Any other option only updates the picker's
 * selected index. The values array, captured with the size names at construction, also supplies
 * the food id, other-language name, open flag, kitchen routing flags and tax.
 */
package com.branevia.masterchefpad.ui;

import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.OptionMenu;
import com.branevia.masterchefpad.compat.SelectionListener;

class OrderOptionPickListener implements SelectionListener {
    final OrderActivity activity;
	OrderOptionPickListener(OrderActivity activity, OptionMenu picker, String smallName,
							String itemName, String[] values, String mediumName, String largeName){
		this.activity = activity;
		this.picker = picker;
		this.smallName = smallName;
		this.itemName = itemName;
		this.values = values;
		this.mediumName = mediumName;
		this.largeName = largeName;
	}

	private final OptionMenu picker;
	private final String smallName;
	private final String itemName;
	/**
	 * Indices read: 0 food id, 1 small price, 2 name in the other language, 3 open flag, 5 medium
	 * price, 7 large price, 9 to 14 routing flags chef, fire, sushi, bar, other1 and other2, and
	 * 15 tax. The array therefore needs at least 16 entries.
	 */
	private final String[] values;
	private final String mediumName;
	private final String largeName;

	@Override
	public void onSelected(OptionMenu dialog, int which,
			int option) {

		// The picker's index is set before the switch, so it changes even for an option outside 1
		// to 3.
		picker.setSelectedIndex(which);
		OrderItem item = new OrderItem();
		// Example: option 2 with mediumName M and values[5] = 12.00 gives price and sub 12.00 and
		// a label like "(M)" plus itemName.
		switch(option){
		case 1:
			// In English mode itemName is the English name and values[2] the Chinese one; the else
			// branch swaps which description gets each.
			if (activity.language.equals(CommonUtils.LANG_EN)) {
				item.descriptEn = "(" + smallName + ")" + itemName;
				item.qty = "1";
				item.price = values[1];
				item.sub = values[1];
				item.sent = "";
				item.foodId = values[0];
				item.descriptCn = "(" + smallName + ")" + values[2];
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
				item.descriptCn = "(" + smallName + ")" + itemName;
				item.qty = "1";
				item.price = values[1];
				item.sub = values[1];
				item.sent = "";
				item.foodId = values[0];
				item.descriptEn = "(" + smallName + ")" + values[2];
				item.open = values[3];
				item.chef = values[9];
				item.fire = values[10];
				item.sushi = values[11];
				item.bar = values[12];
				item.other1 = values[13];
				item.other2 = values[14];
				item.tax = values[15];
			}

			// Appended at the end, so size - 1 after the add selects the new row.
			activity.orderItems.add(item);
			activity.orderAdapter.notifyDataSetChanged();
			activity.orderList.setSelection(activity.orderItems.size() - 1);
			activity.orderAdapter.setSelectedPosition(activity.orderItems.size() - 1);

			// Totals are recomputed after the item is in the list, so they include it.
			activity.updateTotals();

			picker.dismiss();
			break;

		case 2:
			if (activity.language.equals(CommonUtils.LANG_EN)) {
				item.descriptEn = "(" + mediumName + ")" + itemName;
				item.qty = "1";
				item.price = values[5];
				item.sub = values[5];
				item.sent = "";
				item.foodId = values[0];
				item.descriptCn = "(" + mediumName + ")" + values[2];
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
				item.descriptCn = "(" + mediumName + ")" + itemName;
				item.qty = "1";
				item.price = values[5];
				item.sub = values[5];
				item.sent = "";
				item.foodId = values[0];
				item.descriptEn = "(" + mediumName + ")" + values[2];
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
				item.descriptEn = "(" + largeName + ")" + itemName;
				item.qty = "1";
				item.price = values[7];
				item.sub = values[7];
				item.sent = "";
				item.foodId = values[0];
				item.descriptCn = "(" + largeName + ")" + values[2];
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
				item.descriptCn = "(" + largeName + ")" + itemName;
				item.qty = "1";
				item.price = values[7];
				item.sub = values[7];
				item.sent = "";
				item.foodId = values[0];
				item.descriptEn = "(" + largeName + ")" + values[2];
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

		// Unknown options add nothing and leave the picker open.
		default:
			break;
		}
	}

}
