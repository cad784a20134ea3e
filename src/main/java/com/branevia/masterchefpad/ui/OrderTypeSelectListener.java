/*
 * Applies the order type picked from the option menu. It marks the picked entry, relabels the
 * take-out button, stores an eat-type code on the activity, recalculates totals and closes the
 * menu.
 */
package com.branevia.masterchefpad.ui;

import com.branevia.masterchefpad.compat.OptionMenu;
import com.branevia.masterchefpad.compat.SelectionListener;
import com.branevia.masterchefpad.adapter.OrderItem;

class OrderTypeSelectListener implements SelectionListener {

	final TDActivity activity;

	private final OptionMenu picker;



	OrderTypeSelectListener(TDActivity tDActivity, OptionMenu optionMenu) {

		this.activity = tDActivity;

		this.picker = optionMenu;

	}



	@Override
	public void onSelected(OptionMenu om, int idx, int id) {

		this.picker.setSelectedIndex(idx);

		new OrderItem();

		// Ids other than 6, 7 and 8 only update the selected index, and the menu stays open.
		switch (id) {

		case 6:

			activity.takeButton.setText("T.Out In");

			activity.sEatType = "1";

			activity.recalcTotals();

			this.picker.dismiss();

			break;

		case 7:

			activity.takeButton.setText("T.Out Call");

			activity.sEatType = "2";

			activity.recalcTotals();

			this.picker.dismiss();

			break;

		case 8:

			activity.takeButton.setText("Delivery");

			activity.sEatType = "4";

			// Only the delivery choice asks for a delivery fee, and it does so before totals are
			// recalculated.
			activity.requestDeliveryFee();

			activity.recalcTotals();

			this.picker.dismiss();

			break;

		}

	}

}
