/*
 * Adds a modifier line after the last order line when a modifier button is tapped. The button's
 * hint holds the modifier's fields joined by tildes. The new line takes its number, price and text
 * from the hint, marks both descriptions with an arrow prefix, and copies its printer routing
 * flags from the last order line. Totals are then recalculated with the modifier's tax field.
 */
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

		int idx = (Integer) v.getTag();

		buttons[idx].setTextColor(activity.getResources().getColor(R.color.white));

		buttons[idx].getPaint().setFakeBoldText(true);

		// The modifier inherits the print routing of the last ordered item
		OrderItem tmpmotif = activity.scrollList.get(activity.scrollList.size() - 1);

		OrderItem motifOi = new OrderItem();

		String name = buttons[idx].getText().toString();

		String[] object = buttons[idx].getHint().toString().split(CommonUtils.SYMBOL_TILDE);

		// A hint with one field or none adds nothing; otherwise it needs at least five fields,
		// because index 4 is read as tax.
		if (object.length > 1) {

			if (activity.language.equals(CommonUtils.LANG_EN)) {

				// The tapped name fills the current language's description and hint field 2 fills
				// the other, both prefixed with "-> ".
				motifOi.descriptEn = "-> " + name;

				motifOi.qty = "1";

				motifOi.price = object[1];

				motifOi.sub = object[1];

				motifOi.sent = "";

				motifOi.foodId = object[0];

				motifOi.descriptCn = "-> " + object[2];

				motifOi.open = object[3];

				motifOi.chef = tmpmotif.chef;

				motifOi.fire = tmpmotif.fire;

				motifOi.sushi = tmpmotif.sushi;

				motifOi.bar = tmpmotif.bar;

				motifOi.other1 = tmpmotif.other1;

				motifOi.other2 = tmpmotif.other2;

				motifOi.tax = object[4];

				motifOi.isVoid = "0";

				motifOi.disRate = "0.00";

				motifOi.disCoupon = "";

			} else {

				motifOi.descriptCn = "-> " + name;

				motifOi.qty = "1";

				motifOi.price = object[1];

				motifOi.sub = object[1];

				motifOi.sent = "";

				motifOi.foodId = object[0];

				motifOi.descriptEn = "-> " + object[2];

				motifOi.open = object[3];

				motifOi.chef = tmpmotif.chef;

				motifOi.fire = tmpmotif.fire;

				motifOi.sushi = tmpmotif.sushi;

				motifOi.bar = tmpmotif.bar;

				motifOi.other1 = tmpmotif.other1;

				motifOi.other2 = tmpmotif.other2;

				motifOi.tax = object[4];

				motifOi.isVoid = "0";

				motifOi.disRate = "0.00";

				motifOi.disCoupon = "";

			}

			activity.scrollList.add(motifOi);

			activity.orderAdapter.notifyDataSetChanged();

			activity.orderItemList.setSelection(activity.scrollList.size() - 1);

			activity.orderAdapter.setSelectedPosition(activity.scrollList.size() - 1);

			// Unlike item lines, whose tax sits at hint index 15, a modifier's tax is at index 4.
			activity.tax1 = Float.parseFloat(object[4]);

			activity.recalcTotals();

		}

	}

}
