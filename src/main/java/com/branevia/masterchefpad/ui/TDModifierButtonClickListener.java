package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Button;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.adapter.OrderItem;

class TDModifierButtonClickListener implements View.OnClickListener {

	final TDActivity activity;

	private final Button[] buttons;



	TDModifierButtonClickListener(TDActivity tDActivity, Button[] buttons) {

		this.activity = tDActivity;

		this.buttons = buttons;

	}



	@Override
	public void onClick(View v) {

		int idx = ((Integer) v.getTag()).intValue();

		buttons[idx].setTextColor(activity.getResources().getColor(R.color.white));

		buttons[idx].getPaint().setFakeBoldText(true);

		// The modifier inherits the print routing of the last ordered item
		OrderItem tmpmotif = (OrderItem) activity.orderItems.get(activity.orderItems.size() - 1);

		OrderItem motifOi = new OrderItem();

		String name = buttons[idx].getText().toString();

		String[] object = buttons[idx].getHint().toString().split(CommonUtils.SYMBOL_TILDE);

		if (object.length > 1) {

			if (activity.language.equals(CommonUtils.LANG_EN)) {

				motifOi.englishName = "-> " + name;

				motifOi.quantity = "1";

				motifOi.price = object[1];

				motifOi.amount = object[1];

				motifOi.detailId = "";

				motifOi.itemNo = object[0];

				motifOi.localName = "-> " + object[2];

				motifOi.typeCode = object[3];

				motifOi.chefPrint = tmpmotif.chefPrint;

				motifOi.firePrint = tmpmotif.firePrint;

				motifOi.sushiPrint = tmpmotif.sushiPrint;

				motifOi.barPrint = tmpmotif.barPrint;

				motifOi.other1Print = tmpmotif.other1Print;

				motifOi.other2Print = tmpmotif.other2Print;

				motifOi.taxRate = object[4];

				motifOi.status = "0";

				motifOi.discount = "0.00";

				motifOi.remark = "";

			} else {

				motifOi.localName = "-> " + name;

				motifOi.quantity = "1";

				motifOi.price = object[1];

				motifOi.amount = object[1];

				motifOi.detailId = "";

				motifOi.itemNo = object[0];

				motifOi.englishName = "-> " + object[2];

				motifOi.typeCode = object[3];

				motifOi.chefPrint = tmpmotif.chefPrint;

				motifOi.firePrint = tmpmotif.firePrint;

				motifOi.sushiPrint = tmpmotif.sushiPrint;

				motifOi.barPrint = tmpmotif.barPrint;

				motifOi.other1Print = tmpmotif.other1Print;

				motifOi.other2Print = tmpmotif.other2Print;

				motifOi.taxRate = object[4];

				motifOi.status = "0";

				motifOi.discount = "0.00";

				motifOi.remark = "";

			}

			activity.orderItems.add(motifOi);

			activity.orderAdapter.notifyDataSetChanged();

			activity.orderList.setSelection(activity.orderItems.size() - 1);

			activity.orderAdapter.setSelectedIndex(activity.orderItems.size() - 1);

			activity.taxRate = Float.parseFloat(object[4]);

			activity.recalculateTotals();

		}

	}

}
