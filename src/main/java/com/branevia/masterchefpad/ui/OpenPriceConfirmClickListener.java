/*
 * Confirms the open-price dialog. It checks the name in firstEdit and the price in secondEdit, and
 * on success appends an open item with quantity 1 to the activity's shared order list. The new row
 * is then selected and scrolled to, recalcTotals updates the totals, and only after that is the
 * dialog dismissed.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.CompatAlertDialog;

import java.text.DecimalFormat;

class OpenPriceConfirmClickListener implements View.OnClickListener {
	final TDActivity activity;
	private final CompatAlertDialog dialog;

	OpenPriceConfirmClickListener(TDActivity activity,
			CompatAlertDialog dialog) {
		super();
		this.activity = activity;

		this.dialog = dialog;
	}

	public void onClick(View view) {
        // If the name is empty or the price is no number, the dialog stays open and the first
        // such field shakes, name before price.
        if((CommonUtils.isEmptyString(this.activity.firstEdit.getText().toString()))||(!CommonUtils.isNumber(this.activity.secondEdit.getText().toString()))) {
        	Animation shake = AnimationUtils.loadAnimation(this.activity, R.anim.shake_x);
            if (CommonUtils.isEmptyString(this.activity.firstEdit.getText().toString())) 
                this.activity.firstEdit.startAnimation(shake);
             else 
                this.activity.secondEdit.startAnimation(shake);
         } else {
	            float price = Float.parseFloat(this.activity.secondEdit.getText().toString());
	            DecimalFormat format = new DecimalFormat("0.00");
	            OrderItem item = new OrderItem();
	            item.descriptCn = "-> " + this.activity.firstEdit.getText().toString();
	            item.qty = "1";
	            // The price passes through a float and is formatted with two decimals, so input
	            // "4.5" gives "4.50" for both price and sub.
	            item.price = (item.sub = format.format(((double)price)));
	            item.sent = "";
	            // Unlike menu rows, this row's foodId is the literal "open", and both descriptions
	            // carry the same typed name after "-> ".
	            item.foodId = "open";
	            item.descriptEn = "-> " + this.activity.firstEdit.getText().toString();
	            // The tax comes from the activity's current tax1, which TasteSelectClickListener
	            // overwrites with the tax of each taste clicked.
	            item.tax = String.valueOf(this.activity.tax1);
	            item.open = "0";
	            item.chef = "Flase";
	            item.fire = "Flase";
	            item.sushi = "Flase";
	            item.bar = "Flase";
	            item.other1 = "Flase";
	            item.other2 = "Flase";
	            // The row is appended at the end rather than after stringIndex, and stringIndex is
	            // not changed here.
	            this.activity.scrollList.add(item);
	            this.activity.orderAdapter.notifyDataSetChanged();
	            this.activity.orderItemList.setSelection(this.activity.scrollList.size() - 1);
	            this.activity.orderAdapter.setSelectedPosition(this.activity.scrollList.size() - 1);
	            // Totals are recalculated after the row is in the list so that it is counted, and
	            // the dialog closes last.
	            this.activity.recalcTotals();
	            dialog.dismiss();
        }
    }
}
