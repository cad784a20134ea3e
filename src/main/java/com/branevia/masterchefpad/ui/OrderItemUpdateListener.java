/*
 * Applies the quantity edited in a dialog to the selected order row: once both fields pass
 * CommonUtils.isNumber, the row's qty and sub are rewritten, the list is redrawn, totals are
 * recalculated and the dialog is closed.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.adapter.OrderItem;

import java.text.DecimalFormat;

class OrderItemUpdateListener implements View.OnClickListener {

    final OrderActivity activity;
    private final CompatAlertDialog dialog;

    OrderItemUpdateListener(OrderActivity activity, CompatAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Both fields must be numbers (an empty field is none). Only one shakes, and firstEdit is
        // checked first.
        if (!CommonUtils.isNumber(activity.secondEdit.getText().toString()) || !CommonUtils.isNumber(activity.firstEdit.getText().toString())) {
            Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake_x);
            if (!CommonUtils.isNumber(activity.firstEdit.getText().toString())) {
                activity.firstEdit.startAnimation(shake);
            } else {
                activity.secondEdit.startAnimation(shake);
            }
            return;
        }
        OrderItem orderItem = activity.orderItems.get(activity.selectedPosition);
        // num1 is read from secondEdit and num2 from firstEdit; firstEdit's text is the value
        // stored as qty below.
        float num1 = Float.valueOf(activity.secondEdit.getText().toString());
        float num2 = Float.valueOf(activity.firstEdit.getText().toString());
        float subTotal = num1 * num2;
        // The product is formatted with two decimals, e.g. secondEdit "4.5" and firstEdit "3" give
        // 13.5, stored as "13.50"; DecimalFormat rounds half-even by default.
        DecimalFormat df = new DecimalFormat("0.00");
        // qty keeps the typed text, only trimmed, so "3" and "3.0" are stored as typed.
        orderItem.qty = activity.firstEdit.getText().toString().trim();
        orderItem.sub = df.format(subTotal);
        activity.orderItems.set(activity.selectedPosition, orderItem);
        activity.orderAdapter.notifyDataSetChanged();
        activity.updateTotals();
        dialog.dismiss();
    }
}
