/*
 * Handles a tap on a menu item button whose hint holds the item's fields joined by tildes. Items
 * with no size price become a new order line at once, with the tapped name as the current
 * language's description; other items open the size menu. Either way the item number is then sent
 * as a JSON item action on a new thread, and any error shows as a toast.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ActionCodes;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.adapter.OrderItem;

import org.json.JSONObject;

class TDItemButtonClickListener implements View.OnClickListener {

	final TDActivity activity;

	private final Button[] buttons;



	TDItemButtonClickListener(TDActivity tDActivity, Button[] buttons) {

		this.activity = tDActivity;

		this.buttons = buttons;

	}



	@Override
	public void onClick(View v) {

		// Lets SeqItemClickListener record the current sequence button in item_names on its next
		// tap.
		activity.isLocked = true;

		// The button's tag must be an Integer index into buttons.
		int idx = (Integer) v.getTag();

		try {

			buttons[idx].setTextColor(activity.getResources().getColor(R.color.blue));

			OrderItem oi = new OrderItem();

			String name = buttons[idx].getText().toString();

			String hint = buttons[idx].getHint().toString();

			// The hint needs at least sixteen fields, since index 15 is read as tax; a shorter
			// hint throws and ends in the toast.
			String[] object = hint.split(CommonUtils.SYMBOL_TILDE);

			// Items without a size price are added directly, others open the size menu
			if ("0.00".equals(object[5].trim()) || CommonUtils.isEmptyString(object[5].trim())) {

				if (object.length > 1) {

					// The tapped name fills the current language's description and hint field 2
					// fills the other one.
					if (activity.language.equals(CommonUtils.LANG_EN)) {

						oi.descriptEn = name;

						oi.qty = "1";

						oi.price = object[1];

						oi.sub = object[1];

						oi.sent = "";

						oi.foodId = object[0];

						oi.descriptCn = object[2];

						oi.open = object[3];

						oi.chef = object[9];

						oi.fire = object[10];

						oi.sushi = object[11];

						oi.bar = object[12];

						oi.other1 = object[13];

						oi.other2 = object[14];

						oi.tax = object[15];

						oi.isVoid = "0";

						oi.disRate = "0.00";

						oi.disCoupon = "";

					} else {

						oi.descriptCn = name;

						oi.qty = "1";

						oi.price = object[1];

						oi.sub = object[1];

						oi.sent = "";

						oi.foodId = object[0];

						oi.descriptEn = object[2];

						oi.open = object[3];

						oi.chef = object[9];

						oi.fire = object[10];

						oi.sushi = object[11];

						oi.bar = object[12];

						oi.other1 = object[13];

						oi.other2 = object[14];

						oi.tax = object[15];

						oi.isVoid = "0";

						oi.disRate = "0.00";

						oi.disCoupon = "";

					}

					activity.scrollList.add(oi);

					activity.orderAdapter.notifyDataSetChanged();

					// The new last line is scrolled into view and marked selected.
					activity.orderItemList.setSelection(activity.scrollList.size() - 1);

					activity.orderAdapter.setSelectedPosition(activity.scrollList.size() - 1);

					// tax1 is set from the item's tax field before recalcTotals so that the totals
					// use it.
					activity.tax1 = Float.parseFloat(object[15]);

					activity.recalcTotals();

				}

			} else {

				// For sized items tax1 is also set before the size menu opens.
				activity.tax1 = Float.parseFloat(object[15]);

				activity.showSizeMenu(object, name.trim(), v);

			}

			// Runs for both branches, including when the size menu was opened.
			JSONObject jobj = new JSONObject();

			jobj.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_ITEM);

			jobj.put("itemNo", object[0]);

			activity.appUtil.encodeMessage(jobj.toString());

			new Thread(activity.appUtil.sendRunnable).start();

		} catch (Exception ex) {

			Toast.makeText(

			activity.getApplicationContext(),

			ex.getMessage(), Toast.LENGTH_SHORT).show();

		}

	}

}
