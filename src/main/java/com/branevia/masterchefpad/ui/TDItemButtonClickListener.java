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

		activity.isLocked = true;

		int idx = ((Integer) v.getTag()).intValue();

		try {

			buttons[idx].setTextColor(activity.getResources().getColor(R.color.blue));

			OrderItem oi = new OrderItem();

			String name = buttons[idx].getText().toString();

			String hint = buttons[idx].getHint().toString();

			String[] object = hint.split(CommonUtils.SYMBOL_TILDE);

			// Items without a size price are added directly, others open the size menu
			if ("0.00".equals(object[5].trim()) || CommonUtils.isEmptyString(object[5].trim())) {

				if (object.length > 1) {

					if (activity.language.equals(CommonUtils.LANG_EN)) {

						oi.englishName = name;

						oi.quantity = "1";

						oi.price = object[1];

						oi.amount = object[1];

						oi.detailId = "";

						oi.itemNo = object[0];

						oi.localName = object[2];

						oi.typeCode = object[3];

						oi.chefPrint = object[9];

						oi.firePrint = object[10];

						oi.sushiPrint = object[11];

						oi.barPrint = object[12];

						oi.other1Print = object[13];

						oi.other2Print = object[14];

						oi.taxRate = object[15];

						oi.status = "0";

						oi.discount = "0.00";

						oi.remark = "";

					} else {

						oi.localName = name;

						oi.quantity = "1";

						oi.price = object[1];

						oi.amount = object[1];

						oi.detailId = "";

						oi.itemNo = object[0];

						oi.englishName = object[2];

						oi.typeCode = object[3];

						oi.chefPrint = object[9];

						oi.firePrint = object[10];

						oi.sushiPrint = object[11];

						oi.barPrint = object[12];

						oi.other1Print = object[13];

						oi.other2Print = object[14];

						oi.taxRate = object[15];

						oi.status = "0";

						oi.discount = "0.00";

						oi.remark = "";

					}

					activity.orderItems.add(oi);

					activity.orderAdapter.notifyDataSetChanged();

					activity.orderList.setSelection(activity.orderItems.size() - 1);

					activity.orderAdapter.setSelectedIndex(activity.orderItems.size() - 1);

					activity.taxRate = Float.parseFloat(object[15]);

					activity.recalculateTotals();

				}

			} else {

				activity.showSizeMenu(object, name.trim(), v);

			}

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
