package com.branevia.masterchefpad.ui;

import com.branevia.masterchefpad.base.ActionCodes;
import com.branevia.masterchefpad.compat.OptionMenu;
import com.branevia.masterchefpad.compat.SelectionListener;
import com.branevia.masterchefpad.adapter.OrderItem;

import org.json.JSONException;
import org.json.JSONObject;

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

			if (activity.bDelivery) {

				JSONObject jsonObject = new JSONObject();

				try {

					jsonObject.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_DELIVERY);

				} catch (JSONException e) {

					e.printStackTrace();

				}

				activity.appUtil.encodeMessage(jsonObject.toString());

				new Thread(activity.appUtil.sendRunnable).start();

			}

			activity.recalcTotals();

			this.picker.dismiss();

			break;

		}

	}

}
